/*
 * Handles fragment results for the app list. Kind 0 applies the action picked from an app tile's
 * menu and re-renders the list. Any other kind saves a link favorite from the link dialog and
 * closes the activity. Hide and unhide rewrite the string set stored under "hidden" in the
 * VisibilitySettings preferences.
 */
package app.home;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.os.Bundle;

import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.R;
import app.launcher.ActivityKey;
import app.launcher.FavoritesStore;
import app.launcher.VisibilitySettings;
import app.launcher.LauncherAppsHelper;
import androidx.fragment.app.FragmentResultListener;
import app.compat.AtomicSupport;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;
import java.util.LinkedHashSet;

public final class AppListResultListener implements FragmentResultListener {
    public final int kind;
    public final AppListActivity activity;

    public AppListResultListener(AppListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        switch (this.kind) {
            case 0:
                kotlin.Lazy hiddenApps = this.activity.hiddenAppsProvider;
                // The app the menu was opened for has to travel in the result bundle, and a bundle
                // without it is rejected with an exception.
                ActivityKey activityKey = AtomicSupport.getComponentUserFromBundle(bundle);
                if (activityKey == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                ComponentName component = activityKey.component;
                // The "row" int is the string resource id of the chosen action, so it is matched
                // against those ids rather than against a position.
                int row = bundle.getInt("row");
                if (row == R.string.tile_action_app_info) {
                    LauncherAppsHelper repository = this.activity.repository;
                    if (repository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repository");
                        throw null;
                    }
                    LauncherApps launcherApps = repository.launcherApps;
                    launcherApps.startAppDetailsActivity(component, activityKey.user, null, null);
                } else if (row == R.string.tile_action_uninstall) {
                    LauncherAppsHelper repository = this.activity.repository;
                    if (repository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repository");
                        throw null;
                    }
                    repository.uninstall(activityKey);
                } else if (row == R.string.tile_action_hide) {
                    // Hiding builds a new set instead of changing the one read back. A package
                    // that is already hidden leaves the contents unchanged, because the set
                    // ignores duplicates.
                    VisibilitySettings hiddenAppsStore = (VisibilitySettings) hiddenApps.getValue();
                    String packageName = component.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                    hiddenAppsStore.getClass();
                    SharedPreferences.Editor editor = hiddenAppsStore.prefs.edit();
                    HashSet hidden = hiddenAppsStore.hiddenPackages();
                    // Capacity is sized for one entry more than the current set, e.g. 3 hidden
                    // packages give room for 4.
                    LinkedHashSet updated = new LinkedHashSet(kotlin.collections.MapsKt.mapCapacity(hidden.size() + 1));
                    updated.addAll(hidden);
                    updated.add(packageName);
                    editor.putStringSet("hidden", updated).apply();
                } else if (row == R.string.tile_action_unhide) {
                    VisibilitySettings hiddenAppsStore = (VisibilitySettings) hiddenApps.getValue();
                    String packageName = component.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                    hiddenAppsStore.getClass();
                    SharedPreferences.Editor editor = hiddenAppsStore.prefs.edit();
                    HashSet hidden = hiddenAppsStore.hiddenPackages();
                    // Unhiding a package that is not in the set writes back the same contents.
                    LinkedHashSet updated = new LinkedHashSet(kotlin.collections.MapsKt.mapCapacity(hidden.size()));
                    // Copies the set without the first entry equal to the package name
                    boolean removed = false;
                    for (Object entry : hidden) {
                        boolean keep = false;
                        if (!removed && Intrinsics.areEqual(entry, packageName)) {
                            removed = true;
                        } else {
                            keep = true;
                        }
                        if (keep) {
                            updated.add(entry);
                        }
                    }
                    editor.putStringSet("hidden", updated).apply();
                }
                // Runs after every row, including ids that match no branch, so a hide or unhide
                // shows at once.
                this.activity.renderCurrentMode();
                return;
            default:
                FavoritesStore favoritesStore = (FavoritesStore) this.activity.favoritesProvider.getValue();
                int slot = bundle.getInt("slot");
                String label = bundle.getString("label");
                // Both label and url are required, and a missing one throws before anything is
                // stored.
                if (label == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                String url = bundle.getString("url");
                if (url == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                favoritesStore.setLink(slot, label, url);
                // Closing after the save returns the user straight from link picking.
                this.activity.finish();
                return;
        }
    }
}
