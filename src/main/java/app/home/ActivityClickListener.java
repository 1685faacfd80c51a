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

    public ActivityClickListener(AppListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            default:
                this.activity.getState().settingsMode = !this.activity.getState().settingsMode;
                this.activity.renderCurrentMode();
                return;
        }
    }
}
