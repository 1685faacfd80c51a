package app.home;

import android.view.View;

import de.calvador.motolauncher.AppListActivity;

/**
 * Kind 0 closes the list. Any other kind toggles settings mode and re-renders so the change shows at
 * once.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final AppListActivity activity;

    public ActivityClickListener(AppListActivity appListActivity, int i) {
        this.kind = i;
        this.activity = appListActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        AppListActivity appListActivity = this.activity;
        switch (i) {
            case 0:
                appListActivity.finish();
                return;
            default:
                appListActivity.getState().settingsMode = !appListActivity.getState().settingsMode;
                appListActivity.renderCurrentMode();
                return;
        }
    }
}
