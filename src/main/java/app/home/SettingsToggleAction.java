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
import java.util.List;

/**
 * kind picks the setting. Values 0 to 7 are handled one by one, and any other value opens the app
 * list in navigation-app picking mode.
 */
public final class SettingsToggleAction implements Function0 {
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
                // The set_pin extra opens the park screen to set a PIN rather than to park.
                Intent putExtra = new Intent(context, ParkActivity.class).putExtra("set_pin", true);
                Intrinsics.checkNotNullExpressionValue(putExtra, "putExtra(...)");
                context.startActivity(putExtra);
                ViewDragCallback.disableActivityAnimation(this.owner.activity);
                return Unit.INSTANCE;
            case 1:
                SettingsController settingsController = this.owner;
                FragmentManager fragmentManager = settingsController.activity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
                Context context2 = settingsController.activity;
                String string = context2.getString(R.string.tile_size);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                EnumEntries entries;
                // Builds one (ordinal, label) pair per grid size. The ordinal is the key the
                // "settings.tileSize" result handler gets back.
                ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries = GridSize.getEntries(), 10));
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    Object[] objArr = new Object[2];
                    GridSize gridSize = (GridSize) it.next();
                    int ordinal = gridSize.ordinal();
                    int rows = gridSize.rows;
                    int columns = gridSize.columns;
                    Integer key = ordinal;
                    Resources resources = context2.getResources();
                    List list = SettingsController.options;
                    objArr[0] = context2.getString(ViewDragCallback.tileSizeLabel(gridSize));
                    // The tile count chooses the plural form and fills the label. For example, 3
                    // columns by 4 rows gives 12.
                    objArr[1] = columns * rows;
                    String quantityString = resources.getQuantityString(R.plurals.tile_size_option, columns * rows, objArr);
                    arrayList.add(new Pair(key, quantityString));
                }
                // The current size's ordinal is passed so that option shows as already chosen.
                OptionDialogs.show(fragmentManager, "settings.tileSize", string, arrayList, settingsController.tileSizeSettings.tileSize().ordinal(), null, null, 224);
                return Unit.INSTANCE;
            case 2:
                PrefsHolder prefsHolder = this.owner.themeSettings;
                // An unset preference counts as dark, so the first toggle switches to light.
                boolean z2 = !prefsHolder.prefs.getBoolean("dark_theme", true);
                prefsHolder.prefs.edit().putBoolean("dark_theme", z2).apply();
                // Only the theme change notifies listeners; the other toggles just store the
                // value.
                prefsHolder.notifyChanged();
                return Unit.INSTANCE;
            case 3:
                PrefsHolder prefsHolder2 = this.owner.cellularSettings;
                // An unset preference counts as off, so the first toggle turns it on.
                boolean z3 = !prefsHolder2.prefs.getBoolean("cellular_enabled", false);
                prefsHolder2.prefs.edit().putBoolean("cellular_enabled", z3).apply();
                return Unit.INSTANCE;
            case 4:
                PrefsHolder prefsHolder3 = this.owner.speedSettings;
                // An unset preference counts as metric.
                boolean z4 = !prefsHolder3.prefs.getBoolean("speed_metric", true);
                prefsHolder3.prefs.edit().putBoolean("speed_metric", z4).apply();
                return Unit.INSTANCE;
            case 5:
                PrefsHolder prefsHolder4 = this.owner.batterySettings;
                BatteryDisplay current = prefsHolder4.batteryDisplay();
                // The step wraps around the list. With three entries, index 2 goes to (2 + 1) % 3
                // = 0.
                EnumEntries displays = BatteryDisplay.getEntries();
                // Cycle to the next battery display option, wrapping around
                BatteryDisplay next = (BatteryDisplay) displays.get((displays.indexOf(current) + 1) % displays.size());
                Intrinsics.checkNotNullParameter(next, "value");
                // The choice is stored by enum constant name.
                prefsHolder4.prefs.edit().putString("battery_display", next.name()).apply();
                return Unit.INSTANCE;
            case 6:
                VisibilitySettings visibilitySettings = this.owner.visibilitySettings;
                // Hidden apps start out not shown when the preference is unset.
                boolean z5 = !visibilitySettings.prefs.getBoolean("show_hidden", false);
                visibilitySettings.prefs.edit().putBoolean("show_hidden", z5).apply();
                return Unit.INSTANCE;
            case 7:
                SettingsController settingsController2 = this.owner;
                NavBarSettings navBarSettings = settingsController2.navBarSettings;
                boolean z6 = !navBarSettings.isShown();
                navBarSettings.prefs.edit().putBoolean("show_nav_bar", z6).apply();
                Window window = settingsController2.activity.getWindow();
                Intrinsics.checkNotNullExpressionValue(window, "getWindow(...)");
                // Reads the value back after writing it, so the window follows what was stored.
                ViewDragCallback.applyNavBarVisibility(window, settingsController2.navBarSettings.isShown());
                return Unit.INSTANCE;
            default:
                SettingsController settingsController3 = this.owner;
                Context context3 = settingsController3.activity;
                Intent putExtra2 = new Intent(context3, AppListActivity.class).putExtra("pick_nav_app", true);
                Intrinsics.checkNotNullExpressionValue(putExtra2, "putExtra(...)");
                context3.startActivity(putExtra2);
                return Unit.INSTANCE;
        }
    }
}
