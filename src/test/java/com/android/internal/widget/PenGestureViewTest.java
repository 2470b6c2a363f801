/*
 * Asserts how PenGestureView turns side-button stylus input into actions. Left and down swipes
 * send Back and Menu, and a long press starts the capture service. A double tap starts the memo
 * service, adding a broadcast once boot has completed. setUp replaces the view's mInstrumentation
 * so keys land in a blocking queue, which assertKeys drains with timeouts because the view sends
 * keys on its own thread. pen, stroke and taps build the MotionEvents, and wait advances the main
 * looper's clock so timing is driven by the test rather than real time.
 */
package com.android.internal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PenGestureViewTest {

    /**
     * Component names as flattenToShortString renders them: the package, then the class after the
     * slash.
     */
    private static final String CAPTURE = "com.diotek.screen_capture/.CaptureService";
    private static final String MINI_MEMO = "com.diotek.mini_penmemo/.Mini_PenMemo_Service";

    /**
     * A blocking queue, because keys arrive on the view's dispatch thread while the test thread
     * polls.
     */
    private final BlockingQueue<Integer> mKeys = new LinkedBlockingQueue<>();
    private Activity mActivity;
    private PenGestureView mView;
    private ShadowApplication mApp;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mView = new PenGestureView(mActivity);
        mActivity.setContentView(mView);
        mApp = shadowOf(mActivity.getApplication());
        // The view injects its keys through this field; here the keys are kept instead.
        mView.mInstrumentation = new Instrumentation() {
            @Override
            public void sendKeyDownUpSync(int key) {
                // Only records the code; no key event reaches the activity.
                mKeys.add(key);
            }
        };
    }

    private void event(int action, float x, float y, int tool, int buttons) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.toolType = tool;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        long now = SystemClock.uptimeMillis();
        // Tool type and button state are parameters, so a test can send input that is not a
        // side-button stylus, as the long-press cancellation test does.
        MotionEvent e = MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[] {pointer},
                new MotionEvent.PointerCoords[] {coords}, 0, buttons, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
        mView.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The stylus with its side button held. */
    private void pen(int action, float x, float y) {
        event(action, x, y, MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.BUTTON_SECONDARY);
    }

    /** One stroke from (300, 300) through each (dx, dy) pair, then up. */
    private void stroke(int... moves) {
        // Every stroke goes down at (300, 300) and lifts back there, so only the move events carry
        // the displacement the view judges.
        pen(MotionEvent.ACTION_DOWN, 300, 300);
        for (int i = 0; i < moves.length; i += 2) {
            // moves holds offsets from the start point in (dx, dy) pairs, not steps from the
            // previous move.
            pen(MotionEvent.ACTION_MOVE, 300 + moves[i], 300 + moves[i + 1]);
        }
        pen(MotionEvent.ACTION_UP, 300, 300);
    }

    /** Two taps, the second moved by (dx, dy) and gap milliseconds after the first's up. */
    private void taps(int dx, int dy, int gap) {
        // The leading wait lets any earlier tap expire, so the first tap here cannot pair with it.
        wait(ViewConfiguration.getDoubleTapTimeout() + 1);
        pen(MotionEvent.ACTION_DOWN, 300, 300);
        pen(MotionEvent.ACTION_UP, 300, 300);
        wait(gap);
        pen(MotionEvent.ACTION_DOWN, 300 + dx, 300 + dy);
        wait(0);
        pen(MotionEvent.ACTION_UP, 300 + dx, 300 + dy);
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The keys sent on the view's dispatch thread: the expected ones, then nothing more. */
    private void assertKeys(Integer... expected) throws InterruptedException {
        List<Integer> sent = new ArrayList<>();
        for (int i = 0; i < expected.length; i++) {
            // Each expected key gets up to ten seconds, so a key sent late by the dispatch thread
            // is still caught; a key that never comes shows up as null in the list.
            sent.add(mKeys.poll(10, TimeUnit.SECONDS));
        }
        assertEquals(Arrays.asList(expected), sent);
        // The short final poll shows no extra key arrives within 300 ms.
        assertNull(mKeys.poll(300, TimeUnit.MILLISECONDS));
    }

    private List<String> servicesStarted() {
        List<String> names = new ArrayList<>();
        for (Intent s = mApp.getNextStartedService(); s != null; s = mApp.getNextStartedService()) {
            names.add(s.getComponent().flattenToShortString());
        }
        return names;
    }

    private List<String> broadcastsSent() {
        List<String> actions = new ArrayList<>();
        for (Intent b : mApp.getBroadcastIntents()) {
            actions.add(b.getAction());
        }
        // Clearing makes each call report only the broadcasts sent since the previous call.
        mApp.clearBroadcastIntents();
        return actions;
    }

    @Test
    public void stylusGesturesSendKeysStartServicesAndBroadcast() throws Exception {
        // 60, then 130, pixels left with 5 down is a left swipe: Back.
        stroke(-60, 0, -130, 5);
        assertKeys(KeyEvent.KEYCODE_BACK);
        // Down 60, then 130, with 5 sideways is a down swipe: Menu.
        stroke(0, 60, 5, 130);
        assertKeys(KeyEvent.KEYCODE_MENU);

        pen(MotionEvent.ACTION_DOWN, 300, 300);
        wait(ViewConfiguration.getLongPressTimeout());
        pen(MotionEvent.ACTION_UP, 300, 300);
        assertEquals(Arrays.asList(CAPTURE), servicesStarted());

        taps(5, 5, 0);
        assertEquals(Arrays.asList(MINI_MEMO), servicesStarted());
        // Before boot has completed, the double tap sends no broadcast.
        assertEquals(Arrays.asList(), broadcastsSent());

        mActivity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        wait(0);
        // Discards the test's own boot broadcast, so the next check sees only what the view sent.
        broadcastsSent();
        taps(5, 5, 0);
        assertEquals(Arrays.asList(MINI_MEMO), servicesStarted());
        assertEquals(Arrays.asList("android.intent.action.PEN_GESTURE_PENMEMO_ACTION"), broadcastsSent());
    }

    @Test
    public void swipeThresholdsAndLineLimit() throws Exception {
        // Each pair sits on one side of a bound. 119 along the axis is too short and 120 enough;
        // 69 across is allowed and 70 too much. So only (-120, 69) gives Back and only (69, 120)
        // gives Menu.
        stroke(-119, 0);
        stroke(-120, 69);
        stroke(-130, 70);
        stroke(69, 120);
        stroke(70, 130);
        stroke(0, 119);
        assertKeys(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU);
    }

    @Test
    public void oneKeyAStrokeAndNoneRightOrUp() throws Exception {
        // The first move already qualifies as a left swipe; the stroke goes on to 300 left and 200
        // down, yet yields a single Back.
        stroke(-130, 0, -300, 0, -300, 200);
        assertKeys(KeyEvent.KEYCODE_BACK);
        // Right, up and up-right strokes of 200 send nothing, and the closing left swipe shows the
        // view still answers afterwards with the second Back.
        stroke(200, 0);
        stroke(0, -200);
        stroke(200, -200);
        stroke(-130, 0);
        assertKeys(KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void otherInputCancelsPendingLongPress() throws Exception {
        // A finger move, and later a stylus move without the side button, each cancel the long
        // press armed by the down before it, so neither wait starts the capture service.
        pen(MotionEvent.ACTION_DOWN, 300, 300);
        event(MotionEvent.ACTION_MOVE, 300, 300, MotionEvent.TOOL_TYPE_FINGER, MotionEvent.BUTTON_SECONDARY);
        wait(ViewConfiguration.getLongPressTimeout());
        pen(MotionEvent.ACTION_DOWN, 300, 300);
        event(MotionEvent.ACTION_MOVE, 300, 300, MotionEvent.TOOL_TYPE_STYLUS, 0);
        wait(ViewConfiguration.getLongPressTimeout());
        assertEquals(Arrays.asList(), servicesStarted());
    }

    @Test
    public void doubleTapSlopAndTimeout() throws Exception {
        // A second tap slop - 1 away and exactly the timeout after the first up still counts. One
        // exactly slop away, or timeout + 1 later, does not, so only the first pair starts the
        // memo service.
        int slop = ViewConfiguration.get(mActivity).getScaledDoubleTapSlop();
        int timeout = ViewConfiguration.getDoubleTapTimeout();
        taps(slop - 1, 0, timeout);
        assertEquals(Arrays.asList(MINI_MEMO), servicesStarted());
        taps(0, slop, 0);
        taps(0, 0, timeout + 1);
        assertEquals(Arrays.asList(), servicesStarted());
    }
}
