package app.panel

import android.os.SystemClock
import app.update.InstallRecord
import kotlin.jvm.internal.Ref

suspend fun StatusViewModel.launchInstall(release: InstallRecord): Unit {
            // Progress callback: samples elapsed time and byte count to publish a copy speed.
            val lastTotal = Ref.LongRef()
            val lastTime = Ref.LongRef()
            lastTime.element = SystemClock.elapsedRealtime()

            val sampler = SpeedSampler(lastTime, this, lastTotal)

            val intent = updateChecker.apkShareUri(release, sampler)
            events.send(InstallRequest(intent))
}
