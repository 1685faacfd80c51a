/*
 * Thin static wrappers that build WindowInsetsAnimation objects and their Bounds, and set insets
 * on a WindowInsets.Builder, each passing its arguments straight to the platform call; noop has an
 * empty body.
 */
package app.insets;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {
    public static void noop() {
    }

    /**
     * The lower bound is passed first and the upper bound second, in the order the platform
     * constructor takes them.
     */
    public static WindowInsetsAnimation.Bounds newBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static void setBuilderInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static WindowInsetsAnimation newAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
