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
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        HomeActivity homeActivity = this.activity;
        // Kinds 1 to 4 build a fresh store or service on every call. Kind 0 and any value outside
        // 0 to 4 perform an action and return unit instead.
        switch (i) {
            case 0:
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) AppListActivity.class));
                // Called right after startActivity so that it applies to the activity just
                // launched.
                ViewDragCallback.disableActivityAnimation(homeActivity);
                return unit;
            case 1:
                return new ParkStateService(homeActivity);
            case 2:
                return new NavBarSettings(homeActivity);
            case 3:
                return new ParkService(homeActivity);
            case 4:
                return new TileSizeSettings(homeActivity);
            default:
                ViewDragCallback.launchNavApp(homeActivity);
                return unit;
        }
    }
}
