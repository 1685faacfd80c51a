package app.home;

import android.content.Intent;

import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.HomeActivity;
import app.launcher.ParkService;
import app.launcher.ParkStateService;
import de.calvador.motolauncher.app.launcher.ThemeStore;
import de.calvador.motolauncher.app.launcher.TileSizeStore;

/**
 * One class serves several lazy factories and actions. The kind fixes what a() does, so each
 * caller must pass the kind that matches the object it expects back.
 */
public final class HomeScreenFactory implements i3.a_2 {
    public final int kind;
    public final HomeActivity activity;

    public HomeScreenFactory(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object a() {
        int i = this.kind;
        w2.g_2 unit = w2.g_2.a;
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
                return new ThemeStore(homeActivity);
            case 3:
                return new ParkService(homeActivity);
            case 4:
                return new TileSizeStore(homeActivity);
            default:
                ViewDragCallback.launchNavApp(homeActivity);
                return unit;
        }
    }
}
