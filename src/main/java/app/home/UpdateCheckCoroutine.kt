/*
 * Packs three suspend actions into one function, chosen by caseIndex: 0 deletes one cached update
 * APK, 1 reports whether a SharingCommand is anything but START, and any other index downloads the
 * update feed and turns its JSON into an InstallRecord or null. data must hold what each case
 * casts it to: the app for 0 and an UpdateChecker for the download. The no-argument constructor
 * gives case 1 with no data.
 */
package app.home

import android.content.Context
import de.calvador.motolauncher.MotoLauncherApp
import app.update.HttpStatusException
import app.update.InstallRecord
import app.update.UpdateChecker
import kotlinx.coroutines.flow.SharingCommand
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class UpdateCheckCoroutine(
    val data: Any?,
    val caseIndex: Int
) : suspend (Any?) -> Any? {
    constructor() : this(null, 1)

    override suspend fun invoke(arg: Any?): Any? = when (this.caseIndex) {
        0 -> {
            val context: Context = this.data as MotoLauncherApp
            File(File(context.cacheDir, "updates"), "motoLauncher-dev-b0470dd.apk").delete()
            Unit
        }
        1 -> (arg as SharingCommand) != SharingCommand.START
        else -> {
            // The "update_feed" setting points the check at another feed address.
            val feed = (this.data as UpdateChecker).holderContext.getSharedPreferences("settings", 0)
                .getString("update_feed", "https://downloads.example/nightly/latest")!!
            val connection = (URL(feed).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 15000
                readTimeout = 15000
                setRequestProperty("Accept", "application/json")
                setRequestProperty("User-Agent", "motoLauncher")
            }
            val body = try {
                // Only a 2xx status is read; any other status throws HttpStatusException, and the
                // finally block disconnects either way.
                if (connection.responseCode in 200..299) {
                    connection.inputStream.bufferedReader().use { it.readText() }
                } else {
                    throw HttpStatusException(connection.responseCode)
                }
            } finally {
                connection.disconnect()
            }
            val json = JSONObject(body)
            fun tryConstruct(): InstallRecord? {
                val filename = json.optString("name")
                // Returns null unless name ends in .apk and has no slash, and both version and url
                // are non-null.
                if (!filename.endsWith(".apk") || filename.indexOf('/') >= 0 || json.isNull("version") || json.isNull("url")) return null
                val version = json.getString("version")
                // A relative url is resolved against the feed address.
                val url = URL(URL(feed), json.getString("url")).toString()
                return InstallRecord(version, url, filename)
            }
            // An empty version, or one equal to the fixed string here, also yields null, so no
            // update is offered.
            tryConstruct()?.takeIf { it.versionName.isNotEmpty() && it.versionName != "dev-b0470dd" }
        }
    }
}
