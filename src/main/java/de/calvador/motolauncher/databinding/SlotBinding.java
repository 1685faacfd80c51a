/*
 * Inflates one slot view and binds its icon and label, so a caller can fill the slot without
 * searching it again. A missing icon or label stops binding with a NullPointerException that names
 * the missing id.
 */
package de.calvador.motolauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.calvador.motolauncher.R;

/**
 * Views of slot, held the way a view binding class holds them.
 */
public final class SlotBinding {
    private final LinearLayout rootView;
    public final ImageView icon;
    public final TextView label;

    private SlotBinding(LinearLayout rootView, ImageView icon, TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SlotBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies the layout parameters. It is only added to when attachToParent is true,
        // and then it must be non-null.
        View root = inflater.inflate(R.layout.slot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SlotBinding bind(View rootView) {
        // id is updated before each lookup, so the error below names the view that was not found.
        // For example, it reports label when only the icon exists.
        int id = R.id.icon;
        ImageView icon = rootView.findViewById(id);
        if (icon != null) {
            id = R.id.label;
            TextView label = rootView.findViewById(id);
            if (label != null) {
                return new SlotBinding((LinearLayout) rootView, icon, label);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
