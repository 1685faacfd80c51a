package app.home;

import android.content.Context;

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
import i3.Function0;
import j3.Intrinsics;
import w2.Pair;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Owns the settings stores and rows. Must be built before the activity reaches STARTED, because
 * the constructor registers a result launcher.
 */
public final class SettingsController {
    // Screen orientation values paired with their label resources
    public static final List options;
    public final AppListActivity activity;
    public final PrefsHolder batterySettings;
    public final PrefsHolder cellularSettings;
    public final SettingsStore favoritesStore;
    public final boolean hasGps;
    public final MainLambda main;
    public final NavBarSettings navBarSettings;
    public final d.g_2 permissionLauncher;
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
        Pair[] pairs = new Pair[5];
        pairs[0] = new Pair(0, R.string.orientation_landscape);
        pairs[1] = new Pair(1, R.string.orientation_portrait);
        pairs[2] = new Pair(8, R.string.orientation_reverse_landscape);
        pairs[3] = new Pair(9, R.string.orientation_reverse_portrait);
        pairs[4] = new Pair(10, R.string.orientation_sensor);
        options = x2.h_2.I(pairs);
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
        e.b_2 contract = new e.b_2(0);
        SettingsResultListener permissionCallback = new SettingsResultListener(this, 0);
        b.m_2 registry = appListActivity.o;
        Intrinsics.checkNotNullParameter(registry, "registry");
        // A counter keeps each key unique, giving "activity_rq#0", "activity_rq#1" and so on.
        String key = "activity_rq#" + appListActivity.n.getAndIncrement();
        LinkedHashMap linkedHashMap = registry.c;
        Intrinsics.checkNotNullParameter(key, "key");
        androidx.lifecycle.a0_2 lifecycle = appListActivity.g;
        // Registering at STARTED or later throws.
        if (lifecycle.i.compareTo(androidx.lifecycle.q_2.STARTED) >= 0) {
            throw new IllegalStateException(("LifecycleOwner " + appListActivity + " is attempting to register while current state is " + lifecycle.i + ". LifecycleOwners must call register before they are STARTED.").toString());
        }
        registry.d(key);
        d.f_2 container = (d.f_2) linkedHashMap.get(key);
        // An existing container for the key is reused; otherwise a new one is tied to the activity
        // lifecycle.
        if (container == null) {
            container = new d.f_2(lifecycle);
        }
        d.c_2 observer = new d.c_2(registry, key, permissionCallback, contract);
        container.a.a(observer);
        container.b.add(observer);
        linkedHashMap.put(key, container);
        this.permissionLauncher = new d.g_2(registry, key, contract);
        y0.m0_2 fragmentManager = appListActivity.k();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
        // These request keys must equal the ones the option dialogs are shown with, for example
        // "settings.tileSize", or results are never delivered.
        fragmentManager.b0("settings.orientation", appListActivity, new SettingsResultListener(this, 1));
        fragmentManager.b0("settings.tileSize", appListActivity, new SettingsResultListener(this, 2));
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
