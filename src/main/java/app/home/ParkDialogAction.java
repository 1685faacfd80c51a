package app.home;

import android.content.Intent;

import app.launcher.AppInfo;
import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.ParkActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The constructor fixes mode: 0 opens the app menu, 1 either parks or runs a settings toggle.
 */
public final class ParkDialogAction implements Function0 {
    public final int mode;
    public final boolean park;
    public final Object presenter;
    public final Object action;

    public ParkDialogAction(AppMenuPresenter appMenuPresenter, AppInfo appInfo, boolean z) {
        this.mode = 0;
        this.presenter = appMenuPresenter;
        this.action = appInfo;
        this.park = z;
    }

    @Override
    public final Object invoke() {
        boolean z2 = this.park;
        switch (this.mode) {
            case 0:
                ((AppMenuPresenter) this.presenter).invoke((AppInfo) this.action, z2);
                // This mode returns Boolean.TRUE rather than Unit.
                return Boolean.TRUE;
            default:
                SettingsController settingsController = (SettingsController) this.presenter;
                SettingsToggleAction settingsToggleAction = (SettingsToggleAction) this.action;
                // park true starts the park screen without animation and finishes this activity.
                // Otherwise the wrapped toggle runs.
                if (z2) {
                    AppListActivity appListActivity = settingsController.activity;
                    appListActivity.startActivity(new Intent(appListActivity, ParkActivity.class));
                    ViewDragCallback.disableActivityAnimation(appListActivity);
                    appListActivity.finish();
                    return Unit.INSTANCE;
                }
                settingsToggleAction.invoke();
                return Unit.INSTANCE;
        }
    }

    public ParkDialogAction(boolean z, SettingsController settingsController, SettingsToggleAction settingsToggleAction) {
        this.mode = 1;
        this.park = z;
        this.presenter = settingsController;
        this.action = settingsToggleAction;
    }
}
