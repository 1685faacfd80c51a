/*
 * Exercises, row by row, the settings list that AppListActivity shows after its settings button is
 * tapped, through the LinkAdapter behind the app grid. Each row is a TileItem found by its label.
 * Tapping a row runs its onClick, idles the main looper and re-reads its subtitle. The tests then
 * check the stored value in the settings preferences and the visible effect, such as night mode,
 * window insets, requested orientation, started intents or permission requests. Rows backed by a
 * dialog are completed through TestApps.choose, and TestApps.reset runs before each activity is
 * built so view models are not bound to an earlier test's Application.
 */
package de.calvador.motolauncher

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Process
import android.view.InsetsController
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import app.launcher.ActivityKey
import app.launcher.SettingsStore
import app.panel.LinkAdapter
import app.panel.TileItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestApps.RecordingLauncherApps::class])
class SettingsModeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the preferences again instead of holding one instance.
     */
    private val settings get() = app.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private fun open(): AppListActivity {
        TestApps.reset()
        val activity = Robolectric.buildActivity(AppListActivity::class.java).setup().get()
        // The settings button replaces the app tiles in the grid with the settings rows that the
        // helpers below read.
        activity.binding.settingsButton.performClick()
        return activity
    }

    @Suppress("UNCHECKED_CAST")
    private fun AppListActivity.rows() = (binding.appGrid.adapter as LinkAdapter).items as List<TileItem>

    /**
     * Throws NoSuchElementException when no row carries that label, which also serves as an
     * assertion that the row exists.
     */
    private fun AppListActivity.row(title: String) = rows().first { it.label == title }

    /** Taps the row and returns its new subtitle. */
    private fun AppListActivity.tap(title: String): String? {
        row(title).onClick.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        // The row is looked up again after the click because the adapter may hold a rebuilt item
        // with the new subtitle.
        return row(title).subtitle
    }

    private fun AppListActivity.dialog(tag: String): DialogFragment {
        // Idling first lets the pending fragment transaction commit; if no fragment has the tag,
        // the cast throws.
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun themeTogglesNightMode() {
        // The looper is not idled here: the night mode change recreates the activity.
        val activity = open()
        // Dark is the starting theme; each click flips both the subtitle and AppCompat's default
        // night mode.
        assertEquals("Dark", activity.row("Theme").subtitle)
        activity.row("Theme").onClick.invoke()
        assertEquals("Light", activity.row("Theme").subtitle)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        activity.row("Theme").onClick.invoke()
        assertEquals("Dark", activity.row("Theme").subtitle)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun navAppRowOpensPickerAndShowsChosenLabel() {
        var activity = open()
        // Before a nav app is chosen the subtitle stays None, and the tap only launches
        // AppListActivity again in picker mode.
        assertEquals("None", activity.tap("Navigation app"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AppListActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("pick_nav_app", false))

        // Without glyphs Robolectric trims every label away, so the app is labelled by its package name.
        TestApps.addApp(app, "maps", null)
        TestApps.notifyAdded(app, "maps")
        // The stored nav app points at the maps activity just installed for the current user, so
        // the reopened list can resolve its label.
        SettingsStore(app).setNavApp(ActivityKey(ComponentName("maps", "maps.Main"), Process.myUserHandle()))
        activity = open()
        // The list loads on a background thread; the row shows the label once it is there.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.apps != null) break
            Thread.sleep(10)
        }
        assertEquals("maps", activity.row("Navigation app").subtitle)
    }

    @Test
    fun parkRowSetsPinThenParksOrChangesPin() {
        var activity = open()
        // With no PIN hash stored the row asks for one, and the tap opens ParkActivity in set-PIN
        // mode.
        assertEquals("Set a PIN", activity.row("Park lock").subtitle)
        activity.tap("Park lock")
        var started = shadowOf(activity).nextStartedActivity
        assertEquals(ParkActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("set_pin", false))

        // Any non-empty hash value is enough for the row to treat a PIN as set.
        settings.edit().putString("park_pin_hash", "x").apply()
        activity = open()
        // Once a PIN exists, a long click reports the event handled and opens set-PIN mode to
        // change it. A plain click parks: it starts ParkActivity without the extra, and the
        // settings screen finishes.
        assertTrue(activity.row("Park lock").onLongClick!!.invoke() as Boolean)
        assertTrue(shadowOf(activity).nextStartedActivity.getBooleanExtra("set_pin", false))
        activity.row("Park lock").onClick.invoke()
        started = shadowOf(activity).nextStartedActivity
        assertEquals(ParkActivity::class.java.name, started.component!!.className)
        assertFalse(started.hasExtra("set_pin"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cellularToggles() {
        assertEquals("On", open().tap("Cellular indicator"))
        assertTrue(settings.getBoolean("cellular_enabled", false))
    }

    @Test
    fun batteryCyclesThreeWays() {
        val activity = open()
        // Three taps step through the three battery modes and return to the label shown at the
        // start.
        assertEquals("Icon only", activity.tap("Battery display"))
        assertEquals("Text only", activity.tap("Battery display"))
        assertEquals("Icon and text", activity.tap("Battery display"))
    }

    @Test
    fun hiddenAppsToggle() {
        assertEquals("Shown", open().tap("Hidden apps"))
        assertTrue(settings.getBoolean("show_hidden", false))
    }

    @Test
    fun navBarToggles() {
        val activity = open()
        val bars = WindowInsets.Type.navigationBars()
        // The hidden platform controller tells which bars the window asked to show.
        val controller = activity.window.insetsController as InsetsController
        // Navigation bars are not requested visible at first; the tap both stores show_nav_bar and
        // asks the window to show them.
        assertEquals(0, controller.requestedVisibleTypes and bars)
        assertEquals("Visible", activity.tap("Navigation bar"))
        assertTrue(settings.getBoolean("show_nav_bar", false))
        assertEquals(bars, controller.requestedVisibleTypes and bars)
    }

    @Test
    fun speedTurnsOnOnlyWhenLocationGranted() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true)
        val activity = open()
        assertEquals("Off", activity.tap("GPS speed"))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            request.requestedPermissions.toList()
        )
        // -1 is PackageManager.PERMISSION_DENIED for both permissions. The denial is also recorded
        // on the shadow so the activity's own permission check agrees.
        shadowOf(app).denyPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1, -1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Off", activity.row("GPS speed").subtitle)
        assertFalse(settings.getBoolean("speed_enabled", false))

        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // With the permissions granted, taps toggle the speed row on and off, and the Units row
        // switches to mph.
        assertEquals("On", activity.tap("GPS speed"))
        assertEquals("Off", activity.tap("GPS speed"))
        assertEquals("mph", activity.tap("Units"))
    }

    @Test
    fun noGpsNoSpeedRows() {
        val activity = open()
        // This test does not declare the GPS feature, so neither speed row is offered.
        assertTrue(activity.rows().none { it.label == "GPS speed" || it.label == "Units" })
    }

    @Test
    fun orientationPickedAndApplied() {
        val activity = open()
        // The tap only opens the chooser, so the subtitle still shows the current Automatic value
        // until a row is picked.
        assertEquals("Automatic", activity.tap("Orientation"))
        assertNotNull(activity.dialog("settings.orientation"))
        TestApps.choose(activity, "settings.orientation", "Portrait")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        // The orientation is stored as the raw ActivityInfo constant and applied to the activity
        // at once.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getInt("orientation", -1))
        assertEquals("Portrait", activity.row("Orientation").subtitle)
    }

    @Test
    fun tileSizePickedAndStored() {
        val activity = open()
        assertEquals("Medium", activity.tap("Tile size"))
        val labels = activity.dialog("settings.tileSize").requireArguments().getStringArrayList("labels")
        assertEquals(listOf("Large (6 tiles)", "Medium (12 tiles)", "Small (20 tiles)"), labels)
        TestApps.choose(activity, "settings.tileSize", "Small (20 tiles)")
        // The chosen size is stored as SMALL, while the subtitle uses the short label without the
        // tile count.
        assertEquals("SMALL", settings.getString("tile_size", null))
        assertEquals("Small", activity.row("Tile size").subtitle)
    }

    @Test
    fun privacyPolicyDialogShows() {
        val activity = open()
        activity.tap("Privacy policy")
        assertTrue(activity.dialog("message").dialog!!.isShowing)
    }

    @Test
    fun searchFiltersRowsByTitle() {
        val activity = open()
        activity.binding.searchBox.setText("batt")
        // The lowercase query batt finds Battery display, so the filter matches titles regardless
        // of case.
        assertEquals(listOf("Battery display"), activity.rows().map { it.label })
        activity.binding.searchBox.setText("")
        // An empty query restores the full list, which holds more than five rows.
        assertTrue(activity.rows().size > 5)
    }
}
