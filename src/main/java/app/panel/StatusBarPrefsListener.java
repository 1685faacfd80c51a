package app.panel;

import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import app.views.StatusBarViews;

import de.calvador.motolauncher.ui.StatusBarView;

public final class StatusBarPrefsListener
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final StatusBarView statusBar;

    public StatusBarPrefsListener(StatusBarView statusBarView) {
        this.statusBar = statusBarView;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        StatusBarView statusBarView = this.statusBar;
        StatusBarViews statusBarViews = statusBarView.views;
        int i = StatusBarView.UNSET;
        if (str != null) {
            // The cases are the String hash codes of the keys, and equals rules out other strings
            // with the same hash.
            switch (str.hashCode()) {
                case -1352007316:
                    if (str.equals("cellular_enabled")) {
                        // The stored value decides what happens, not just the changed key; a
                        // missing value counts as false.
                        if (!statusBarView.cellularPrefs.prefs.getBoolean("cellular_enabled",
                                false)) {
                            ((ImageView) statusBarViews.cellularIcon).setVisibility(8);
                            kotlin.jvm.functions.Function0 cellularSubscription = statusBarView.cellularSubscription;
                            if (cellularSubscription != null) {
                                // Runs the subscription's invoke() and drops it, so re-enabling
                                // registers a fresh one.
                                cellularSubscription.invoke();
                            }
                            statusBarView.cellularSubscription = null;
                            break;
                        } else {
                            statusBarView.registerCellular();
                            break;
                        }
                    }
                    break;
                case -1188889783:
                    if (str.equals("speed_enabled")) {
                        if (!statusBarView.speedPrefs.prefs.getBoolean("speed_enabled", false)) {
                            statusBarView.stopSpeedTracking();
                            break;
                        } else {
                            statusBarView.startSpeedTracking();
                            break;
                        }
                    }
                    break;
                case 375525520:
                    if (str.equals("battery_display")) {
                        statusBarView.updateBatteryVisibility();
                        break;
                    }
                    break;
                case 1845519528:
                    if (str.equals("speed_metric")) {
                        TextView textView = (TextView) statusBarViews.speedText;
                        // A unit change is applied only while the speed label is visible (0 is
                        // VISIBLE); a hidden label is skipped.
                        if (textView.getVisibility() == 0) {
                            statusBarView.updateSpeedUnit();
                            break;
                        }
                    }
                    break;
            }
        }
    }
}
