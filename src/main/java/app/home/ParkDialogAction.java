/*
 * Wraps a deferred action in one of two modes, set by whichever constructor is used. Mode 0
 * reopens an app's menu through AppMenuPresenter and returns true. Mode 1 either switches to
 * ParkActivity and finishes the current activity, or runs the given SettingsToggleAction.
 */
package app.home;

import android.content.Intent;

import app.launcher.AppInfo;
import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.ParkActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ParkDialogAction implements Function0 {
    public final int mode;
    public final boolean park;
    /**
     * Typed as Object because it holds an AppMenuPresenter in mode 0 and a SettingsController in
     * mode 1. The action field likewise holds an AppInfo or a SettingsToggleAction.
     */
    public final Object presenter;
    public final Object action;

    public ParkDialogAction(AppMenuPresenter presenter, AppInfo app, boolean hidden) {
        this.mode = 0;
        this.presenter = presenter;
        this.action = app;
        this.park = hidden;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ((AppMenuPresenter) this.presenter).invoke((AppInfo) this.action, this.park);
                return Boolean.TRUE;
            default:
                SettingsController controller = (SettingsController) this.presenter;
                SettingsToggleAction toggle = (SettingsToggleAction) this.action;
                if (this.park) {
                    AppListActivity activity = controller.activity;
                    activity.startActivity(new Intent(activity, ParkActivity.class));
                    // The animation is suppressed before finishing, so the switch to the park
                    // screen happens without a transition.
                    ViewDragCallback.disableActivityAnimation(activity);
                    activity.finish();
                    return Unit.INSTANCE;
                }
                toggle.invoke();
                return Unit.INSTANCE;
        }
    }

    public ParkDialogAction(boolean park, SettingsController controller, SettingsToggleAction toggle) {
        this.mode = 1;
        this.park = park;
        this.presenter = controller;
        this.action = toggle;
    }
}
