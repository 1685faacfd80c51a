/*
 * Checks that SwipeDismissDragCallback reports a dismissal to the listener of a material
 * SwipeDismissBehavior when a view is let go after being dragged one full width. A real
 * ViewDragHelper is built around the callback and captures a laid-out child of a FrameLayout. The
 * test then moves the child and feeds the helper a single ACTION_UP, so the release goes through
 * the helper as it would after real touches.
 */
package app.behavior;

import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissDragCallbackTest {
    @Test
    public void viewReleasedAtItsDismissTargetIsReportedDismissed() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(parent.getContext());
        parent.addView(view);
        // Laying out at 0..100 gives the view a width of 100, the same distance it is offset by
        // below.
        view.layout(0, 0, 100, 50);
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
        // A one-slot array lets the anonymous listener hand back the view it was given, because
        // captured locals must be effectively final.
        View[] dismissed = new View[1];
        behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
            @Override
            public void onDismiss(View v) {
                dismissed[0] = v;
            }

            @Override
            public void onDragStateChanged(int state) {
            }
        });
        SwipeDismissDragCallback callback = new SwipeDismissDragCallback(behavior);
        callback.viewDragHelper = ViewDragHelper.create(parent, callback);
        callback.viewDragHelper.captureChildView(view, 0);
        // Dragged one full width to the right, then released without a fling: nothing is left to settle.
        view.offsetLeftAndRight(100);
        long now = SystemClock.uptimeMillis();
        // No move events came before this ACTION_UP, so the helper has no velocity to report and
        // the release is not a fling.
        callback.viewDragHelper.processTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 25, 0));
        assertSame(view, dismissed[0]);
    }
}
