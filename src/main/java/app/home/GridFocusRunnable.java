package app.home;

import de.calvador.motolauncher.AppListActivity;

/**
 * Posted once the first app list is shown: moves the focus into the grid, so keys reach the
 * first tile rather than the search box.
 */
public final class GridFocusRunnable implements Runnable {
    public final AppListActivity activity;

    public GridFocusRunnable(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.binding.appGrid.requestFocus();
    }
}
