package com.solsatra.android.TBFV.GloftAIHP;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.VideoView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the game from its launcher activity and does the host's part where Robolectric has none:
 * an accelerometer and one reading, surfaces, the end of the movie, the Wi-Fi display broadcast and a key.
 * Log lines go to stdout.
 * Run: mvn -B test -Dtest=GameLaunch
 */
@RunWith(RobolectricTestRunner.class)
public class GameLaunch {
	private int seen;

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ActivityController<Game> first = Robolectric.buildActivity(Game.class).setup();
		deliverSurfaces(first.get());
		await("nativeRender(0) frame 1");
		Intent movie = shadowOf(first.get()).getNextStartedActivity();
		host("Game started " + movie.getComponent().getShortClassName() + " with " + movie.getStringExtra("video_name"));
		first.pause().stop().destroy();

		ActivityController<MyVideoView> video = Robolectric.buildActivity(MyVideoView.class, movie).setup();
		host("the movie ends");
		shadowOf((VideoView) content(video.get()).getChildAt(0)).getOnCompletionListener().onCompletion(null);
		Intent again = shadowOf(video.get()).getNextStartedActivity();
		host("MyVideoView started " + again.getComponent().getShortClassName());
		video.pause().stop().destroy();

		ActivityController<Game> game = Robolectric.buildActivity(Game.class, again).setup();
		deliverSurfaces(game.get());
		await("nativeRender(0) frame 100");
		tilt(sensors, accelerometer);
		wfd(app, 1);
		await("nativeRender(1) frame 100");
		wfd(app, 0);
		await("nativeRender(0) frame");
		await("nativeRender(0) frame");
		host("key DPAD_CENTER down and up");
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		game.pause().stop().destroy();
		await("Render thread ends");
	}

	private static void host(String what) {
		Log.i("HOST", what);
	}

	private static void wfd(Application app, int state) {
		host("Wi-Fi display broadcast, state " + state);
		app.sendBroadcast(new Intent("android.intent.action.WIFI_DISPLAY").putExtra("state", state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Reports accuracy high and one reading to the listeners Game registered, as the sensor would. */
	private static void tilt(SensorManager sensors, Sensor accelerometer) {
		host("accelerometer: accuracy high, reading (1.5, 9.8, 0.5)");
		for (SensorEventListener l : shadowOf(sensors).getListeners())
			l.onAccuracyChanged(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {1.5f, 9.8f, 0.5f}).build());
	}

	private static ViewGroup content(Activity a) {
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Delivers both surfaces of the game's layout at 1280x720, as the window would. */
	private static void deliverSurfaces(Game game) {
		host("surfaces created, 1280x720");
		for (int i = 0; i < 2; i++) {
			SurfaceView v = (SurfaceView) content(game).getChildAt(i);
			for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
				c.surfaceCreated(v.getHolder());
				c.surfaceChanged(v.getHolder(), 1, 1280, 720);
			}
		}
	}

	/** Waits for a GAME log line containing text, after the last one awaited. */
	private void await(String text) throws InterruptedException {
		for (int t = 0; t < 1000; t++) {
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GAME");
			for (int i = seen; i < logs.size(); i++) {
				if (String.valueOf(logs.get(i).msg).contains(text)) {
					seen = i + 1;
					return;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no log line with " + text);
	}
}
