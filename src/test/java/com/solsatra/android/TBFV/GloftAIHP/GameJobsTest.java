package com.solsatra.android.TBFV.GloftAIHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.VideoView;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;

/** One test for each of the game's jobs, from launch to the device profile. */
public class GameJobsTest extends GameTestBase {
	@Test
	public void launchReadsConfigurationAndLaysOutBothSurfaces() {
		Game g = launch().get();
		await("nativeGetConfigurationBool(ALWAYS_RENDER_TO_TV) = false");
		await("nativeGetConfigurationBool(FBO_USE_RGBA8888) = false");
		ViewGroup l1 = content(g);
		assertTrue(l1.getChildAt(0) instanceof GameGLSurfaceView);
		for (int i = 0; i < 2; i++) {
			assertEquals(1280, l1.getChildAt(i).getLayoutParams().width);
			assertEquals(720, l1.getChildAt(i).getLayoutParams().height);
		}
		assertEquals("1.0.0", Game.m_sVersion);
		assertNotNull(shadowOf(Game.m_TelephonyManager).getListener());
		assertFalse(Game.fullWakeLock.isHeld());
		assertTrue(shadowOf(sensors).hasListener(g, accelerometer));
		assertFalse(Game.mProgressDialog.isShowing());
	}

	@Test
	public void logoMovieThenEngine() {
		movieCompleted(0);
		ActivityController<Game> first = launch();
		surfaces(first.get());
		until(first.get()::isFinishing);
		Intent movie = shadowOf(first.get()).getNextStartedActivity();
		assertEquals(PATH, movie.getStringExtra("video_name"));
		first.pause().stop().destroy();

		ActivityController<MyVideoView> video = launch(MyVideoView.class, movie);
		VideoView view = (VideoView) content(video.get()).getChildAt(0);
		assertEquals(PATH, shadowOf(view).getVideoPath());
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertEquals(1, MyVideoView.isVideoCompleted());
		assertTrue(video.get().isFinishing());

		Game g = launch(Game.class, shadowOf(video.get()).getNextStartedActivity()).get();
		surfaces(g);
		await("GetPhoneInfo");
		await("engine: nativeInit()");
		await("nativeInit(manufacture " + Game.getManufacture() + ", " + GameRenderer.m_iWidth + "x"
				+ GameRenderer.m_iHeight + ", version 1.0.0)");
		await("nativeResize(1280, 720)");
		await("nativeRender(0) frame 1");
	}

	@Test
	public void wifiDisplayDrawsScreen1() {
		surfaces(launch().get());
		await("nativeRender(0) frame 1");
		wfd(1);
		await("nativeRender(1) frame 1");
	}

	@Test
	public void keysGoToTheEngineAndBackFinishes() {
		Game g = launch().get();
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		await("nativeOnKeyDown(29)");
		await("nativeOnKeyUp(29)");
		g.onBackPressed();
		assertTrue(g.isFinishing());
	}

	@Test
	public void accelerometerReachesTheEngine() {
		Game g = launch().get();
		g.onAccuracyChanged(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {1, 2, 3}).build());
		await("nativeAccelerator(-1, -2, 3)");
	}

	@Test
	public void pauseStopsDrawingUntilResume() throws InterruptedException {
		ActivityController<Game> c = launch();
		Intent wfd = new Intent("android.intent.action.WIFI_DISPLAY");
		c.pause();
		await("nativeCanInterrupt() = 1");
		assertFalse(shadowOf(app).hasReceiverForIntent(wfd));
		surfaces(c.get());
		Thread.sleep(300);
		assertFalse(logged("onSurfaceCreated"));
		c.stop();
		assertFalse(shadowOf(sensors).hasListener(c.get()));
		shadowOf(Game.m_TelephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(TelephonyManager.CALL_STATE_RINGING, Game.m_callState);
		c.restart().start().resume();
		assertTrue(shadowOf(sensors).hasListener(c.get()));
		assertTrue(shadowOf(app).hasReceiverForIntent(wfd));
		await("nativeRender(0) frame 1");
	}

	@Test
	public void engineServices() {
		ActivityController<Game> c = launch();
		assertTrue(Game.keepScreenOn(true));
		assertTrue(Game.fullWakeLock.isHeld());
		Game.ShowProcessDialog();
		until(Game.mProgressDialog::isShowing);
		Game.HideProcessDialog();
		until(() -> !Game.mProgressDialog.isShowing());
		Game.openBrowser("https://example.com/");
		assertEquals(Intent.ACTION_VIEW, shadowOf(c.get()).getNextStartedActivity().getAction());
		Game.PrintDebug("debug line");
		await("debug line");
		Game.nativeInit();
		Game.CallNativeRender(0);
		await("nativeRender(0) frame 1");
		assertEquals("1.0.0", Game.getVersionName(app, Game.class));
		Game.launchIGP(-3);
		assertEquals(0, Game.mLastIGPLanguage);
		assertFalse(Game.isNeedGcOnFrame());
		Game.Exit();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(shadowOf(sensors).hasListener(c.get()));
		c.destroy();
	}

	@Test
	public void deviceProfile() {
		ShadowBuild.setManufacturer("Motorola");
		ShadowBuild.setModel("DROID2");
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.FRANCE);
		try {
			launch();
			assertEquals(7, Game.getManufacture());
			assertTrue(Game.isNeedInvertTouchZone());
			assertTrue(Game.isNeedUsedTouchZone());
			assertEquals(0, Game.DisablePlaylist());
			assertEquals(1, Game.GetPhoneLanguage());
			ShadowGLES10.extensions = "GL_EXT_texture_compression_dxt1";
			Game.GetPhoneInfo();
			assertEquals(3, Game.GetTextureFormat());
			assertEquals("Motorola", Game.GetPhoneManufacturer());
			assertEquals("DROID2", Game.GetPhoneModel());
		} finally {
			Locale.setDefault(before);
		}
	}
}
