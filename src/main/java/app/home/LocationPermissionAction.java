package app.home;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.launcher.PrefsHolder;
import i3.Function0;
import w2.Unit;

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
            d.g_2 launcher = settingsController.permissionLauncher;
            String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            b.m_2 registry = launcher.b;
            LinkedHashMap requestCodes = registry.b;
            ArrayList launchedKeys = registry.d;
            String key = launcher.c;
            Object requestCode = requestCodes.get(key);
            e.b_2 contract = launcher.d;
            // A launcher with no request code was never registered, so launching it throws.
            if (requestCode == null) {
                String message = "Attempting to launch an unregistered ActivityResultLauncher with contract " + contract
                        + " and input " + permissions
                        + ". You must ensure the ActivityResultLauncher is registered before calling launch().";
                throw new IllegalStateException(message.toString());
            }
            int code = ((Number) requestCode).intValue();
            // The key is recorded before the launch and removed again if the launch throws. A
            // failed launch therefore never stays listed.
            launchedKeys.add(key);
            try {
                registry.b(code, contract, permissions);
            } catch (Exception exception) {
                launchedKeys.remove(key);
                throw exception;
            }
        }
        return Unit.INSTANCE;
    }
}
