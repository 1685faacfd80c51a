package app.home;

import android.os.Bundle;

import app.launcher.GridSize;
import de.calvador.motolauncher.app.launcher.TileSizeStore;
import y0.q0_2;

import java.util.Map;

public final class SettingsResultListener implements d.b_2, q0_2 {
    public final int kind;
    public final SettingsController owner;

    public SettingsResultListener(SettingsController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void a(Object obj) {
        // Speed is enabled only when fine location was granted. The main refresh runs either way,
        // so a denial is shown as well.
        Map grants = (Map) obj;
        j3.h_2.e(grants, "grants");
        boolean granted = j3.h_2.a(grants.get("android.permission.ACCESS_FINE_LOCATION"), Boolean.TRUE);
        SettingsController settingsController = this.owner;
        if (granted) {
            settingsController.speedSettings.preferences.edit().putBoolean("speed_enabled", true).apply();
        }
        settingsController.main.a();
    }

    @Override
    public void b(Bundle bundle, String str) {
        switch (this.kind) {
            case 1:
                // The chosen row is stored as the orientation value itself and applied to the
                // activity immediately.
                int i = bundle.getInt("row");
                SettingsController settingsController = this.owner;
                settingsController.tileSettings.preferences.edit().putInt("orientation", i).apply();
                settingsController.activity.setRequestedOrientation(i);
                settingsController.main.a();
                return;
            default:
                SettingsController settingsController2 = this.owner;
                TileSizeStore tileSizeStore = settingsController2.orientationSettings;
                // row indexes GridSize.ENTRIES, so an out-of-range row throws. The size is saved
                // by name, which keeps saved values valid if the entries are reordered.
                GridSize gridSize = (GridSize) GridSize.ENTRIES.get(bundle.getInt("row"));
                tileSizeStore.getClass();
                j3.h_2.e(gridSize, "value");
                tileSizeStore.preferences.edit().putString("tile_size", gridSize.name()).apply();
                settingsController2.main.a();
                return;
        }
    }
}
