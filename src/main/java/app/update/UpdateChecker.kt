package app.update

import android.content.Context
import app.home.UpdateCheckCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** A release named by the update feed: its version, the APK address and the APK file name. */
data class InstallRecord(@JvmField val versionName: String, @JvmField val apkUrl: String, @JvmField val apkName: String)

/** A non-2xx answer of the update server. */
class HttpStatusException(@JvmField val statusCode: Int) : IOException("HTTP $statusCode")

/** Holds the app context for the update check (the feed fetch) and the APK download. */
class UpdateChecker(val holderContext: Context) {

    /**
     * Fetches the feed off the main thread. Null when its version is empty or is this build's own
     * ("dev-b0470dd"), or when its name, version or url is unusable.
     */
    suspend fun fetchUpdate(): InstallRecord? =
        withContext(Dispatchers.IO) { UpdateCheckCoroutine(this@UpdateChecker, 2).invoke(null) as InstallRecord? }

    /**
     * Downloads the APK into cacheDir/updates/<apkName>, reporting (downloaded, total) bytes; total
     * is -1 when the server sends no length. A finished file of the same name is reused.
     */
    fun downloadApk(record: InstallRecord, onProgress: (Long, Long) -> Unit): File {
        val dir = File(holderContext.cacheDir, "updates")
        val file = File(dir, record.apkName)
        if (file.exists()) return file
        dir.mkdirs()
        // The download goes to a side file and takes the APK's name only once it is complete.
        val part = File(dir, record.apkName + ".part")
        val conn = (URL(record.apkUrl).openConnection() as HttpURLConnection).apply {
            connectTimeout = 15000
            readTimeout = 15000
            setRequestProperty("User-Agent", "motoLauncher")
        }
        try {
            if (conn.responseCode !in 200..299) throw HttpStatusException(conn.responseCode)
            val total = conn.contentLengthLong
            conn.inputStream.use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var downloaded = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        downloaded += read
                        onProgress(downloaded, total)
                    }
                }
            }
        } finally {
            conn.disconnect()
        }
        part.renameTo(file)
        return file
    }
}
