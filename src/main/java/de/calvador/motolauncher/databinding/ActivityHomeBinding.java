/*
 * Inflates activity_home and binds its home grid and status bar. A missing view stops binding at
 * once with a NullPointerException that names that view's id. inflate passes a null parent, so the
 * root gets no layout parameters from a container.
 */
package de.calvador.motolauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.calvador.motolauncher.R;
import de.calvador.motolauncher.ui.StatusBarView;

/**
 * Views of activity_home, held the way a view binding class holds them.
 */
public final class ActivityHomeBinding {
    private final LinearLayout rootView;
    public final LinearLayout homeGrid;
    public final StatusBarView statusBar;

    private ActivityHomeBinding(LinearLayout rootView, LinearLayout homeGrid, StatusBarView statusBar) {
        this.rootView = rootView;
        this.homeGrid = homeGrid;
        this.statusBar = statusBar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_home, null, false));
    }

    public static ActivityHomeBinding bind(View rootView) {
        // id is reassigned before each lookup, so the message below names the view that was not
        // found. For example, if homeGrid exists but statusBar does not, it reports statusBar.
        int id = R.id.homeGrid;
        LinearLayout homeGrid = rootView.findViewById(id);
        if (homeGrid != null) {
            id = R.id.statusBar;
            StatusBarView statusBar = rootView.findViewById(id);
            if (statusBar != null) {
                return new ActivityHomeBinding((LinearLayout) rootView, homeGrid, statusBar);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
