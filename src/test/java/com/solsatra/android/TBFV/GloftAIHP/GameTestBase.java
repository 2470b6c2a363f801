/*
 * A class loader that defines one class and its nested classes anew from the parent's class files,
 * and hands every other name to the parent. A class loaded through a new NewProcess is therefore a
 * separate copy whose static fields start over. That copy is a different Class from the one the
 * test compiled against, so call reaches its public methods by reflection.
 */
package com.solsatra.android.TBFV.GloftAIHP;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** Starts Game as the host would and reads what the engine stand-in reports. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	static final String PATH = Game.getSDFolder() + "/data/Movie/LOGO_Solsatra_480x800.mp4";
	final Application app = RuntimeEnvironment.getApplication();
	final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	/**
	 * An accelerometer made by Robolectric's ShadowSensor; host() registers it with the shadow
	 * SensorManager before every test.
	 */
	final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	/**
	 * Every controller launch has created, in launch order; close() walks them to stop what a test
	 * left running.
	 */
	private final List<ActivityController<?>> open = new ArrayList<>();
	/**
	 * Index in the GAME log list where logged starts searching. A match moves it past the matched
	 * line, and screen1Drawn rewinds it.
	 */
	private int seen;

	@Before
	public void host() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(sensors).addSensor(accelerometer);
		// The static call state goes back to idle before each test, since a static field keeps
		// whatever an earlier test in the same class loader left in it.
		Game.m_callState = TelephonyManager.CALL_STATE_IDLE;
		movieCompleted(1);
	}

	/** Ends every activity still open, so no render thread goes on drawing; the driver's strings come back. */
	@After
	public void close() {
		ShadowGLES10.extensions = ShadowGLES10.EXTENSIONS;
		// A controller whose activity the test already destroyed is skipped; the others go through
		// pause, stop and destroy in lifecycle order.
		for (ActivityController<?> c : open)
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
	}

	<T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so the returned activity is
		// already resumed and attached to a window.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		open.add(c);
		return c;
	}

	ActivityController<Game> launch() {
		return launch(Game.class, new Intent(app, Game.class));
	}

	/**
	 * Writes MyVideoView's mVideoCompleted with a null target, so the field is taken as static;
	 * host() sets it to 1 before every test.
	 */
	static void movieCompleted(int value) {
		set(MyVideoView.class, null, "mVideoCompleted", value);
	}

	/**
	 * Writes a field by reflection, private or not, on target. With a null target it writes a
	 * static field. getDeclaredField looks only at cls, not at its superclasses. Any reflective
	 * failure becomes an AssertionError, so the test fails with the cause attached.
	 */
	static void set(Class<?> cls, Object target, String name, Object value) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			f.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The first child of the window's content frame, which is the root view the activity gave to
	 * setContentView.
	 */
	static ViewGroup content(Activity a) {
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Delivers both surfaces of the game's layout at 1280x720, as the window would. */
	static void surfaces(Game game) {
		// Children 0 and 1 of that root must be SurfaceViews; any other view fails the cast.
		for (int i = 0; i < 2; i++)
			surface((SurfaceView) content(game).getChildAt(i), true);
	}

	/**
	 * Calls each callback registered on Robolectric's fake holder directly. With exists true it
	 * calls surfaceCreated and then surfaceChanged with format 1 and 1280x720, the order in which
	 * a surface arrives. With false it calls surfaceDestroyed.
	 */
	static void surface(SurfaceView v, boolean exists) {
		for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
			if (exists) {
				c.surfaceCreated(v.getHolder());
				c.surfaceChanged(v.getHolder(), 1, 1280, 720);
			} else {
				c.surfaceDestroyed(v.getHolder());
			}
		}
	}

	void wfd(int state) {
		// Idling the main looper after the broadcast runs the registered receivers before wfd
		// returns.
		app.sendBroadcast(new Intent("android.intent.action.WIFI_DISPLAY").putExtra("state", state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for 100 more frames of screen 0 and says whether screen 1 was drawn meanwhile. */
	boolean screen1Drawn() {
		// from marks where the log stands now, and two matching screen-0 lines are awaited after
		// it. seen is then put back to from, so the check for screen 1 covers every line logged
		// since the start, including those before the screen-0 matches.
		int from = ShadowLog.getLogsForTag("GAME").size();
		seen = from;
		await("nativeRender(0) frame");
		await("nativeRender(0) frame");
		seen = from;
		return logged("nativeRender(1)");
	}

	/** Whether a GAME log line since the last one found contains text. */
	boolean logged(String text) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GAME");
		for (int i = seen; i < logs.size(); i++)
			if (String.valueOf(logs.get(i).msg).contains(text)) {
				// Stepping past the match keeps the same line from satisfying a second await.
				seen = i + 1;
				return true;
			}
		return false;
	}

	/** Waits for a GAME log line containing text, after the last one found. */
	void await(String text) {
		until(() -> logged(text));
	}

	/**
	 * Each round checks first, then idles the main looper so posted work runs, then sleeps 20 ms
	 * so other threads can move on. The check at t = 500 throws, after 500 sleeps of 20 ms: about
	 * 10 s plus the time spent idling.
	 */
	static void until(BooleanSupplier condition) {
		for (int t = 0; !condition.getAsBoolean(); t++) {
			if (t == 500)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
