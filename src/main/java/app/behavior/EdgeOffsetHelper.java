package app.behavior;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import app.compat.AtomicHelper;

/**
 * Per-edge offsets for sliding a view off screen: the view's size across that edge plus its margin
 * on that side.
 */
public final class EdgeOffsetHelper extends AtomicHelper {
    // 0: bottom edge, 1: left edge, otherwise right edge.
    public final int mode;

    public EdgeOffsetHelper(int i) {
        this.mode = i;
    }

    @Override
    public final int getMarginOffset(View view,
                                     ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.mode) {
            case 0:
                // For example, a 48 px tall view with a 16 px bottom margin gives 64.
                return marginLayoutParams.bottomMargin + view.getMeasuredHeight();
            case 1:
                return marginLayoutParams.leftMargin + view.getMeasuredWidth();
            default:
                return marginLayoutParams.rightMargin + view.getMeasuredWidth();
        }
    }

    @Override
    public final int getDefaultSpacing() {
        switch (this.mode) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public final ViewPropertyAnimator animateProperty(View view, int i) {
        switch (this.mode) {
            case 0:
                return view.animate().translationY(i);
            case 1:
                // The left edge needs a negative X to move the view off to the left, while the
                // other modes move positively.
                return view.animate().translationX(-i);
            default:
                return view.animate().translationX(i);
        }
    }
}
