/*
 * Maps one of three screen edges, chosen by `mode`, to the size and animation used to move a view
 * along that edge. `getMarginOffset` adds the margin on that side to the view's measured height or
 * width, and `animateProperty` starts a `ViewPropertyAnimator` translating on the matching axis.
 * Every other inherited operation throws `UnsupportedOperationException`, so callers may use only
 * the edge methods.
 */
package app.behavior;

import android.view.View;
import android.view.ViewGroup;
import android.text.InputFilter;
import android.view.ViewPropertyAnimator;

import app.compat.AsyncResult;
import app.compat.AtomicSupport;
import app.compat.Listener;
import app.compat.Waiter;

public final class EdgeOffsetHelper extends AtomicSupport {
    // 0: bottom edge, 1: left edge, otherwise right edge.
    public final int mode;

    /**
     * `mode` is not checked: any value other than 0 or 1 acts as the right edge in each switch
     * below.
     */
    public EdgeOffsetHelper(int mode) {
        this.mode = mode;
    }

    @Override
    public final int getMarginOffset(View view,
                                     ViewGroup.MarginLayoutParams marginLayoutParams) {
        // Uses the measured size, which stays 0 until the view has been measured. For example, a
        // bottom margin of 16 and a measured height of 56 give 72.
        switch (this.mode) {
            case 0:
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
    public final ViewPropertyAnimator animateProperty(View view, int offset) {
        // The left edge negates the offset, so a positive offset moves the view left (towards that
        // edge), while the bottom and right edges move it down or right.
        switch (this.mode) {
            case 0:
                return view.animate().translationY(offset);
            case 1:
                return view.animate().translationX(-offset);
            default:
                return view.animate().translationX(offset);
        }
    }

    // Not supported by this helper.
    @Override
    public final boolean compareAndSetState(AsyncResult future, Listener expect) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean compareAndSetValue(AsyncResult future, Object expect, Object update) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean compareAndSetWaiter(AsyncResult future, Waiter expect, Waiter update) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void lazySetNext(Waiter waiter, Waiter newNext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void lazySetThread(Waiter waiter, Thread newThread) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final InputFilter[] modifyInputFilters(InputFilter[] inputFilters) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setCancelled(boolean cancelled) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setDone(boolean done) {
        throw new UnsupportedOperationException();
    }
}
