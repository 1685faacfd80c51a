package app.panel;

import android.view.KeyEvent;
import android.view.View;

/**
 * Lets a focused row be clicked from the keyboard: the centre, space and enter keys press the
 * row on key down and click it on key up. All other keys are left to the view.
 */
public final class ClickKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER
                && keyCode != KeyEvent.KEYCODE_SPACE
                && keyCode != KeyEvent.KEYCODE_ENTER
                && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return false;
        }
        switch (keyEvent.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // Ignore auto-repeat events.
                if (keyEvent.getRepeatCount() == 0) {
                    view.setPressed(true);
                }
                return true;
            case KeyEvent.ACTION_UP:
                // Clicks only if the press began here and was not cancelled, so a key-up without
                // its key-down does nothing.
                boolean shouldClick = view.isPressed() && !keyEvent.isCanceled();
                view.setPressed(false);
                if (shouldClick) view.performClick();
                return true;
            default:
                // Other actions of these keys are consumed as well, so they never reach the view's
                // own handling.
                return true;
        }
    }
}
