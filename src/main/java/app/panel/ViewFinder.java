package app.panel;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * View lookup helpers for the hand-written bindings, plus the back-press registration.
 */
public abstract class ViewFinder {
    /**
     * Searches the children of rootView (not rootView itself) for the id, as view binding does;
     * null when rootView is no ViewGroup or no child holds the id.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    // Returns the reference, or throws NullPointerException with the message when it is null.
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    // The callback is enabled at once and removed when the owner is destroyed.
    public static OnBackPressedCallback addCallback(OnBackPressedDispatcher dispatcher, LifecycleOwner owner, Function1<? super OnBackPressedCallback, Unit> onBackPressed) {
        return OnBackPressedDispatcherKt.addCallback(dispatcher, owner, true, onBackPressed);
    }
}
