package app.panel;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Tells a short from a long press of the Escape key (key code 111) when the tracked key is
 * released, and runs the matching action.
 */
public final class LongPressKeyHandler {
    public final long longPressTimeout;
    public final Function0 longPressAction;
    public final Function0 shortPressAction;

    public LongPressKeyHandler(Function0 longPress) {
        this(longPress, null, 2);
    }

    public LongPressKeyHandler(Function0 longPress, Function0 shortPress, int defaultsMask) {
        Function0 action = shortPress;
        // When bit value 2 is set in defaultsMask, the given short-press action is replaced by
        // an action that does nothing.
        if ((defaultsMask & 2) != 0) {
            action = () -> Unit.INSTANCE;
        }
        // The system long-press timeout is read once, at construction.
        long longPressTimeout = ViewConfiguration.getLongPressTimeout();
        this.longPressAction = longPress;
        this.shortPressAction = action;
        this.longPressTimeout = longPressTimeout;
    }

    /**
     * Returns true when the key was Escape, whether or not an action ran; false for any other
     * key so the caller can handle its other bindings.
     */
    public final boolean handleKey(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_ESCAPE) return false;
        // Acts only on a tracked, uncancelled key. A press lasting at least the timeout, measured
        // from key down to this event, runs the long action.
        if (keyEvent.isTracking() && !keyEvent.isCanceled()) {
            (keyEvent.getEventTime() - keyEvent.getDownTime() >= this.longPressTimeout
                    ? this.longPressAction : this.shortPressAction).invoke();
        }
        return true;
    }
}
