/*
 * Runs one settings action, chosen by kind, using the owning SettingsController's stores and
 * activity. Most kinds flip a boolean preference and save it with apply. Kind 1 opens a tile-size
 * picker, kind 5 cycles the battery display, and kind 0 opens ParkActivity to set a PIN. Any kind
 * past 7 opens AppListActivity to pick a navigation app. Only the theme and nav-bar toggles act on
 * the change right away: the theme by notifying listeners, the nav bar by updating the window.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Window;

import app.dialog.OptionDialogs;
import app.launcher.BatteryDisplay;
import app.launcher.GridSize;
import app.launcher.NavBarSettings;
import app.launcher.PrefsHolder;
import app.launcher.VisibilitySettings;
import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.ParkActivity;
import de.calvador.motolauncher.R;
import androidx.fragment.app.FragmentManager;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class SettingsToggleAction implements Function0 {
    /**
     * Fixed at construction and selects the branch of invoke. Every value of 8 or more reaches the
     * default branch.
     */
    public final int kind;
    public final SettingsController owner;

    public SettingsToggleAction(SettingsController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Context context = this.owner.activity;
                Intent setPinIntent = new Intent(context, ParkActivity.class).putExtra("set_pin", true);
                Intrinsics.checkNotNullExpressionValue(setPinIntent, "putExtra(...)");
                context.startActivity(setPinIntent);
                // Suppresses the transition animation for the PIN screen launch.
                ViewDragCallback.disableActivityAnimation(this.owner.activity);
                return Unit.INSTANCE;
            case 1:
                FragmentManager fragmentManager = this.owner.activity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
                Context dialogContext = this.owner.activity;
                String title = dialogContext.getString(R.string.tile_size);
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                EnumEntries sizes;
                // Each grid size becomes a pair of its ordinal and a label. The ordinal is the
                // key, which matches the preselected value passed to the dialog below.
                ArrayList options = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sizes = GridSize.getEntries(), 10));
                Iterator it = sizes.iterator();
                while (it.hasNext()) {
                    Object[] formatArgs = new Object[2];
                    GridSize gridSize = (GridSize) it.next();
                    int ordinal = gridSize.ordinal();
                    int rows = gridSize.rows;
                    int columns = gridSize.columns;
                    Integer key = ordinal;
                    Resources resources = dialogContext.getResources();
                    formatArgs[0] = dialogContext.getString(ViewDragCallback.tileSizeLabel(gridSize));
                    formatArgs[1] = columns * rows;
                    // The cell count picks the plural form and also fills the second format
                    // argument. For example, 3 columns by 4 rows gives 12 cells.
                    String label = resources.getQuantityString(R.plurals.tile_size_option, columns * rows, formatArgs);
                    options.add(new Pair(key, label));
                }
                // Preselects the currently stored size by its ordinal.
                OptionDialogs.show(fragmentManager, "settings.tileSize", title, options, this.owner.tileSizeSettings.tileSize().ordinal(), null, null, 224);
                return Unit.INSTANCE;
            case 2:
                PrefsHolder themeSettings = this.owner.themeSettings;
                // Defaults to dark when unset, so the first tap switches to light.
                boolean darkTheme = !themeSettings.prefs.getBoolean("dark_theme", true);
                themeSettings.prefs.edit().putBoolean("dark_theme", darkTheme).apply();
                // Unlike the other flags here, theme listeners are told about the change right
                // away.
                themeSettings.notifyChanged();
                return Unit.INSTANCE;
            case 3:
                PrefsHolder cellularSettings = this.owner.cellularSettings;
                // Cellular is off by default, so the first tap turns it on.
                boolean cellularEnabled = !cellularSettings.prefs.getBoolean("cellular_enabled", false);
                cellularSettings.prefs.edit().putBoolean("cellular_enabled", cellularEnabled).apply();
                return Unit.INSTANCE;
            case 4:
                PrefsHolder speedSettings = this.owner.speedSettings;
                // Defaults to metric, so the first tap selects the other unit.
                boolean speedMetric = !speedSettings.prefs.getBoolean("speed_metric", true);
                speedSettings.prefs.edit().putBoolean("speed_metric", speedMetric).apply();
                return Unit.INSTANCE;
            case 5:
                PrefsHolder batterySettings = this.owner.batterySettings;
                BatteryDisplay current = batterySettings.batteryDisplay();
                EnumEntries displays = BatteryDisplay.getEntries();
                // Cycle to the next battery display option, wrapping around
                BatteryDisplay next = (BatteryDisplay) displays.get((displays.indexOf(current) + 1) % displays.size());
                Intrinsics.checkNotNullParameter(next, "value");
                // Stored by enum name, so renaming a constant would leave saved values that no
                // longer match it.
                batterySettings.prefs.edit().putString("battery_display", next.name()).apply();
                return Unit.INSTANCE;
            case 6:
                VisibilitySettings visibilitySettings = this.owner.visibilitySettings;
                boolean showHidden = !visibilitySettings.prefs.getBoolean("show_hidden", false);
                visibilitySettings.prefs.edit().putBoolean("show_hidden", showHidden).apply();
                return Unit.INSTANCE;
            case 7:
                NavBarSettings navBarSettings = this.owner.navBarSettings;
                // Reads through isShown rather than the raw key, so its default applies when
                // nothing is stored.
                boolean showNavBar = !navBarSettings.isShown();
                navBarSettings.prefs.edit().putBoolean("show_nav_bar", showNavBar).apply();
                Window window = this.owner.activity.getWindow();
                Intrinsics.checkNotNullExpressionValue(window, "getWindow(...)");
                // Re-reads the value after apply, which updates the in-memory preferences at once,
                // so the window matches what was saved.
                ViewDragCallback.applyNavBarVisibility(window, this.owner.navBarSettings.isShown());
                return Unit.INSTANCE;
            default:
                Context pickerContext = this.owner.activity;
                // Opens another instance of the app list with the pick_nav_app flag set.
                Intent pickNavAppIntent = new Intent(pickerContext, AppListActivity.class).putExtra("pick_nav_app", true);
                Intrinsics.checkNotNullExpressionValue(pickNavAppIntent, "putExtra(...)");
                pickerContext.startActivity(pickNavAppIntent);
                return Unit.INSTANCE;
        }
    }
}
