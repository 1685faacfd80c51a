package app.panel;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Row long-click listener of LinkAdapter: runs the tile's onLongClick action, whose Boolean
 * result tells whether the long click was consumed.
 */
public final class ForwardingLongClickListener implements View.OnLongClickListener {
    public final Function0 action;

    public ForwardingLongClickListener(Function0 action) {
        this.action = action;
    }

    @Override
    public final boolean onLongClick(View view) {
        return ((Boolean) this.action.invoke()).booleanValue();
    }
}
