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

/**
 * Owns the settings stores and rows. Must be built before the activity reaches STARTED, because
 * the constructor registers a result launcher.
 */
public final class SettingsController {
    // Screen orientation values paired with their label resources
    public static final List<Pair<Integer, Integer>> options;
    public final AppListActivity activity;
    public final PrefsHolder batterySettings;
    public final PrefsHolder cellularSettings;
    public final SettingsStore favoritesStore;
    public final boolean hasGps;
    public final MainLambda main;
    public final NavBarSettings navBarSettings;
    public final ActivityResultLauncher<String[]> permissionLauncher;
    public final ParkStateService parkState;
    public final PrefsHolder speedSettings;
    public final PrefsHolder themeSettings;
    public final TileSizeSettings tileSizeSettings;
    public final FavoritesStore updatePrefs;
    public final VisibilitySettings visibilitySettings;
    public final StatusViewModel updates;

    static {
        // First values are Android screen orientation constants: 0 landscape, 1 portrait, 8
        // reverse landscape, 9 reverse portrait, 10 sensor.
        Pair<Integer, Integer>[] pairs = new Pair[5];
        pairs[0] = new Pair(0, R.string.orientation_landscape);
        pairs[1] = new Pair(1, R.string.orientation_portrait);
        pairs[2] = new Pair(8, R.string.orientation_reverse_landscape);
        pairs[3] = new Pair(9, R.string.orientation_reverse_portrait);
        pairs[4] = new Pair(10, R.string.orientation_sensor);
        options = CollectionsKt.listOf(pairs);
    }

    public SettingsController(AppListActivity appListActivity, StatusViewModel statusViewModel, MainLambda mainLambda) {
        Intrinsics.checkNotNullParameter(statusViewModel, "updates");
        this.activity = appListActivity;
        this.updates = statusViewModel;
        this.main = mainLambda;
        this.themeSettings = new PrefsHolder(appListActivity);
        this.favoritesStore = new SettingsStore(appListActivity);
        this.updatePrefs = new FavoritesStore(appListActivity);
        // Separate holders are kept for cellular, speed and battery; the toggles read
        // cellular_enabled, speed_metric and battery_display through them.
        this.cellularSettings = new PrefsHolder(appListActivity, 1);
        this.speedSettings = new PrefsHolder(appListActivity, 2);
        this.batterySettings = new PrefsHolder(appListActivity, 0);
        this.visibilitySettings = new VisibilitySettings(appListActivity);
        this.parkState = new ParkStateService(appListActivity);
        this.tileSizeSettings = new TileSizeSettings(appListActivity);
        this.navBarSettings = new NavBarSettings(appListActivity);
        this.hasGps = appListActivity.getPackageManager().hasSystemFeature("android.hardware.location.gps");
        // Register the permission request launcher with the activity's result registry
        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        SettingsResultListener permissionCallback = new SettingsResultListener(this, 0);
        // Registering at STARTED or later throws.
        this.permissionLauncher = appListActivity.registerForActivityResult(contract, permissionCallback);
        FragmentManager fragmentManager = appListActivity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
        // These request keys must equal the ones the option dialogs are shown with, for example
        // "settings.tileSize", or results are never delivered.
        fragmentManager.setFragmentResultListener("settings.orientation", appListActivity, new SettingsResultListener(this, 1));
        fragmentManager.setFragmentResultListener("settings.tileSize", appListActivity, new SettingsResultListener(this, 2));
    }

    /**
     * First resource is the title, second the subtitle; the click is wrapped in a DeferredAction
     * of kind 5.
     */
    public final TileItem createRow(int i, int i2, Function0 action) {
        Context context = this.activity;
        String string = context.getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = context.getString(i2);
        DeferredAction onClick = new DeferredAction(5, action, this);
        return new TileItem(string, string2, null, onClick, null, false, null, 116);
    }
}
