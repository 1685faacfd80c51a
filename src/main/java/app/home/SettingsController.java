/*
 * Holds the settings collaborators for AppListActivity. It builds one preference holder per
 * setting group, checks for GPS hardware, and wires up permission and fragment-result listeners.
 * Construction registers an activity result launcher, so it has to happen before the activity
 * reaches the started state. Results from the orientation and tile-size dialogs go to
 * SettingsResultListener kinds 1 and 2, and permission results go to kind 0. createRow turns a
 * title, subtitle and action into a TileItem whose click goes through a DeferredAction.
 */
package app.home;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;

import app.launcher.FavoritesStore;
import app.launcher.NavBarSettings;
import app.launcher.ParkStateService;
import app.launcher.PrefsHolder;
import app.launcher.SettingsStore;
import app.launcher.TileSizeSettings;
import app.launcher.VisibilitySettings;
import app.panel.StatusViewModel;
import app.panel.TileItem;
import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.R;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SettingsController {
    // Screen orientation values paired with their label resources
    public static final List<Pair<Integer, Integer>> options;
    public final AppListActivity activity;
    public final PrefsHolder batterySettings;
    public final PrefsHolder cellularSettings;
    public final SettingsStore navAppStore;
    /**
     * True when the device reports GPS hardware. It is read once, at construction.
     */
    public final boolean hasGps;
    public final MainLambda main;
    public final NavBarSettings navBarSettings;
    /**
     * Launched with fine and coarse location together. Its results go to SettingsResultListener
     * kind 0.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher;
    public final ParkStateService parkState;
    public final PrefsHolder speedSettings;
    public final PrefsHolder themeSettings;
    public final TileSizeSettings tileSizeSettings;
    public final FavoritesStore favorites;
    public final VisibilitySettings visibilitySettings;
    public final StatusViewModel updates;

    static {
        // Keys are Android screen-orientation constants, each paired with the label shown in the
        // picker. For example, 8 pairs with reverse landscape and 10 with sensor.
        Pair<Integer, Integer>[] pairs = new Pair[5];
        pairs[0] = new Pair(0, R.string.orientation_landscape);
        pairs[1] = new Pair(1, R.string.orientation_portrait);
        pairs[2] = new Pair(8, R.string.orientation_reverse_landscape);
        pairs[3] = new Pair(9, R.string.orientation_reverse_portrait);
        pairs[4] = new Pair(10, R.string.orientation_sensor);
        options = CollectionsKt.listOf(pairs);
    }

    public SettingsController(AppListActivity activity, StatusViewModel updates, MainLambda main) {
        Intrinsics.checkNotNullParameter(updates, "updates");
        this.activity = activity;
        this.updates = updates;
        this.main = main;
        this.themeSettings = new PrefsHolder(activity);
        this.navAppStore = new SettingsStore(activity);
        this.favorites = new FavoritesStore(activity);
        // Cellular, speed and battery all use PrefsHolder, told apart by the second argument: 1, 2
        // and 0.
        this.cellularSettings = new PrefsHolder(activity, 1);
        this.speedSettings = new PrefsHolder(activity, 2);
        this.batterySettings = new PrefsHolder(activity, 0);
        this.visibilitySettings = new VisibilitySettings(activity);
        this.parkState = new ParkStateService(activity);
        this.tileSizeSettings = new TileSizeSettings(activity);
        this.navBarSettings = new NavBarSettings(activity);
        this.hasGps = activity.getPackageManager().hasSystemFeature("android.hardware.location.gps");
        // Register the permission request launcher with the activity's result registry
        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        SettingsResultListener permissionCallback = new SettingsResultListener(this, 0);
        this.permissionLauncher = activity.registerForActivityResult(contract, permissionCallback);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
        // Passing the activity as lifecycle owner ties these result listeners to its lifecycle, so
        // they are removed when it is destroyed.
        fragmentManager.setFragmentResultListener("settings.orientation", activity, new SettingsResultListener(this, 1));
        fragmentManager.setFragmentResultListener("settings.tileSize", activity, new SettingsResultListener(this, 2));
    }

    public final TileItem createRow(int titleRes, int subtitleRes, Function0 action) {
        Context context = this.activity;
        String title = context.getString(titleRes);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        String subtitle = context.getString(subtitleRes);
        // The action is not run here. It is handed to a DeferredAction that runs it when the row
        // is clicked.
        DeferredAction onClick = new DeferredAction(5, action, this);
        return new TileItem(title, subtitle, null, onClick, null, false, null, 116);
    }
}
