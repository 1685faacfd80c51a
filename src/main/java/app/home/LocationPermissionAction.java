package app.home;

import app.launcher.PrefsHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * enable true turns speed display off and re-renders; false asks for fine and coarse location
 * permission.
 */
public final class LocationPermissionAction implements Function0 {
    public final boolean enable;
    public final SettingsController owner;

    public LocationPermissionAction(boolean z, SettingsController settingsController) {
        this.enable = z;
        this.owner = settingsController;
    }

    @Override
    public final Object invoke() {
        boolean z = this.enable;
        SettingsController settingsController = this.owner;
        if (z) {
            PrefsHolder prefsHolder = settingsController.speedSettings;
            prefsHolder.prefs.edit().putBoolean("speed_enabled", false).apply();
            // Re-renders the current mode so the change shows at once.
            settingsController.main.invoke();
        } else {
            // Request location permissions through the registered launcher
            String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            settingsController.permissionLauncher.launch(permissions);
        }
        return Unit.INSTANCE;
    }
}
