/*
 * Runs a scripted series of side-button stylus gestures against a PenGestureView in a Robolectric
 * activity. For each gesture it prints the keys injected, the services started and the broadcasts
 * sent, instead of asserting. Keys go to a replacement input manager installed through an
 * InputManagerGlobal test session and collect in mKeys. report joins the view's dispatch thread
 * before reading them, then clears the list. mBroadcastsSeen is a cursor into the application's
 * broadcast list, so each report shows only broadcasts sent since the previous one.
 */
package com.android.internal.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.input.IInputManager;
import android.hardware.input.InputManagerGlobal;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** Pen gestures on a view in an Activity: mvn -B test -Dtest=PenGestureExample */
@RunWith(RobolectricTestRunner.class)
public class PenGestureExample {

    private PenGestureView mView;
    private ShadowApplication mApp;
    private int mBroadcastsSeen;
    private final List<KeyEvent> mKeys = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // The platform's input manager, here replaced for this run, receives the keys the view injects.
        InputManagerGlobal.TestSession session = InputManagerGlobal.createTestSession(new IInputManager.Default() {
            @Override
            public boolean injectInputEventToTarget(InputEvent event, int mode, int targetUid) {
                mKeys.add((KeyEvent) event);
                // Returning true reports each injection as handled.
                return true;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mView = new PenGestureView(activity);
        activity.setContentView(mView);
        mApp = shadowOf(activity.getApplication());

        // Trace: 400 to 260 is 140 pixels left with 10 down, which the view takes as a left swipe
        // and answers with Back.
        pen(MotionEvent.ACTION_DOWN, 400, 300);
        pen(MotionEvent.ACTION_MOVE, 340, 305);
        pen(MotionEvent.ACTION_MOVE, 260, 310);
        pen(MotionEvent.ACTION_UP, 260, 310);
        report("swipe left (Back key)");

        // A 140-pixel drop with 5 sideways counts as a swipe down, answered with Menu.
        pen(MotionEvent.ACTION_DOWN, 300, 200);
        pen(MotionEvent.ACTION_MOVE, 305, 340);
        pen(MotionEvent.ACTION_UP, 305, 340);
        report("swipe down (Menu key)");

        pen(MotionEvent.ACTION_DOWN, 300, 300);
        // Holding the pen still for the full long-press timeout makes this a long press rather
        // than a tap.
        wait(ViewConfiguration.getLongPressTimeout());
        pen(MotionEvent.ACTION_UP, 300, 300);
        report("long press");

        // Waiting past the double-tap timeout keeps the long press's up from pairing with the
        // first tap that follows.
        wait(ViewConfiguration.getDoubleTapTimeout() + 1);
        doubleTap();
        report("double tap before boot completed");

        // Before this broadcast a double tap only starts a service; after the view sees
        // ACTION_BOOT_COMPLETED, it also sends a broadcast.
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        wait(0);
        // Counts the test's own boot broadcast as seen, so the next report does not list it.
        mBroadcastsSeen++;
        System.out.println("boot completed: " + mView.isBootCompleted());

        wait(ViewConfiguration.getDoubleTapTimeout() + 1);
        doubleTap();
        report("double tap after boot completed");
        session.close();
    }

    private void doubleTap() {
        pen(MotionEvent.ACTION_DOWN, 500, 500);
        pen(MotionEvent.ACTION_UP, 500, 500);
        pen(MotionEvent.ACTION_DOWN, 505, 502);
        // Runs any main-looper work already due between the second down and its up.
        wait(0);
        pen(MotionEvent.ACTION_UP, 505, 502);
    }

    /** A stylus event with the side button held, at screen coordinates x, y. */
    private void pen(int action, float x, float y) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        long now = SystemClock.uptimeMillis();
        // One pointer at the given coordinates, with BUTTON_SECONDARY as the button state and
        // SOURCE_STYLUS as the source. Event and down times are both "now", so the time between
        // events comes only from wait advancing the clock.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[] {pointer},
                new MotionEvent.PointerCoords[] {coords}, 0, MotionEvent.BUTTON_SECONDARY, 1, 1, 0, 0,
                InputDevice.SOURCE_STYLUS, 0);
        mView.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once dispatch has finished with it.
        event.recycle();
    }

    private static void wait(int millis) {
        // Advancing the main looper's clock runs the view's delayed checks, such as the long-press
        // timeout, without any real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void report(String gesture) throws Exception {
        // The view sends its keys on its own thread; once that thread ends, every key it sent is recorded.
        Field dispatch = PenGestureView.class.getDeclaredField("mPenGestureEventDispatchThread");
        dispatch.setAccessible(true);
        ((Thread) dispatch.get(mView)).join();
        StringBuilder keys = new StringBuilder();
        for (KeyEvent k : mKeys) {
            keys.append(' ').append(KeyEvent.actionToString(k.getAction())).append(' ').append(k.getKeyCode());
        }
        mKeys.clear();
        StringBuilder services = new StringBuilder();
        // getNextStartedService consumes each entry, so a started service appears in only one
        // report.
        for (Intent s = mApp.getNextStartedService(); s != null; s = mApp.getNextStartedService()) {
            services.append(' ').append(s.getComponent().flattenToShortString());
        }
        StringBuilder broadcasts = new StringBuilder();
        List<Intent> sent = mApp.getBroadcastIntents();
        // The loop advances the shared cursor, so the next report starts after these broadcasts.
        for (; mBroadcastsSeen < sent.size(); mBroadcastsSeen++) {
            broadcasts.append(' ').append(sent.get(mBroadcastsSeen).getAction());
        }
        System.out.println(gesture + ": services started [" + services + " ], broadcasts sent [" + broadcasts
                + " ], keys sent [" + keys + " ]");
    }
}
