/*
 * Receives settings results and writes them to preferences, then calls the controller's main
 * function. The activity result is a permission grant map that can turn speed on. Fragment results
 * carry an orientation for kind 1 and a grid size for any other kind.
 */
package app.home;

import android.os.Bundle;

import app.launcher.GridSize;
import app.launcher.TileSizeSettings;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class SettingsResultListener implements ActivityResultCallback, FragmentResultListener {
    public final int kind;
    public final SettingsController owner;

    public SettingsResultListener(SettingsController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Object result) {
        // This path does not look at kind.
        Map grants = (Map) result;
        Intrinsics.checkNotNullParameter(grants, "grants");
        // Only an explicit true for fine location turns speed on. A denial or a missing entry
        // leaves the setting as it was, but main still runs.
        boolean granted = Intrinsics.areEqual(grants.get("android.permission.ACCESS_FINE_LOCATION"), Boolean.TRUE);
        if (granted) {
            this.owner.speedSettings.prefs.edit().putBoolean("speed_enabled", true).apply();
        }
        this.owner.main.invoke();
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        switch (this.kind) {
            case 1:
                // The "row" value is stored as it comes and passed to setRequestedOrientation, so
                // the saved value and the applied orientation are the same.
                int orientation = bundle.getInt("row");
                this.owner.parkState.preferences.edit().putInt("orientation", orientation).apply();
                this.owner.activity.setRequestedOrientation(orientation);
                this.owner.main.invoke();
                return;
            default:
                TileSizeSettings tileSizeStore = this.owner.tileSizeSettings;
                // Here "row" is an index into GridSize's entries, and the enum name is stored,
                // e.g. row 0 saves the first entry's name. An index out of range throws.
                GridSize gridSize = (GridSize) GridSize.getEntries().get(bundle.getInt("row"));
                tileSizeStore.getClass();
                Intrinsics.checkNotNullParameter(gridSize, "value");
                tileSizeStore.preferences.edit().putString("tile_size", gridSize.name()).apply();
                this.owner.main.invoke();
                return;
        }
    }
}
