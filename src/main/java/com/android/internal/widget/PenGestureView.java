/*
 * Turns stylus input made with the side button held into system actions. A long press starts a
 * fixed service. A double tap starts another fixed service, and also sends a pen-memo broadcast
 * once boot has completed. A stroke to the left injects Back and a stroke downward injects Menu.
 * onTouchEvent feeds every event to addPenEvent, which keeps copies of the last down and up events
 * and sets flags that the runnables posted on mHandler read when they run. A boot broadcast sets
 * mBootCompleted through that same handler.
 */
package com.android.internal.widget;

import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.UserHandle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class PenGestureView extends View {

    
    private static final String TAG = "PenGesture";
    private static final boolean DEBUG = false;
    /**
     * Distance in raw screen pixels that a left or downward stroke must reach before its key is
     * injected.
     */
    private static final int PEN_GESTURE_THERSHOLD = 120;
    /**
     * Most a stroke may drift along the other axis and still count as a straight horizontal or
     * vertical line.
     */
    private static final int PEN_GESTURE_LINE_LIMIT = 70; 
    private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    private static final String KEY_IS_SECURE_ENABLED = "is_secure_enabled";
    private static final String KEY_IS_LOCKSCREEN_SHOWING = "is_lockscreen_showing";
    private static final int MSG_BOOT_COMPLETED = 301;
    
    /**
     * Raw position of the current stroke's down event; up and cancel reset it to zero.
     */
    private float mX = 0;
    private float mY = 0;
    private boolean mPressed = false;
    /**
     * Set once a stroke has injected a key, so the rest of that stroke injects nothing more;
     * cleared on down and up.
     */
    private boolean mTheshold = false;
    private boolean mIsDoubleTapping = false;
    /**
     * Stays true from a down until a move passes mTouchSlop; a double tap is only possible while
     * it holds.
     */
    private boolean mAlwaysInBiggerTapRegion = false;
    private boolean mBootCompleted = false;
    private boolean mEnableKeyEvent = true;
    private Thread mPenGestureEventDispatchThread = null;
    private static final int PEN_GESTURE_SPLIT_SCREEN_RATIO = 4;
    /**
     * Kept squared so isConsideredDoubleTap can compare squared distances without a square root.
     */
    private int mDoubleTapSlopSquare;
    private int mTouchSlop;
    private Intent mLongPressIntent;
    private Intent mDoubleTapIntent;
    private Intent mPenMemoActionIntent;
    /**
     * Private copies from MotionEvent.obtain, recycled before being replaced, so they outlive the
     * framework's own event objects.
     */
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;
    private KeyguardManager mKeyguardManager;
    private Display mDisplay;
    private LockPatternUtils mLockPatternUtils;
    private BroadcastReceiver mBootReceiver;
    private boolean mBootReceiverReleased = false;
    
    /**
     * Posted with a LONGPRESS_TIMEOUT delay on each down that is not a double tap; up, cancel, a
     * move past the slop, a swipe key or a non-stylus event removes it.
     */
    Runnable mPenLongPress = new Runnable() {
        public void run() {
            // Checked again because the pen may have lifted without the callback being removed in
            // time.
            if (mPressed) {
                Intent intent = new Intent();
                intent.setClassName("com.diotek.screen_capture", "com.diotek.screen_capture.CaptureService");
                Log.i(TAG,"Long pressed.");
                mContext.startService(intent);
            }
        }
    };
    
    Runnable mPenDoubleTap = new Runnable() {
        public void run() {
            // Acts only if no up or cancel has cleared the flag before this posted runnable runs.
            if (mIsDoubleTapping) {
                // Only the broadcast waits for boot completion; the service below is started
                // either way.
                if (isBootCompleted()) {
                    mPenMemoActionIntent = new Intent("android.intent.action.PEN_GESTURE_PENMEMO_ACTION");
                    mContext.sendBroadcast(mPenMemoActionIntent);
                }
                String pn = "com.diotek.mini_penmemo";
                String cn = "com.diotek.mini_penmemo.Mini_PenMemo_Service";

                ComponentName component =new ComponentName(pn, cn);

                Intent intent = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(component);
                mContext.startService(intent);
            }
        }
    };
    
    /**
     * Created without a looper, so it runs on the thread that builds the view, the same thread as
     * the touch callbacks and the runnables above.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BOOT_COMPLETED:
                    handleBootCompleted();
                    break;
                default:
                    break;
            }
        }
    };

    public PenGestureView(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
        mTouchSlop = configuration.getScaledTouchSlop();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        // The receiver is stored in mBootReceiver so the detach and attach callbacks can release
        // and register the same object.
        context.registerReceiver(mBootReceiver =
                new BroadcastReceiver () {
                    @Override
                    public void onReceive(Context context, Intent intent){
                        final String action = intent.getAction();
                        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                            // Hands the broadcast to mHandler so mBootCompleted is only written on
                            // the handler's thread.
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_BOOT_COMPLETED));
                        }
                    }
                }, filter);
        
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        mLockPatternUtils = new LockPatternUtils(context);
        mDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The boot receiver that a detach released is registered again.
        if (mBootReceiverReleased) {
            mContext.registerReceiver(mBootReceiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
            // Cleared so a second attach without a detach between them does not register the
            // receiver twice.
            mBootReceiverReleased = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The boot receiver holds this view, so it is released with the window.
        mContext.unregisterReceiver(mBootReceiver);
        mBootReceiverReleased = true;
        super.onDetachedFromWindow();
    }

    Instrumentation mInstrumentation = new Instrumentation();
    /**
     * Each call interrupts a still-running earlier dispatch thread and starts a new one.
     * sendKeyDownUpSync waits until the key is delivered, so running it on its own thread keeps
     * addPenEvent from waiting on it.
     */
    private void injectionKeyEvent(final int key) {
        if (mPenGestureEventDispatchThread != null && mPenGestureEventDispatchThread.isAlive()) {
            mPenGestureEventDispatchThread.interrupt();
        }
        
        mPenGestureEventDispatchThread = new Thread( new Runnable() {
            public void run() {
                if(mInstrumentation != null) {
                    Log.d(TAG,"PenGestureView$Runnable" + ".mPenGestureEventDispatchThread : before mInstrumentation.sendKeyDownUpSync(key)");
                    mInstrumentation.sendKeyDownUpSync(key);
                }
            }
        });
        
        mPenGestureEventDispatchThread.start();
    }
    
   
    public void addPenEvent(MotionEvent event) {
        // Only handle a stylus with its side button held down
        if(event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS && event.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
            float x = event.getRawX();
            float y = event.getRawY();
        
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mX = x;
                    mY = y;
                    mPressed = true;
                    mTheshold = false;
                    
                    // The double-tap test needs the first down, the first up and this down. Right
                    // after startup, or after only one tap, a null copy makes this a normal down.
                    if(mCurrentDownEvent != null && mPreviousUpEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
                        mIsDoubleTapping = true;
                        mHandler.removeCallbacks(mPenLongPress);
                        mHandler.post(mPenDoubleTap);
                    } else {
                        mHandler.postDelayed(mPenLongPress, LONGPRESS_TIMEOUT);
                        if(mCurrentDownEvent != null) {
                            mCurrentDownEvent.recycle();
                        }
                        // In the double-tap branch this copy is left unchanged, so it keeps the
                        // down of the first tap.
                        mCurrentDownEvent = MotionEvent.obtain(event);
                        mAlwaysInBiggerTapRegion = true;
                    }
                    break;
                }
                
                case MotionEvent.ACTION_UP: 
                case MotionEvent.ACTION_CANCEL: {
                    mHandler.removeCallbacks(mPenLongPress);
                    Log.d(TAG,"onTouchEvent(ACTION_UP or ACTION_CANCEL) : RemoveCallbacks(mPenLongPress)");
                    mTheshold = false;
                    mX = 0;
                    mY = 0;
                    // Copied before the flags are cleared so the next down can measure the time
                    // since this lift.
                    MotionEvent currentUpEvent = MotionEvent.obtain(event);
                    if(mPreviousUpEvent != null) {
                        mPreviousUpEvent.recycle();
                    }
                    mPreviousUpEvent = currentUpEvent;
                    mIsDoubleTapping = false;
                    mPressed = false;
                    break;
                }
                
                case MotionEvent.ACTION_MOVE: {
                    // While a double tap is held, moves only cancel the long press and never
                    // produce swipe keys.
                    if(mIsDoubleTapping) {
                        mHandler.removeCallbacks(mPenLongPress);
                    } else {
                        // Positive diffX means a swipe to the left, positive diffY a swipe down
                        int diffX = (int) (mX - x);
                        int diffY = (int) (y - mY);
                        int absX = Math.abs(diffX);
                        int absY = Math.abs(diffY);
                        
                        if(absX > mTouchSlop || absY > mTouchSlop) {
                            mHandler.removeCallbacks(mPenLongPress);
                            mAlwaysInBiggerTapRegion = false;
                        }
                            
                        // Skips any move that went neither left nor down, so right or upward
                        // strokes never inject a key.
                        if(!(diffX <= 0 && diffY <= 0)) {
                            if(mEnableKeyEvent) {
                                // Horizontal swipe sends Back, vertical swipe sends Menu
                                if(absY < PEN_GESTURE_LINE_LIMIT && absX > absY ) {
                                    if(diffX >= PEN_GESTURE_THERSHOLD && !mTheshold) {
                                        Log.d(TAG,"onTouchEvent() : Threshold is reched!!! Back key");
                                        mTheshold = true;
                                        mHandler.removeCallbacks(mPenLongPress);
                                        injectionKeyEvent(KeyEvent.KEYCODE_BACK);
                                    }
                                } else {
                                    // Example: a down at (500, 300) and a move to (530, 430) give
                                    // absX 30 and diffY 130. Since 30 < 70, 30 < 130 and 130 >=
                                    // 120, Menu is injected.
                                    if(absX < PEN_GESTURE_LINE_LIMIT && absX < absY) {
                                        if(diffY >= PEN_GESTURE_THERSHOLD && !mTheshold) {
                                            Log.d(TAG,"onTouchEvent() : Threshold is reched!!! Menu Key");
                                            mTheshold = true;
                                            mHandler.removeCallbacks(mPenLongPress);
                                            injectionKeyEvent(KeyEvent.KEYCODE_MENU);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
               
                default:
                break;
            }
        } else {
            // Any event without the stylus and side button cancels a pending long press, so
            // releasing the button mid-hold stops the capture.
            mHandler.removeCallbacks(mPenLongPress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        addPenEvent(event);
        // Always consumes the event, so the view keeps receiving the whole gesture from down to
        // up.
        return true;
    }
    
    
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        // A first tap that moved past the touch slop can never start a double tap.
        if(!mAlwaysInBiggerTapRegion) {
            Log.d(TAG,"isConsideredDoubleTap() : mAlwaysInBiggerTapRegion = " + mAlwaysInBiggerTapRegion);
            // Each branch that rejects the tap also clears mIsDoubleTapping, which the caller then
            // leaves false.
            mIsDoubleTapping = false;
        } else {
            long doubleTabTime = secondDown.getEventTime() - firstUp.getEventTime();
            // Measured from the first lift to the second down, not from the first down.
            if(doubleTabTime > DOUBLE_TAP_TIMEOUT) {
                Log.d(TAG,"isConsideredDoubleTap() : DoubleTab Time = " + doubleTabTime);
                mIsDoubleTapping = false;
            } else {
                int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
                int deltaY = (int) firstDown.getY() - (int) secondDown.getY();

                // Example: with a slop of 100 the square is 10000. Deltas of 30 and 40 give 900 +
                // 1600 = 2500, which is below it, so this is a double tap.
                int result = deltaX * deltaX + deltaY * deltaY;

                Log.d(TAG,"isConsideredDoubleTap() : Result = " + result + ", deltaX = " + deltaX + ", deltaY = " + deltaY);

                return (result < mDoubleTapSlopSquare);
            }
        }
        return false;
    }
    
    private void handleBootCompleted() {
        mBootCompleted = true;
    }
    
    public boolean isBootCompleted() {
        return mBootCompleted;
    }
    
    /**
     * Returns false both when the helper is missing and when the check throws, so a failure reads
     * as not secure.
     */
    private boolean isSecureUnlockEnabled() {
        if (mLockPatternUtils != null) {
            try {
                return mLockPatternUtils.isSecure(UserHandle.myUserId());
            } catch (Exception e) {
                Log.w(TAG,"Failed check isSecureUnlockEnabled : ", e);
            }
        }
        return false;
    }
 
    /**
     * Like isSecureUnlockEnabled, a missing service or an exception yields false, meaning not
     * locked.
     */
    private boolean isLockScreenShowing() {
        if (mKeyguardManager != null) {
            try {
                return mKeyguardManager.isKeyguardLocked();
            } catch (Exception e) {
                Log.w(TAG,"Failed check isLockScreenShowing : ", e);
            }
        }
        return false;
    }
}
