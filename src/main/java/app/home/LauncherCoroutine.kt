package app.home

import android.content.ContextWrapper
import androidx.lifecycle.j0_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.v0_2
import de.calvador.motolauncher.AppListActivity
import de.calvador.motolauncher.MotoLauncherApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import app.launcher.AppLoader

/**
 * Each mode runs one body. Modes 0 to 3 cast context to AppListActivity and any other mode casts
 * it to MotoLauncherApp, so a mismatched context throws ClassCastException.
 */
class LauncherCoroutine(private val context: ContextWrapper, private val mode: Int) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (mode) {
            0 -> {
                val activity = context as AppListActivity
                // The initial null of state is filtered out, so the collector only receives loaded
                // data.
                activity.viewModel.state.filterNotNull().collect(AppListCollector(activity, 0))
            }
            1 -> {
                val activity = context as AppListActivity
                v0_2.h(activity, LauncherCoroutine(activity, 0))
                Unit
            }
            2 -> {
                val activity = context as AppListActivity
                // The first emission is skipped; only later updates trigger a re-render.
                activity.repository.updates.drop(1).collect(ActivityCollector(0, activity))
            }
            3 -> {
                val activity = context as AppListActivity
                v0_2.h(activity, j0_2(activity, null, 1))
                Unit
            }
            else -> {
                val app = context as MotoLauncherApp
                coroutineScope(n0_2(AppLoader(app), null))
            }
        }
    }
}
