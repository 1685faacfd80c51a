/*
 * Exposes loaded app data as a state flow that reloads on every change-counter value and starts as
 * null until the first load completes; a plain settings-mode flag sits beside it.
 */
package app.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import de.calvador.motolauncher.MotoLauncherApp
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class LauncherViewModel(app: Application) : AndroidViewModel(app) {
	/**
	 * This is a raw field with no accessors, and writing it notifies no one.
	 */
	@JvmField
	var settingsMode: Boolean = false

	// Reloads the app data each time the application's change counter emits.
	val state = getApplication<MotoLauncherApp>().let { launcherApp ->
		launcherApp.changeCount
			.map { launcherApp.loadApps().await() }
			.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
	}
}
