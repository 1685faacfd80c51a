/*
 * Checks, under Robolectric, how the application reacts to LauncherApps package events. Each event
 * bumps the changeCount flow, and loadApps hands out one cached deferred app list until that
 * counter moves. Test activities are registered on the shadow LauncherApps, and the main looper is
 * idled so the callbacks run before the assertions. A removal also clears the favorite slots in
 * FavoritesStore that point at that package for the current user only.
 */
package de.calvador.motolauncher

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherActivityInfoInternal
import android.content.pm.LauncherApps
import android.os.Looper
import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import org.robolectric.RuntimeEnvironment
import app.compat.AtomicSupport
import app.launcher.ActivityKey
import app.launcher.AppInfo
import app.launcher.AppFavorite
import app.launcher.FavoritesStore
import app.launcher.UrlFavorite
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class MotoLauncherAppTest {
    private val app: MotoLauncherApp = RuntimeEnvironment.getApplication() as MotoLauncherApp
    /**
     * The shadow lets tests register launcher activities and fire package added or removed
     * callbacks by hand.
     */
    private val launcherApps = shadowOf(app.getSystemService(LauncherApps::class.java))
    private val me = Process.myUserHandle()

    /**
     * Builds a LauncherActivityInfo for the component pkg/pkg.Main, owned by user and labelled
     * with its package name; the constructor is reached by reflection and the incremental-state
     * argument is left null.
     */
    private fun activity(pkg: String, user: UserHandle): LauncherActivityInfo {
        val info = ActivityInfo().apply {
            packageName = pkg
            name = "$pkg.Main"
            nonLocalizedLabel = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        }
        return ReflectionHelpers.callConstructor(
            LauncherActivityInfo::class.java,
            ClassParameter.from(Context::class.java, app),
            ClassParameter.from(LauncherActivityInfoInternal::class.java, LauncherActivityInfoInternal(info, null, user))
        )
    }

    @Test
    fun addedPackageMovesTheCounterAndIsLoadedByTheNextLoad() {
        val first = app.loadApps()
        // The load is reused while the counter stands still.
        assertSame(first, app.loadApps())
        // Before the event the list holds no maps entry, so the later assertion proves that the
        // reload picked it up.
        assertTrue((runBlocking { first.await() } as List<AppInfo>).none { it.label == "com.example.maps" })
        val counter = app.changeCount.value

        launcherApps.addActivity(me, activity("com.example.maps", me))
        launcherApps.notifyPackageAdded("com.example.maps")
        // Package callbacks are posted to the main looper; without idling, changeCount would not
        // have moved yet.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(counter + 1, app.changeCount.value)
        val second = app.loadApps()
        assertNotSame(first, second)
        val loaded = runBlocking { second.await() } as List<AppInfo>
        // The shadow held no activities before, so the reloaded list holds exactly the one just
        // added.
        assertEquals(listOf(ActivityKey(android.content.ComponentName("com.example.maps", "com.example.maps.Main"), me)),
            loaded.map { it.key })
    }

    @Test
    fun removedPackageClearsOnlyItsSlotsOfThatUser() {
        // User 10 is registered as a second profile so that slot 1 can point at the same component
        // under another user.
        val work = UserHandle.of(10)
        shadowOf(app.getSystemService(UserManager::class.java)).addUserProfile(work)
        val store = FavoritesStore(app)
        val maps = android.content.ComponentName("com.example.maps", "com.example.maps.Main")
        val other = android.content.ComponentName("com.example.music", "com.example.music.Main")
        val edit = store.preferences.edit()
        // Slots 0 to 2 hold maps for this user, maps for the work profile and another package for
        // this user; slot 3 is a URL link.
        AtomicSupport.putComponentUser(edit, FavoritesStore.slotKey(0), ActivityKey(maps, me), store.userManager)
        AtomicSupport.putComponentUser(edit, FavoritesStore.slotKey(1), ActivityKey(maps, work), store.userManager)
        AtomicSupport.putComponentUser(edit, FavoritesStore.slotKey(2), ActivityKey(other, me), store.userManager)
        edit.apply()
        store.setLink(3, "Maps", "https://maps.example")
        val counter = app.changeCount.value

        launcherApps.notifyPackageRemoved("com.example.maps")
        shadowOf(Looper.getMainLooper()).idle()

        // Only slot 0 matches both the removed package and this user, so only it is cleared; the
        // work-profile slot, the other package and the link survive, and the counter moves by
        // exactly one.
        assertNull(store.getSlot(0))
        assertEquals(AppFavorite(ActivityKey(maps, work)), store.getSlot(1))
        assertEquals(AppFavorite(ActivityKey(other, me)), store.getSlot(2))
        assertEquals(UrlFavorite("Maps", "https://maps.example"), store.getSlot(3))
        assertEquals(counter + 1, app.changeCount.value)
    }
}
