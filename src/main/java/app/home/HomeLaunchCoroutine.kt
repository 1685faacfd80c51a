package app.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.calvador.motolauncher.HomeActivity
import de.calvador.motolauncher.MotoLauncherApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop

class HomeLaunchCoroutine private constructor(
    val mode: Int,
    val activity: HomeActivity,
    val app: MotoLauncherApp,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Argument order picks the mode: (activity, app) gives 1 and (app, activity) gives 0.
     */
    constructor(activity: HomeActivity, app: MotoLauncherApp) : this(1, activity, app)

    constructor(app: MotoLauncherApp, activity: HomeActivity) : this(0, activity, app)

    override suspend fun invoke(scope: CoroutineScope) {
        // Mode 1 starts a mode-0 instance each time the activity reaches STARTED, so the change
        // count is collected only while it is started.
        when (this.mode) {
            // The first emission is skipped: onResume has just rebuilt the grid for it.
            0 -> this.app.changeCount.drop(1).collect(
                ActivityCollector(1, this.activity)
            )
            else -> this.activity.repeatOnLifecycle(Lifecycle.State.STARTED, HomeLaunchCoroutine(this.app, this.activity))
        }
    }
}
