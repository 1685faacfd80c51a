/*
 * Checks which feed entries UpdateChecker.fetchUpdate accepts. Each case writes a JSON object into
 * the file a local UpdateServer serves and runs the suspend call blocking. A name not ending in
 * .apk, a name that climbs with "../", a missing or empty version and a missing URL each give
 * null. A valid entry gives an InstallRecord whose URL is made absolute.
 */
package app.update

import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.UpdateServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateFeedTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var feed: File
    private lateinit var server: UpdateServer
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before fun start() {
        feed = folder.newFile("feed.json")
        server = UpdateServer(feed, folder.newFolder("apk"))
        // commit writes synchronously, so the feed setting is in place before the first fetch
        // reads it.
        context.getSharedPreferences("settings", 0).edit().putString("update_feed", server.feedUrl()).commit()
    }

    @After fun stop() = server.close()

    private fun fetch(json: String): InstallRecord? {
        feed.writeText(json)
        return runBlocking { UpdateChecker(context).fetchUpdate() }
    }

    @Test fun feedRefusesBadReleasesAndResolvesRelativeUrls() {
        assertNull(fetch("""{"name":"motoLauncher-2.zip","version":"2","url":"apk/a"}"""))
        assertNull(fetch("""{"name":"../motoLauncher-2.apk","version":"2","url":"apk/a"}"""))
        assertNull(fetch("""{"name":"motoLauncher-2.apk","url":"apk/a"}"""))
        assertNull(fetch("""{"name":"motoLauncher-2.apk","version":"2"}"""))
        assertNull(fetch("""{"name":"motoLauncher-2.apk","version":"","url":"apk/a"}"""))
        // Dropping "feed" from the feed URL leaves its directory, which "apk/motoLauncher-2.apk"
        // is resolved against.
        val base = server.feedUrl().removeSuffix("feed")
        assertEquals(InstallRecord("2", base + "apk/motoLauncher-2.apk", "motoLauncher-2.apk"),
            fetch("""{"name":"motoLauncher-2.apk","version":"2","url":"apk/motoLauncher-2.apk"}"""))
    }
}
