package app.home;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.os.Bundle;

import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.R;
import app.launcher.ActivityKey;
import app.launcher.FavoritesStore;
import de.calvador.motolauncher.app.launcher.HiddenAppsStore;
import app.launcher.LauncherAppsHelper;
import y0.q0_2;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Fragment result listener for the app list. Kind 0 handles a tile action picked from the row
 * menu; any other kind stores a link into a favorite slot.
 */
public final class AppListResultListener implements q0_2 {
    public final int kind;
    public final AppListActivity activity;

    public AppListResultListener(AppListActivity appListActivity, int i) {
        this.kind = i;
        this.activity = appListActivity;
    }

    @Override
    public final void b(Bundle bundle, String str) {
        int i = this.kind;
        AppListActivity appListActivity = this.activity;
        switch (i) {
            case 0:
                w2.e_2 hiddenApps = appListActivity.hiddenAppsProvider;
                // The component and user must be in the result bundle. A missing value throws
                // rather than being silently ignored.
                ActivityKey componentUserFromBundle = r.a_2.j(bundle);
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
                        j3.h_2.g("repository");
                        throw null;
                    }
                    LauncherApps launcherApps = launcherAppsHelper.launcherApps;
                    ComponentName componentName = componentUserFromBundle.component;
                    launcherApps.startAppDetailsActivity(componentName, componentUserFromBundle.user, null, null);
                } else if (row == R.string.tile_action_uninstall) {
                    LauncherAppsHelper launcherAppsHelper2 = appListActivity.repository;
                    if (launcherAppsHelper2 == null) {
                        j3.h_2.g("repository");
                        throw null;
                    }
                    launcherAppsHelper2.uninstall(componentUserFromBundle);
                } else if (row == R.string.tile_action_hide) {
                    // Hiding is keyed by package name, so every activity of that package is hidden
                    // together.
                    HiddenAppsStore hiddenAppsStore = (HiddenAppsStore) hiddenApps.a();
                    String componentName2 = component.getPackageName();
                    j3.h_2.d(componentName2, "getPackageName(...)");
                    hiddenAppsStore.getClass();
                    SharedPreferences.Editor editorEdit = hiddenAppsStore.preferences.edit();
                    HashSet setHidden = hiddenAppsStore.hidden();
                    // Writes a new set sized for one more entry. Adding a name that is already
                    // hidden leaves the stored set unchanged.
                    LinkedHashSet linkedHashSet = new LinkedHashSet(x2.r_2.H(setHidden.size() + 1));
                    linkedHashSet.addAll(setHidden);
                    linkedHashSet.add(componentName2);
                    editorEdit.putStringSet("hidden", linkedHashSet).apply();
                } else if (row == R.string.tile_action_unhide) {
                    HiddenAppsStore hiddenAppsStore2 = (HiddenAppsStore) hiddenApps.a();
                    String componentName3 = component.getPackageName();
                    j3.h_2.d(componentName3, "getPackageName(...)");
                    hiddenAppsStore2.getClass();
                    SharedPreferences.Editor editorEdit2 = hiddenAppsStore2.preferences.edit();
                    HashSet setHidden2 = hiddenAppsStore2.hidden();
                    // A set holds each name at most once, so dropping the first match removes the
                    // package entirely. Unhiding a package that is not hidden writes back an
                    // unchanged copy.
                    LinkedHashSet linkedHashSet2 = new LinkedHashSet(x2.r_2.H(setHidden2.size()));
                    // Copies the set without the first entry equal to the package name
                    boolean removed = false;
                    for (Object entry : setHidden2) {
                        boolean keep = false;
                        if (!removed && j3.h_2.a(entry, componentName3)) {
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
                appListActivity.renderCurrentMode2();
                return;
            default:
                FavoritesStore favoritesStore = (FavoritesStore) appListActivity.bottomBarProvider.a();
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
