/*
 * Applies status-bar preference changes to a `StatusBarView`. The key's `hashCode` picks a case
 * and `equals` confirms it, dispatching four keys. The cellular and speed toggles reread the
 * current value from the view's own preference holders and then start or stop that feature.
 * `battery_display` and `speed_metric` trigger a refresh. Other keys are ignored.
 */
package app.panel;

import android.content.SharedPreferences;
import android.view.View;

import app.views.StatusBarViews;

import de.calvador.motolauncher.ui.StatusBarView;

public final class StatusBarPrefsListener
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final StatusBarView statusBar;

    public StatusBarPrefsListener(StatusBarView statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        StatusBarView statusBar = this.statusBar;
        StatusBarViews views = statusBar.views;
        // A null key (sent when all preferences are cleared) changes nothing.
        if (key != null) {
            // A different key with the same hash fails the `equals` check and falls through to
            // `break`.
            switch (key.hashCode()) {
                case -1352007316:
                    if (key.equals("cellular_enabled")) {
                        // Reads from the view's `cellularPrefs` rather than the
                        // `sharedPreferences` argument; a missing value counts as disabled.
                        if (!statusBar.cellularPrefs.prefs.getBoolean("cellular_enabled",
                                false)) {
                            views.cellularIcon.setVisibility(View.GONE);
                            kotlin.jvm.functions.Function0 cellularSubscription = statusBar.cellularSubscription;
                            if (cellularSubscription != null) {
                                // Runs the subscription's invoke() and drops it, so re-enabling
                                // registers a fresh one.
                                cellularSubscription.invoke();
                            }
                            statusBar.cellularSubscription = null;
                            break;
                        } else {
                            // Enabling registers a new subscription; the earlier one was invoked
                            // and dropped when the feature was disabled.
                            statusBar.registerCellular();
                            break;
                        }
                    }
                    break;
                case -1188889783:
                    if (key.equals("speed_enabled")) {
                        // As with cellular, a missing value counts as disabled and stops speed
                        // tracking.
                        if (!statusBar.speedPrefs.prefs.getBoolean("speed_enabled", false)) {
                            statusBar.stopSpeedTracking();
                            break;
                        } else {
                            statusBar.startSpeedTracking();
                            break;
                        }
                    }
                    break;
                case 375525520:
                    if (key.equals("battery_display")) {
                        // The new display setting is applied by `updateBatteryVisibility`.
                        statusBar.updateBatteryVisibility();
                        break;
                    }
                    break;
                case 1845519528:
                    if (key.equals("speed_metric")) {
                        // A unit change is applied only while the speed label is visible; a hidden
                        // label is skipped.
                        if (views.speedText.getVisibility() == View.VISIBLE) {
                            statusBar.updateSpeedUnit();
                            break;
                        }
                    }
                    break;
            }
        }
    }
}
