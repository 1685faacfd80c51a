package app.home;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Row long-click listener of LinkAdapter (kind 1, the only kind the project creates): runs the
 * tile's onLongClick action, whose Boolean result tells whether the long click was consumed.
 */
public final class ForwardingLongClickListener implements View.OnLongClickListener {
    public final Function0 action;
    public final int kind;

    public ForwardingLongClickListener(Function0 action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        return ((Boolean) this.action.invoke()).booleanValue();
    }
}
