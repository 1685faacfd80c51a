/*
 * Supplies one object chosen by mode: 0 gives a ParkService, 1 a ParkStateService, any other value
 * the activity's ActivityManager system service.
 */
package app.home

import android.app.ActivityManager
import app.launcher.ParkService
import app.launcher.ParkStateService
import de.calvador.motolauncher.ParkActivity

class ParkServiceProvider(val activity: ParkActivity, val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (this.mode) {
        0 -> ParkService(this.activity)
        1 -> ParkStateService(this.activity)
        else -> this.activity.getSystemService("activity") as ActivityManager
    }
}
