package app.behavior;

import android.view.View;
import android.view.ViewParent;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Drag callback of a {@link SwipeDismissBehavior}: fades the view with the drag distance and,
 * on release, either settles it back or swipes it out.
 */
public final class SwipeDismissDragCallback extends ViewDragHelper.Callback {
    public final SwipeDismissBehavior swipeBehavior;
    public int activePointerId;
    public int startLeft;
    // The behavior keeps its drag helper, swipe direction and alpha distances to itself, so the
    // callback holds them: the helper created with this callback, and the behavior's defaults.
    public ViewDragHelper viewDragHelper;
    public int swipeDirection = SwipeDismissBehavior.SWIPE_DIRECTION_ANY;
    public float alphaStartSwipeDistance = 0.0f;
    public float alphaEndSwipeDistance = 0.5f;

    public SwipeDismissDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.swipeBehavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    /**
     * Picks the settle target: the start position to stay, or one full width left or right to
     * dismiss.
     */
    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        this.activePointerId = -1;
        int width = view.getWidth();
        boolean shouldDismiss = false;
        SwipeDismissBehavior swipeBehavior = this.swipeBehavior;
        int left;
        // Settle back to the start unless the fling direction or the drag distance calls for a dismiss.
        settle:
        {
            if (xVelocity != 0.0f) {
                boolean rtl = view.getLayoutDirection() == 1;
                int direction = this.swipeDirection;
                // A fling dismisses only in a direction the swipe direction allows. With 2 any
                // direction dismisses, 0 only towards the end, 1 only towards the start, and
                // layout direction 1 (RTL) mirrors the sign. Other values never dismiss by fling.
                if (direction != 2 && (direction == 0 ? (rtl ? !(xVelocity < 0.0f) : !(xVelocity > 0.0f))
                        : direction != 1 || (rtl ? !(xVelocity > 0.0f) : !(xVelocity < 0.0f)))) {
                    left = this.startLeft;
                    break settle;
                }
            } else {
                int dragged = view.getLeft() - this.startLeft;
                // Without a fling, the view must be dragged at least half its width to dismiss; a
                // 300 px view must move 150 px.
                int threshold = Math.round(view.getWidth() * 0.5f);
                if (Math.abs(dragged) < threshold) {
                    left = this.startLeft;
                    break settle;
                }
            }
            // Dismisses leftward on a negative fling or when the view sits left of its start,
            // otherwise rightward.
            if (!(xVelocity < 0.0f)) {
                if (view.getLeft() >= this.startLeft) {
                    left = this.startLeft + width;
                } else {
                    left = this.startLeft - width;
                }
            } else {
                left = this.startLeft - width;
            }
            shouldDismiss = true;
        }
        // The runnable, carrying the dismiss flag, is posted for the next animation frame when
        // settleCapturedViewAt(...) returns true; a view already at its dismiss target is
        // reported to the dismiss listener at once.
        if (this.viewDragHelper.settleCapturedViewAt(left, view.getTop())) {
            view.postOnAnimation(new SettleRunnable(this, view, shouldDismiss));
        } else if (shouldDismiss && this.swipeBehavior.getListener() != null) {
            this.swipeBehavior.getListener().onDismiss(view);
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        int activePointerId = this.activePointerId;
        // Only the pointer that captured the view may capture it again; -1 means no pointer is
        // active, so any may.
        return (activePointerId == -1 || activePointerId == pointerId) && this.swipeBehavior.canSwipeDismissView(view);
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left, int dx) {
        int min;
        int max;
        boolean rtl = view.getLayoutDirection() == 1;
        int direction = this.swipeDirection;
        if (direction == 0) {
            if (rtl) {
                min = this.startLeft - view.getWidth();
                max = this.startLeft;
            } else {
                min = this.startLeft;
                max = view.getWidth() + min;
            }
        } else if (direction != 1) {
            min = this.startLeft - view.getWidth();
            int start = this.startLeft;
            max = view.getWidth() + start;
        } else {
            if (rtl) {
                min = this.startLeft;
                max = view.getWidth() + min;
            } else {
                min = this.startLeft - view.getWidth();
                max = this.startLeft;
            }
        }
        // Limits movement to one width from the start. Directions 0 and 1 allow one side each (mirrored
        // in RTL), and other values allow both sides.
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View view, int top, int dy) {
        // Vertical dragging is locked to the current top.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onEdgeDragStarted(int edgeFlags, int pointerId) {
    }

    @Override
    public final void onViewCaptured(View view, int activePointerId) {
        this.activePointerId = activePointerId;
        this.startLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        float width = view.getWidth();
        // Alpha stays 1 up to start×width, reaches 0 at end×width, and is linear between. With
        // width 400, start 0.1 and end 0.6, 40 px gives 1, 140 px gives 0.5 and 240 px gives 0.
        float startThreshold = this.alphaStartSwipeDistance * width;
        float endThreshold = view.getWidth() * this.alphaEndSwipeDistance;
        float dragDistance = Math.abs(left - this.startLeft);
        if (dragDistance <= startThreshold) {
            view.setAlpha(1.0f);
            return;
        }
        if (dragDistance >= endThreshold) {
            view.setAlpha(0.0f);
            return;
        }
        view.setAlpha(Math.min(Math.max(0.0f,
                1.0f - (dragDistance - startThreshold) / (endThreshold - startThreshold)), 1.0f));
    }
}
