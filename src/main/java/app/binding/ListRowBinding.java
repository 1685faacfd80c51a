/*
 * Holds the root and the icon, label and subtitle views of one inflated list_row, so each is found
 * once when the row is created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.calvador.motolauncher.R;

/**
 * Views of list_row, as a generated view binding would hold them.
 */
public final class ListRowBinding {
    public final LinearLayout root;
    public final ImageView icon;
    public final TextView label;
    public final TextView subtitle;

    public ListRowBinding(LinearLayout root, ImageView icon, TextView label, TextView subtitle) {
        this.root = root;
        this.icon = icon;
        this.label = label;
        this.subtitle = subtitle;
    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout parameters and the caller
     * adds the row itself. The root must be a LinearLayout or the cast throws, and the three
     * lookups are stored as found, without a null check.
     */
    public static ListRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_row, parent, false);
        return new ListRowBinding((LinearLayout) view, (ImageView) view.findViewById(R.id.icon),
                (TextView) view.findViewById(R.id.label), (TextView) view.findViewById(R.id.subtitle));
    }
}
