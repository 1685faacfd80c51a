package app.home;

import android.content.Intent;

import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.R;
import app.launcher.FavoritesStore;
import de.calvador.motolauncher.app.launcher.HiddenAppsStore;
import app.launcher.ParkStateService;
import app.launcher.SettingsStore;
import de.calvador.motolauncher.app.launcher.ThemeStore;
import de.calvador.motolauncher.app.launcher.TileSizeStore;
import app.panel.TileItem;

/**
 * The kind selects which lazily built value or action a() returns.
 */
public final class AppListFactory implements i3.a_2 {
    public final int kind;
    public final AppListActivity activity;

    public AppListFactory(AppListActivity appListActivity, int i) {
        this.kind = i;
        this.activity = appListActivity;
    }

    @Override
    public final Object a() {
        int i = this.kind;
        Object pickNavApp = PickNavApp.INSTANCE;
        Object browseMode = BrowseMode.INSTANCE;
        w2.g_2 unit = w2.g_2.a;
        final AppListActivity appListActivity = this.activity;
        switch (i) {
            case 0:
                Intent intent = appListActivity.getIntent();
                j3.h_2.d(intent, "getIntent(...)");
                // "pick_slot" takes precedence over "pick_nav_app" when both are present. With
                // neither extra, the list opens in browse mode.
                return intent.hasExtra("pick_slot") ? new PickSlot(intent.getIntExtra("pick_slot", 0)) : intent.getBooleanExtra("pick_nav_app", false) ? pickNavApp : browseMode;
            case 1:
                ViewDragCallback.launchNavApp(appListActivity);
                return unit;
            case 2:
                // Back first leaves edit mode. Only a back press outside edit mode closes the
                // activity.
                if (appListActivity.getState().editMode) {
                    appListActivity.getState().editMode = false;
                    appListActivity.renderCurrentMode2();
                } else {
                    appListActivity.finish();
                }
                return unit;
            case 3:
                PickMode pickMode = (PickMode) appListActivity.menuModeProvider.a();
                if (j3.h_2.a(pickMode, browseMode)) {
                    return x2.o_2.g;
                }
                if (j3.h_2.a(pickMode, pickNavApp)) {
                    // Picking a nav app offers a single none entry, which clears the stored nav
                    // app through kind 4.
                    return ViewDragCallback.singletonListOf(appListActivity.createNoneItem(new AppListFactory(appListActivity, 4)));
                }
                // Any mode other than browse or nav-app picking must be a slot pick; any other
                // type throws.
                if (!(pickMode instanceof PickSlot)) {
                    throw new l1.c_2();
                }
                // For a slot pick, "none" clears that slot and "add link" opens the link dialog
                // for the same slot.
                return x2.h_2.I(new TileItem[]{appListActivity.createNoneItem(new DeferredAction(0, appListActivity, (PickSlot) pickMode)), new TileItem(appListActivity.getString(R.string.add_link), null, appListActivity.getDrawable(R.drawable.ic_link), new SlotActionTask(((PickSlot) pickMode).slot, 0, appListActivity), null, false, null, 114)});
            case 4:
                ((SettingsStore) appListActivity.tileSizeProvider.a()).setNavApp(null);
                return unit;
            case 5:
                return new FavoritesStore(appListActivity);
            case 6:
                return new SettingsStore(appListActivity);
            case 7:
                return new HiddenAppsStore(appListActivity);
            case 8:
                return new ThemeStore(appListActivity);
            case 9:
                return new ParkStateService(appListActivity);
            default:
                return new TileSizeStore(appListActivity);
        }
    }
}
