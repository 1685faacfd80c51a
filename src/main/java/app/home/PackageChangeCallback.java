package app.home;

import android.content.pm.LauncherApps;
import android.os.UserHandle;

import app.launcher.ActivityKey;
import app.launcher.AppFavorite;
import app.launcher.FavoriteItem;
import app.launcher.FavoritesStore;

/**
 * Every package event raises generation by one so observers of the counter reload. A removal also
 * clears the favorites that point to the removed package.
 */
public final class PackageChangeCallback extends LauncherApps.Callback {
    public final FavoritesStore tiles;
    public final u3.o_2 generation;

    public PackageChangeCallback(FavoritesStore tiles, u3.b0_2 generation) {
        super();
        j3.h_2.e(generation, "generation");
        this.tiles = tiles;
        this.generation = generation;
    }

    @Override
    public final void onPackageAdded(String packageName, UserHandle user) {
        j3.h_2.e(packageName, "packageName");
        j3.h_2.e(user, "user");
        u3.b0_2 counter = (u3.b0_2) this.generation;
        counter.j(((Number) counter.i()).intValue() + 1);
    }

    @Override
    public final void onPackageChanged(String packageName, UserHandle user) {
        j3.h_2.e(packageName, "packageName");
        j3.h_2.e(user, "user");
        u3.b0_2 counter = (u3.b0_2) this.generation;
        counter.j(((Number) counter.i()).intValue() + 1);
    }

    @Override
    public final void onPackageRemoved(String packageName, UserHandle user) {
        j3.h_2.e(packageName, "packageName");
        j3.h_2.e(user, "user");
        FavoritesStore favoritesStore = this.tiles;
        favoritesStore.getClass();
        // Clears every favorite slot that points to an activity of the removed package for this user
        for (int i = 0; i < FavoritesStore.slotCount; i++) {
            FavoriteItem slot = favoritesStore.getSlot(i);
            AppFavorite appFavorite = slot instanceof AppFavorite ? (AppFavorite) slot : null;
            ActivityKey activityKey2 = appFavorite != null ? appFavorite.key : null;
            // Both package and user must match, so the same package under another user keeps its
            // slots.
            if (activityKey2 != null && j3.h_2.a(activityKey2.component.getPackageName(), packageName) && j3.h_2.a(activityKey2.user, user)) {
                favoritesStore.clearSlot(i);
            }
        }
        // The counter is raised only after the slots are cleared, so a reload triggered by it
        // already sees them empty.
        u3.b0_2 counter = (u3.b0_2) this.generation;
        counter.j(((Number) counter.i()).intValue() + 1);
    }

    @Override
    public final void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
        j3.h_2.e(packageNames, "packageNames");
        j3.h_2.e(user, "user");
        u3.b0_2 counter = (u3.b0_2) this.generation;
        counter.j(((Number) counter.i()).intValue() + 1);
    }

    @Override
    public final void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
        j3.h_2.e(packageNames, "packageNames");
        j3.h_2.e(user, "user");
        u3.b0_2 counter = (u3.b0_2) this.generation;
        counter.j(((Number) counter.i()).intValue() + 1);
    }
}
