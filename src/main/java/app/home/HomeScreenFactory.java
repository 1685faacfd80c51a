/*
 * Builds HomeActivity's lazily created park, nav bar and tile size objects for kinds 1 to 4. It
 * also runs two actions: kind 0 opens AppListActivity and then calls disableActivityAnimation, and
 * any other kind launches the navigation app. Kinds outside 0 to 4 all fall to the nav app launch.
 */
package app.home;

import android.content.Intent;

import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.HomeActivity;
import app.launcher.ParkService;
import app.launcher.ParkStateService;
import app.launcher.NavBarSettings;
import app.launcher.TileSizeSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One class serves several lazy factories and actions. The kind fixes what invoke() does, so each
 * caller must pass the kind that matches the object it expects back.
 */
public final class HomeScreenFactory implements Function0 {
    public final int kind;
    public final HomeActivity activity;

    public HomeScreenFactory(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                this.activity.startActivity(new Intent(this.activity, AppListActivity.class));
                // Called right after startActivity for the launch it follows.
                ViewDragCallback.disableActivityAnimation(this.activity);
                return unit;
            case 1:
                return new ParkStateService(this.activity);
            case 2:
                return new NavBarSettings(this.activity);
            case 3:
                return new ParkService(this.activity);
            case 4:
                return new TileSizeSettings(this.activity);
            default:
                ViewDragCallback.launchNavApp(this.activity);
                return unit;
        }
    }
}
