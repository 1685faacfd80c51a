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

/**
 * Fragment result listener for the app list. Kind 0 handles a tile action picked from the row
 * menu; any other kind stores a link into a favorite slot.
 */
public final class AppListResultListener implements FragmentResultListener {
    public final int kind;
    public final AppListActivity activity;

    public AppListResultListener(AppListActivity appListActivity, int i) {
        this.kind = i;
        this.activity = appListActivity;
    }

    @Override
    public final void onFragmentResult(String str, Bundle bundle) {
        int i = this.kind;
        AppListActivity appListActivity = this.activity;
        switch (i) {
            case 0:
                kotlin.Lazy hiddenApps = appListActivity.hiddenAppsProvider;
                // The component and user must be in the result bundle. A missing value throws
                // rather than being silently ignored.
                ActivityKey componentUserFromBundle = AtomicSupport.getComponentUserFromBundle(bundle);
                if (componentUserFromBundle == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                ComponentName component = componentUserFromBundle.component;
                // "row" holds the string resource id of the chosen menu entry, so the label ids
                // double as action codes. An unknown id changes nothing but still re-renders.
                int row = bundle.getInt("row");
                if (row == R.string.tile_action_app_info) {
                    LauncherAppsHelper launcherAppsHelper = appListActivity.repository;
                    // If repository has not been set yet, this path throws instead of opening app
                    // info.
                    if (launcherAppsHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repository");
                        throw null;
                    }
                    LauncherApps launcherApps = launcherAppsHelper.launcherApps;
                    ComponentName componentName = componentUserFromBundle.component;
                    launcherApps.startAppDetailsActivity(componentName, componentUserFromBundle.user, null, null);
                } else if (row == R.string.tile_action_uninstall) {
                    LauncherAppsHelper launcherAppsHelper2 = appListActivity.repository;
                    if (launcherAppsHelper2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repository");
                        throw null;
                    }
                    launcherAppsHelper2.uninstall(componentUserFromBundle);
                } else if (row == R.string.tile_action_hide) {
                    // Hiding is keyed by package name, so every activity of that package is hidden
                    // together.
                    VisibilitySettings hiddenAppsStore = (VisibilitySettings) hiddenApps.getValue();
                    String componentName2 = component.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(componentName2, "getPackageName(...)");
                    hiddenAppsStore.getClass();
                    SharedPreferences.Editor editorEdit = hiddenAppsStore.prefs.edit();
                    HashSet setHidden = hiddenAppsStore.hiddenPackages();
                    // Writes a new set sized for one more entry. Adding a name that is already
                    // hidden leaves the stored set unchanged.
                    LinkedHashSet linkedHashSet = new LinkedHashSet(kotlin.collections.MapsKt.mapCapacity(setHidden.size() + 1));
                    linkedHashSet.addAll(setHidden);
                    linkedHashSet.add(componentName2);
                    editorEdit.putStringSet("hidden", linkedHashSet).apply();
                } else if (row == R.string.tile_action_unhide) {
                    VisibilitySettings hiddenAppsStore2 = (VisibilitySettings) hiddenApps.getValue();
                    String componentName3 = component.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(componentName3, "getPackageName(...)");
                    hiddenAppsStore2.getClass();
                    SharedPreferences.Editor editorEdit2 = hiddenAppsStore2.prefs.edit();
                    HashSet setHidden2 = hiddenAppsStore2.hiddenPackages();
                    // A set holds each name at most once, so dropping the first match removes the
                    // package entirely. Unhiding a package that is not hidden writes back an
                    // unchanged copy.
                    LinkedHashSet linkedHashSet2 = new LinkedHashSet(kotlin.collections.MapsKt.mapCapacity(setHidden2.size()));
                    // Copies the set without the first entry equal to the package name
                    boolean removed = false;
                    for (Object entry : setHidden2) {
                        boolean keep = false;
                        if (!removed && Intrinsics.areEqual(entry, componentName3)) {
                            removed = true;
                        } else {
                            keep = true;
                        }
                        if (keep) {
                            linkedHashSet2.add(entry);
                        }
                    }
                    editorEdit2.putStringSet("hidden", linkedHashSet2).apply();
                }
                // Re-renders after every row, including unknown ones, so the list reflects the new
                // hidden state.
                appListActivity.renderCurrentMode();
                return;
            default:
                FavoritesStore favoritesStore = (FavoritesStore) appListActivity.bottomBarProvider.getValue();
                // A missing "slot" reads as 0, while missing "label" or "url" throws.
                int slot = bundle.getInt("slot");
                String string = bundle.getString("label");
                if (string == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                String string2 = bundle.getString("url");
                if (string2 == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                favoritesStore.setLink(slot, string, string2);
                // The picker closes once the link is saved.
                appListActivity.finish();
                return;
        }
    }
}
