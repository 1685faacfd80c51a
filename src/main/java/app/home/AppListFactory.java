/*
 * Builds the values and actions that AppListActivity creates lazily, choosing by kind. Kind 0
 * works out the pick mode from the launching intent. Kind 3 reads that mode back through the
 * activity's menuModeProvider to build the extra tiles for picking. Kinds 5 to 9 and the default
 * create stores bound to the activity. Kinds 1, 2 and 4 run actions and return Unit.
 */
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
 * The kind selects which lazily built value or action invoke() returns.
 */
public final class AppListFactory implements Function0 {
    /**
     * Fixed at construction, so each instance only ever performs one branch of invoke().
     */
    public final int kind;
    public final AppListActivity activity;

    public AppListFactory(AppListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Object pickNavApp = PickNavApp.INSTANCE;
        Object browseMode = BrowseMode.INSTANCE;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Intent intent = this.activity.getIntent();
                Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
                // pick_slot wins over pick_nav_app, so an intent carrying both gives a PickSlot.
                // For example, pick_slot=2 yields PickSlot(2), pick_nav_app=true alone yields
                // PickNavApp, and no extras yields BrowseMode.
                return intent.hasExtra("pick_slot") ? new PickSlot(intent.getIntExtra("pick_slot", 0)) : intent.getBooleanExtra("pick_nav_app", false) ? pickNavApp : browseMode;
            case 1:
                ViewDragCallback.launchNavApp(this.activity);
                return unit;
            case 2:
                // Back first leaves settings mode. Only a back press outside settings mode closes the
                // activity.
                if (this.activity.getState().settingsMode) {
                    this.activity.getState().settingsMode = false;
                    this.activity.renderCurrentMode();
                } else {
                    this.activity.finish();
                }
                return unit;
            case 3:
                PickMode pickMode = (PickMode) this.activity.menuModeProvider.getValue();
                // Browsing adds no extra tiles.
                if (Intrinsics.areEqual(pickMode, browseMode)) {
                    return CollectionsKt.emptyList();
                }
                if (Intrinsics.areEqual(pickMode, pickNavApp)) {
                    // The single "none" tile gets a kind 4 factory as its action, which clears the
                    // stored nav app.
                    return ViewDragCallback.singletonList(this.activity.createNoneItem(new AppListFactory(this.activity, 4)));
                }
                if (!(pickMode instanceof PickSlot)) {
                    // Reached only by a PickMode implementation that is none of the three handled
                    // cases.
                    throw new NoWhenBranchMatchedException();
                }
                // Two tiles for the chosen slot. "None" clears the slot through DeferredAction
                // kind 0. The add-link tile opens the link dialog for the same slot through
                // SlotActionTask kind 0.
                return CollectionsKt.listOf(new TileItem[]{this.activity.createNoneItem(new DeferredAction(0, this.activity, (PickSlot) pickMode)), new TileItem(this.activity.getString(R.string.add_link), null, this.activity.getDrawable(R.drawable.ic_link), new SlotActionTask(((PickSlot) pickMode).slot, 0, this.activity), null, false, null, 114)});
            case 4:
                ((SettingsStore) this.activity.navAppStoreProvider.getValue()).setNavApp(null);
                return unit;
            case 5:
                return new FavoritesStore(this.activity);
            case 6:
                return new SettingsStore(this.activity);
            case 7:
                return new VisibilitySettings(this.activity);
            case 8:
                return new NavBarSettings(this.activity);
            case 9:
                return new ParkStateService(this.activity);
            // Every kind above 9, not just 10, lands here, so an unknown kind silently yields a
            // TileSizeSettings.
            default:
                return new TileSizeSettings(this.activity);
        }
    }
}
