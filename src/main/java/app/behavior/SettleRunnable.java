package app.behavior;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Moves a released view on by one animation frame at a time until it has settled; a view that
 * settled off screen is then reported to the behavior's dismiss listener.
 */
public final class SettleRunnable implements Runnable {
    public final SwipeDismissDragCallback callback;
    public final View view;
    public final boolean dismiss;

    public SettleRunnable(SwipeDismissDragCallback callback, View view, boolean dismiss) {
        this.callback = callback;
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public final void run() {
        if (this.callback.viewDragHelper.continueSettling(true)) {
            this.view.postOnAnimation(this);
            return;
        }
        SwipeDismissBehavior.OnDismissListener listener = this.callback.swipeBehavior.getListener();
        if (this.dismiss && listener != null) {
            listener.onDismiss(this.view);
        }
    }
}
