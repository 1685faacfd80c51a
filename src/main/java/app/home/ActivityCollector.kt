/*
 * Refreshes a screen each time a flow emits, with the action chosen by a mode number fixed at
 * construction; the emitted value is never read.
 */
package app.home

import de.calvador.motolauncher.AppListActivity
import de.calvador.motolauncher.HomeActivity
import kotlinx.coroutines.flow.FlowCollector

class ActivityCollector(private val mode: Int, private val target: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val activity = target as AppListActivity
                // Renders only while settings mode is on, so emissions outside settings mode are
                // ignored.
                if (activity.viewModel.settingsMode) {
                    activity.renderCurrentMode()
                }
            }
            1 -> {
                val activity = target as HomeActivity
                activity.rebuildGrid()
            }
        }
    }
}
