/*
 * Builds a resumed Activity under Robolectric, puts an HtmlComposerView into it with focus and
 * window focus, then drains the main looper so the view starts settled. The tests share its
 * helpers to get fresh input connections, run queued work and build key events.
 */
package android.webkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.enterprise.EnterpriseDeviceManager;
import android.os.Looper;
import android.os.SystemClock;
import android.sec.clipboard.ClipboardExManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Hosts an HtmlComposerView in an Activity as an application would. The platform's part: the two
 * vendor services are registered on the activity's context before the view is made (its web view
 * makes the WebClipboard, which reads them once), and the window gets focus.
 */
final class ComposerHost {

    final ClipboardExManager clipboard = new ClipboardExManager();
    final EnterpriseDeviceManager policy = new EnterpriseDeviceManager();
    /**
     * setup() drives the activity through create, start, resume and visible, so the view is added
     * to a live window.
     */
    final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    final Activity activity = controller.get();
    final HtmlComposerView view;

    ComposerHost() {
        ShadowContextImpl base = Shadow.extract(activity.getBaseContext());
        base.setSystemService("clipboardEx", clipboard);
        base.setSystemService("enterprise_policy", policy);
        view = new HtmlComposerView(activity);
        activity.setContentView(view);
        // View focus and then window focus are both given, so the view behaves as the focused
        // editor in the tests.
        view.requestFocus();
        controller.windowFocusChanged(true);
        idle();
    }

    InputConnection input() {
        // Each call builds a new connection; the tests rely on this, since creating one can move
        // the caret.
        return view.onCreateInputConnection(new EditorInfo());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static KeyEvent key(int action, int code, int meta) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with repeat 0, so each event is a fresh press.
        return new KeyEvent(now, now, action, code, 0, meta);
    }
}
