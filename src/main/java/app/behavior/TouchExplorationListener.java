package app.behavior;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

/**
 * When touch exploration turns on while the behavior has scrolled the view away (state 1), the
 * view is slid back in. Turning it off, or any other state, does nothing.
 */
public final class TouchExplorationListener
        implements AccessibilityManager.TouchExplorationStateChangeListener {
    // 0: the target is a HideBottomViewOnScrollBehavior, otherwise a HideViewOnScrollBehavior.
    public final int mode;
    public final CoordinatorLayout.Behavior target;
    public final View view;

    public TouchExplorationListener(CoordinatorLayout.Behavior behavior, View view, int mode) {
        this.mode = mode;
        this.target = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        switch (this.mode) {
            case 0:
                // The cast throws ClassCastException if mode 0 was paired with a behavior of
                // another type.
                HideBottomViewOnScrollBehavior bottomBehavior = (HideBottomViewOnScrollBehavior) this.target;
                if (enabled && bottomBehavior.isScrolledDown()) {
                    bottomBehavior.slideUp(this.view);
                    return;
                }
                return;
            default:
                HideViewOnScrollBehavior hideBehavior = (HideViewOnScrollBehavior) this.target;
                if (enabled && hideBehavior.isScrolledOut()) {
                    hideBehavior.slideIn(this.view);
                    return;
                }
                return;
        }
    }
}
