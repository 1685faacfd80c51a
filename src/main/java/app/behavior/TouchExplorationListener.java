package app.behavior;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

/**
 * When touch exploration turns on and the behavior's j field is 1, the view is handed to the
 * behavior's own method. Turning it off, or any other j value, does nothing.
 */
public final class TouchExplorationListener
        implements AccessibilityManager.TouchExplorationStateChangeListener {
    // 0: the target is a HideBottomViewOnScrollBehavior, otherwise a HideViewOnScrollBehavior.
    public final int mode;
    public final z.a_2 target;
    public final View view;

    public TouchExplorationListener(z.a_2 behavior, View view, int i) {
        this.mode = i;
        this.target = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        switch (this.mode) {
            case 0:
                // The cast throws ClassCastException if mode 0 was paired with a behavior of
                // another type.
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) this.target;
                if (enabled && hideBottomViewOnScrollBehavior.j == 1) {
                    hideBottomViewOnScrollBehavior.r(this.view);
                    return;
                }
                return;
            default:
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) this.target;
                if (enabled && hideViewOnScrollBehavior.j == 1) {
                    hideViewOnScrollBehavior.s(this.view);
                    return;
                }
                return;
        }
    }
}
