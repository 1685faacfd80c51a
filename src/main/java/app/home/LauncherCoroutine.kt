/*
 * Runs one of several coroutine jobs, chosen by a mode number, when invoked as a suspend function.
 * Modes 0 to 3 link an app-list activity's flows to dialogs and re-rendering, with modes 1 and 3
 * running only while the activity is STARTED. Any other mode loads activities for the application.
 */
package app.home

import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.calvador.motolauncher.AppListActivity
import de.calvador.motolauncher.MotoLauncherApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import androidx.lifecycle.loadActivities
import app.launcher.LauncherAppsHelper

class LauncherCoroutine(private val context: ContextWrapper, private val mode: Int) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Each mode casts the context to the type it needs, so a mismatched context throws
        // ClassCastException.
        return when (mode) {
            0 -> {
                val activity = context as AppListActivity
                // Nulls are dropped, so UpdateCollector in mode 0 receives only non-null state.
                activity.viewModel.state.filterNotNull().collect(UpdateCollector(activity, 0))
            }
            1 -> {
                val activity = context as AppListActivity
                // On each start, a fresh mode-0 instance collects the state, and that collection
                // is cancelled when the activity falls below STARTED.
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) { LauncherCoroutine(activity, 0)(this) }
                Unit
            }
            2 -> {
                val activity = context as AppListActivity
                // The first emission is skipped; only later updates trigger a re-render.
                activity.repository.changeCount.drop(1).collect(ActivityCollector(0, activity))
            }
            3 -> {
                val activity = context as AppListActivity
                // The update events go to the dialogs while the list is started.
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The update row follows the state: checking, download progress, idle.
                    launch { activity.updateModel.stateFlow.drop(1).collect { activity.renderCurrentMode() } }
                    // This collection and the sibling launch share the repeatOnLifecycle scope, so
                    // both stop together when the activity stops.
                    activity.updateModel.eventFlow.collect(UpdateCollector(activity, 1))
                }
                Unit
            }
            else -> {
                val app = context as MotoLauncherApp
                // The result of loadActivities becomes this call's result.
                LauncherAppsHelper(app).loadActivities()
            }
        }
    }
}
