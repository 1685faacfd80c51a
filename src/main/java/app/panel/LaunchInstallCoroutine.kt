package app.panel

import android.os.SystemClock
import app.update.InstallRecord

suspend fun StatusViewModel.launchInstall(r: InstallRecord): Unit {
            // Progress callback: samples elapsed time and byte count to publish a copy speed.
            var prev = 0L
            var lastTime = SystemClock.elapsedRealtime()

            val block: suspend (InstallRecord) -> Unit = { rec ->
                rec.apply {
                    val now = SystemClock.elapsedRealtime()
                    val dtMs = now - lastTime
                    // Skipping samples within the same millisecond avoids dividing by zero.
                    if (dtMs > 0) {
                        lastTime = now
                        // Example: 500,000 new bytes over 250 ms gives 500000 * 1000 / 250 =
                        // 2,000,000 bytes per second.
                        val bps = (total - prev) * 1000L / dtMs
                        prev = total
                        copySpeed = formatSpeed(getApplication(), bps)

                    }
                 }
            }

            val intent = buildInstallIntent(r, block)
            updates.send(InstallReady(intent))
}
