/*
 * Inflates dialog_options and binds its option row container, icon and title. A missing view
 * aborts with a NullPointerException that names its id. The lookups run in the order optionRows,
 * optionsIcon, optionsTitle, and each runs only after the one before it succeeds.
 */
package de.calvador.motolauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.calvador.motolauncher.R;

/**
 * Views of dialog_options, held the way a view binding class holds them.
 */
public final class DialogOptionsBinding {
    private final LinearLayout rootView;
    public final LinearLayout optionRows;
    public final ImageView optionsIcon;
    public final TextView optionsTitle;

    private DialogOptionsBinding(LinearLayout rootView, LinearLayout optionRows, ImageView optionsIcon,
                                 TextView optionsTitle) {
        this.rootView = rootView;
        this.optionRows = optionRows;
        this.optionsIcon = optionsIcon;
        this.optionsTitle = optionsTitle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent and no attachment, the caller must itself place getRoot() in a window or
     * view.
     */
    public static DialogOptionsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_options, null, false));
    }

    public static DialogOptionsBinding bind(View rootView) {
        // id tracks the current lookup. If optionsIcon is missing after optionRows was found, the
        // exception names optionsIcon, not optionRows.
        int id = R.id.optionRows;
        LinearLayout optionRows = rootView.findViewById(id);
        if (optionRows != null) {
            id = R.id.optionsIcon;
            ImageView optionsIcon = rootView.findViewById(id);
            if (optionsIcon != null) {
                id = R.id.optionsTitle;
                TextView optionsTitle = rootView.findViewById(id);
                if (optionsTitle != null) {
                    // The root is cast to LinearLayout, so a root of another type throws
                    // ClassCastException.
                    return new DialogOptionsBinding((LinearLayout) rootView, optionRows, optionsIcon, optionsTitle);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
