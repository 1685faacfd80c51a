package app.home;

import android.content.Intent;

import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.R;
import app.launcher.FavoritesStore;
import app.launcher.VisibilitySettings;
import app.launcher.ParkStateService;
import app.launcher.SettingsStore;
import app.launcher.NavBarSettings;
import app.launcher.TileSizeSettings;
import app.panel.TileItem;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The kind selects which lazily built value or action a() returns.
 */
public final class AppListFactory implements Function0 {
    public final int kind;
    public final AppListActivity activity;

    public AppListFactory(AppListActivity appListActivity, int i) {
        this.kind = i;
        this.activity = appListActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object pickNavApp = PickNavApp.INSTANCE;
        Object browseMode = BrowseMode.INSTANCE;
        Unit unit = Unit.INSTANCE;
        final AppListActivity appListActivity = this.activity;
        switch (i) {
            case 0:
                Intent intent = appListActivity.getIntent();
                Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
                // "pick_slot" takes precedence over "pick_nav_app" when both are present. With
                // neither extra, the list opens in browse mode.
                return intent.hasExtra("pick_slot") ? new PickSlot(intent.getIntExtra("pick_slot", 0)) : intent.getBooleanExtra("pick_nav_app", false) ? pickNavApp : browseMode;
            case 1:
                ViewDragCallback.launchNavApp(appListActivity);
                return unit;
            case 2:
                // Back first leaves settings mode. Only a back press outside settings mode closes the
                // activity.
                if (appListActivity.getState().settingsMode) {
                    appListActivity.getState().settingsMode = false;
                    appListActivity.renderCurrentMode();
                } else {
                    appListActivity.finish();
                }
                return unit;
            case 3:
                PickMode pickMode = (PickMode) appListActivity.menuModeProvider.getValue();
                if (Intrinsics.areEqual(pickMode, browseMode)) {
                    return CollectionsKt.emptyList();
                }
                if (Intrinsics.areEqual(pickMode, pickNavApp)) {
                    // Picking a nav app offers a single none entry, which clears the stored nav
                    // app through kind 4.
                    return ViewDragCallback.singletonList(appListActivity.createNoneItem(new AppListFactory(appListActivity, 4)));
                }
                // Any mode other than browse or nav-app picking must be a slot pick; any other
                // type throws.
                if (!(pickMode instanceof PickSlot)) {
                    throw new NoWhenBranchMatchedException();
                }
                // For a slot pick, "none" clears that slot and "add link" opens the link dialog
                // for the same slot.
                return CollectionsKt.listOf(new TileItem[]{appListActivity.createNoneItem(new DeferredAction(0, appListActivity, (PickSlot) pickMode)), new TileItem(appListActivity.getString(R.string.add_link), null, appListActivity.getDrawable(R.drawable.ic_link), new SlotActionTask(((PickSlot) pickMode).slot, 0, appListActivity), null, false, null, 114)});
            case 4:
                ((SettingsStore) appListActivity.gridSizeProvider.getValue()).setNavApp(null);
                return unit;
            case 5:
                return new FavoritesStore(appListActivity);
            case 6:
                return new SettingsStore(appListActivity);
            case 7:
                return new VisibilitySettings(appListActivity);
            case 8:
                return new NavBarSettings(appListActivity);
            case 9:
                return new ParkStateService(appListActivity);
            default:
                return new TileSizeSettings(appListActivity);
        }
    }
}
