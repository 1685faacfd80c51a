package app.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * speedEnabled true turns speed display off and re-renders; false asks for fine and coarse location
 * permission.
 */
public final class LocationPermissionAction implements Function0 {
    public final boolean speedEnabled;
    public final SettingsController owner;

    public LocationPermissionAction(boolean speedEnabled, SettingsController owner) {
        this.speedEnabled = speedEnabled;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        if (this.speedEnabled) {
            this.owner.speedSettings.prefs.edit().putBoolean("speed_enabled", false).apply();
            // Re-renders the current mode so the change shows at once.
            this.owner.main.invoke();
        } else {
            // Request location permissions through the registered launcher
            String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            this.owner.permissionLauncher.launch(permissions);
        }
        return Unit.INSTANCE;
    }
}
