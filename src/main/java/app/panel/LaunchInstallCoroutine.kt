package app.panel

import android.os.SystemClock
import app.update.InstallRecord
import kotlin.jvm.internal.Ref

suspend fun StatusViewModel.launchInstall(r: InstallRecord): Unit {
            // Progress callback: samples elapsed time and byte count to publish a copy speed.
            val prev = Ref.LongRef()
            val lastTime = Ref.LongRef()
            lastTime.element = SystemClock.elapsedRealtime()

            val block = SpeedSampler(lastTime, this, prev)

            val intent = updateChecker.apkShareUri(r, block)
            events.send(InstallRequest(intent))
}
