/*
 * Checks how FavoritesStore reads and writes link slots, using the raw preference entries it
 * keeps. A slot marked "link:" reads as a UrlFavorite only when both its URL and label entries
 * exist. setLink replaces an app slot that was written in AtomicSupport's component-and-user
 * format and also clears that slot's companion user entry.
 */
package app.launcher

import android.content.ComponentName
import android.os.UserHandle
import android.os.UserManager
import org.robolectric.RuntimeEnvironment
import app.compat.AtomicSupport
import de.calvador.motolauncher.MotoLauncherApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FoundationTest {
    private val app: MotoLauncherApp = RuntimeEnvironment.getApplication() as MotoLauncherApp

    @Test
    fun linkSlotsNeedLabelAndUrlAndReplaceAnApp() {
        val store = FavoritesStore(app)
        // A link marker with only its URL, or only its label, reads as an empty slot.
        store.preferences.edit()
            .putString(FavoritesStore.slotKey(0), "link:").putString(FavoritesStore.slotUrlKey(0), "https://a.example")
            .putString(FavoritesStore.slotKey(1), "link:").putString(FavoritesStore.slotLabelKey(1), "A")
            .apply()
        assertNull(store.getSlot(0))
        assertNull(store.getSlot(1))

        // An app of another profile stores its user too; setLink leaves nothing of it behind.
        val work = UserHandle.of(10)
        // Adding the handle as a profile lets the store's UserManager find a serial number for
        // user 10.
        shadowOf(app.getSystemService(UserManager::class.java)).addUserProfile(work)
        val appKey = ActivityKey(ComponentName("com.example.maps", "com.example.maps.Main"), work)
        // The slot is written in AtomicSupport's format, under the same key and with the same
        // UserManager the store reads with.
        AtomicSupport.putComponentUser(store.preferences.edit(), FavoritesStore.slotKey(2), appKey, store.userManager).apply()
        assertEquals(AppFavorite(appKey), store.getSlot(2))
        store.setLink(2, "Maps", "https://maps.example")
        assertEquals(UrlFavorite("Maps", "https://maps.example"), store.getSlot(2))
        // Only the link entries remain; the profile's serial is gone.
        assertFalse(store.preferences.contains(AtomicSupport.userKey(FavoritesStore.slotKey(2))))
    }
}
