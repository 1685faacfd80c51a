package de.calvador.motolauncher

import app.launcher.FavoritesStore
import app.launcher.PrefsHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.home.LauncherCoroutine
import app.home.PackageChangeCallback
import app.home.UpdateCheckCoroutine

class MotoLauncherApp : android.app.Application() {

    /**
     * Change counter; its value is read as prefs to tell when the app load and the home cache are
     * stale.
     */
    private val settingsFlow = MutableStateFlow(0)

    /**
     * SupervisorJob keeps one failed load from cancelling the scope; work runs on IO.
     */
    private val appScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO
    )

    val prefs = settingsFlow.asStateFlow()

    override fun onCreate() {
        super.onCreate()
        PrefsHolder(this).initialize()
        // Warms the load at process start so the first activity usually reuses it.
        appScope.launch { computeResult().await() }
        // Deletes the downloaded APK of the running version, if one is left over.
        appScope.launch { UpdateCheckCoroutine(this@MotoLauncherApp, 0).invoke(null) }

        val launcherApps =
            getSystemService(LAUNCHER_APPS_SERVICE)
                    as android.content.pm.LauncherApps
        val userManager = getSystemService(android.content.Context.USER_SERVICE)
                as android.os.UserManager

        launcherApps.registerCallback(
            PackageChangeCallback(FavoritesStore(this), settingsFlow)
        )
    }

    private var cachedResult: kotlinx.coroutines.Deferred<Any?>? = null
    private var lastVersion = -1

    // Reuses the running load until the package version changes.
    fun computeResult(): kotlinx.coroutines.Deferred<Any?> {
        val version = prefs.value
        val cached = cachedResult
        // The same Deferred is returned, finished or not, until the prefs value changes.
        if (cached != null && lastVersion == version) return cached
        lastVersion = version
        val deferred = appScope.async { LauncherCoroutine(this@MotoLauncherApp, 4).invoke(this) }
        cachedResult = deferred
        return deferred
    }
}
