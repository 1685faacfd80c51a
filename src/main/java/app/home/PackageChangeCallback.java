/*
 * Listens to LauncherApps package events and adds one to a shared generation counter on each
 * event, so collectors of the MutableStateFlow see a change. Only removal touches stored data. It
 * first clears the favorite slots that point at the removed package for the same user, then bumps
 * the counter.
 */
package app.home;

import android.content.pm.LauncherApps;
import android.os.UserHandle;

import app.launcher.ActivityKey;
import app.launcher.AppFavorite;
import app.launcher.FavoriteItem;
import app.launcher.FavoritesStore;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PackageChangeCallback extends LauncherApps.Callback {
    public final FavoritesStore tiles;
    /**
     * A StateFlow does not emit when a value equals the current one, so incrementing makes every
     * event produce a new value.
     */
    public final MutableStateFlow<Integer> generation;

    public PackageChangeCallback(FavoritesStore tiles, MutableStateFlow<Integer> generation) {
        super();
        Intrinsics.checkNotNullParameter(generation, "generation");
        this.tiles = tiles;
        this.generation = generation;
    }

    @Override
    public final void onPackageAdded(String packageName, UserHandle user) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(user, "user");
        MutableStateFlow<Integer> counter = this.generation;
        // E.g. 3 becomes 4.
        counter.setValue(counter.getValue().intValue() + 1);
    }

    @Override
    public final void onPackageChanged(String packageName, UserHandle user) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(user, "user");
        MutableStateFlow<Integer> counter = this.generation;
        counter.setValue(counter.getValue().intValue() + 1);
    }

    @Override
    public final void onPackageRemoved(String packageName, UserHandle user) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(user, "user");
        FavoritesStore favoritesStore = this.tiles;
        favoritesStore.getClass();
        // Clears every favorite slot that points to an activity of the removed package for this user
        for (int i = 0; i < FavoritesStore.slotCount; i++) {
            FavoriteItem slot = favoritesStore.getSlot(i);
            AppFavorite appFavorite = slot instanceof AppFavorite ? (AppFavorite) slot : null;
            ActivityKey key = appFavorite != null ? appFavorite.key : null;
            // Package and user must both match. The same package installed for another user, such
            // as a work profile, keeps its slots.
            if (key != null && Intrinsics.areEqual(key.component.getPackageName(), packageName) && Intrinsics.areEqual(key.user, user)) {
                favoritesStore.clearSlot(i);
            }
        }
        // Bumped after the loop, so the counter only changes once the slots are already cleared.
        MutableStateFlow<Integer> counter = this.generation;
        counter.setValue(counter.getValue().intValue() + 1);
    }

    @Override
    public final void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
        Intrinsics.checkNotNullParameter(packageNames, "packageNames");
        Intrinsics.checkNotNullParameter(user, "user");
        MutableStateFlow<Integer> counter = this.generation;
        counter.setValue(counter.getValue().intValue() + 1);
    }

    /**
     * Unlike removal, packages that become unavailable keep their favorite slots, and only the
     * counter moves.
     */
    @Override
    public final void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
        Intrinsics.checkNotNullParameter(packageNames, "packageNames");
        Intrinsics.checkNotNullParameter(user, "user");
        MutableStateFlow<Integer> counter = this.generation;
        counter.setValue(counter.getValue().intValue() + 1);
    }
}
