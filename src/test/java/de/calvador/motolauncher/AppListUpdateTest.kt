/*
 * Runs the update check and download from AppListActivity's settings list against a local
 * UpdateServer that serves a feed file and a folder of APKs. start() builds the activity, points
 * the "update_feed" setting at the server and switches to settings. There, a "check for updates"
 * row shows the current version or the download progress as its subtitle. Each test taps that row
 * and polls the main looper until a dialog, a status text or a started activity appears.
 */
package de.calvador.motolauncher

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.UpdateServer
import java.io.File
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppListUpdateTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var feed: File
    private lateinit var apkDir: File
    private lateinit var server: UpdateServer
    private lateinit var activity: AppListActivity

    @Before fun start() {
        TestApps.reset()
        feed = folder.newFile("feed.json")
        apkDir = folder.newFolder("apk")
        server = UpdateServer(feed, apkDir)
        activity = Robolectric.buildActivity(AppListActivity::class.java).setup().get()
        // The feed is set only after the activity exists, because the setting has to go into the
        // context its update model holds.
        setFeed(server.feedUrl())
        activity.binding.settingsButton.performClick()
        idle()
    }

    @After fun stop() = server.close()

    // AndroidX keeps the first test's Application in its view model factory, so the setting and
    // the cache are those of the context the update code holds.
    private fun updateContext() = activity.updateModel.updateChecker.holderContext

    private fun setFeed(url: String) =
        updateContext().getSharedPreferences("settings", 0).edit().putString("update_feed", url).commit()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles the main looper and tests condition about every 10 ms. It fails with "no <what>" after
     * ten seconds of wall-clock time.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("no $what")
            Thread.sleep(10)
        }
    }

    private fun updateRow(): View {
        val grid = activity.binding.appGrid
        // Measuring and laying out the grid at 480 by 4000 pixels binds enough rows to find the
        // update row among the children. first throws if no row carries that label.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 480, 4000)
        return (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.label)?.text == activity.getString(R.string.check_for_updates) }
    }

    private fun rowStatus() = updateRow().findViewById<TextView>(R.id.subtitle)!!.text.toString()

    /**
     * Returns the AlertDialog of the dialog fragment with this tag, or null while none is shown.
     */
    private fun dialog(tag: String) =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog as AlertDialog?

    private fun message() = dialog("message")?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test fun sameVersionIsNoUpdate() {
        // The feed offers the same version the idle row shows as its subtitle, so the answer is
        // the no-update message.
        feed.writeText("""{"name":"motoLauncher-dev-b0470dd.apk","version":"dev-b0470dd","url":"apk/motoLauncher-dev-b0470dd.apk"}""")
        updateRow().performClick()
        waitFor("answer") { message() != null }
        assertEquals(activity.getString(R.string.update_none), message())
        assertEquals("dev-b0470dd", rowStatus())
    }

    @Test fun downloadShowsProgressAndStartsTheInstaller() {
        // 300 000 bytes of a repeating byte pattern, so the copy check below compares real
        // content.
        val apk = ByteArray(300_000) { it.toByte() }
        File(apkDir, "motoLauncher-dev-c0ffee.apk").writeBytes(apk)
        feed.writeText("""{"name":"motoLauncher-dev-c0ffee.apk","version":"dev-c0ffee","url":"apk/motoLauncher-dev-c0ffee.apk"}""")
        // Two hold points split the transfer. Each awaitHeld waits until the transfer stops at
        // one, and release lets it go on.
        server.holdAt(100_000, 200_000)
        updateRow().performClick()
        waitFor("download offer") { dialog("update.download") != null }
        dialog("update.download")!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Bytes before the first hold arrive within one clock instant and are not sampled.
        server.awaitHeld()
        // Advancing the looper clock by a second between the holds gives the sampled bytes a time
        // span, so a rate can be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        server.release()
        server.awaitHeld()
        // The subtitle must show a whole percent, a middle dot and a rate in MB/s with one
        // decimal, using a point or a comma as the separator.
        waitFor("progress in the row") { rowStatus().matches(Regex("\\d+% · \\d+[.,]\\d MB/s")) }
        server.release()
        waitFor("installer") { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The installer gets the cached APK through a content URI of the app's file provider under
        // updates/.
        assertEquals("content://de.calvador.motolauncher.fileprovider/updates/motoLauncher-dev-c0ffee.apk", intent.data?.toString())
        // The downloaded file in the update context's cache must match the served bytes exactly.
        assertArrayEquals(apk, File(updateContext().cacheDir, "updates/motoLauncher-dev-c0ffee.apk").readBytes())
        // After the installer starts, the row goes back to showing the version.
        waitFor("idle row") { rowStatus() == "dev-b0470dd" }
    }

    @Test fun notFoundAndRefusedConnectionGiveTheirMessages() {
        server.failWith(404)
        updateRow().performClick()
        waitFor("404 answer") { message() != null }
        // A 404 from the server gets the not-found reason inside the general failure text.
        assertEquals(activity.getString(R.string.update_failed, activity.getString(R.string.update_error_not_found)), message())
        dialog("message")!!.dismiss()
        // Binding port 0 gets a free port, and use closes the socket, so nothing listens there and
        // connecting is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        setFeed("http://127.0.0.1:$closedPort/feed")
        idle()
        updateRow().performClick()
        val offline = activity.getString(R.string.update_failed, activity.getString(R.string.update_error_offline))
        // Waiting for this exact text means no other message can end the wait.
        waitFor("offline answer") { message() == offline }
    }
}
