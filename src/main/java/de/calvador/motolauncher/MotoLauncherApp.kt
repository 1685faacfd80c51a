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
     * Change counter; its value tells when the app load and the home cache are stale.
     */
    private val changeCounter = MutableStateFlow(0)

    /**
     * SupervisorJob keeps one failed load from cancelling the scope; work runs on IO.
     */
    private val appScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO
    )

    val changeCount = changeCounter.asStateFlow()

    override fun onCreate() {
        super.onCreate()
        PrefsHolder(this).initialize()
        // Warms the load at process start so the first activity usually reuses it.
        appScope.launch { loadApps().await() }
        // Deletes the downloaded APK of the running version, if one is left over.
        appScope.launch { UpdateCheckCoroutine(this@MotoLauncherApp, 0).invoke(null) }

        val launcherApps =
            getSystemService(LAUNCHER_APPS_SERVICE)
                    as android.content.pm.LauncherApps

        launcherApps.registerCallback(
            PackageChangeCallback(FavoritesStore(this), changeCounter)
        )
    }

    private var cachedResult: kotlinx.coroutines.Deferred<Any?>? = null
    private var lastVersion = -1

    // Reuses the running load until the package version changes.
    fun loadApps(): kotlinx.coroutines.Deferred<Any?> {
        val version = changeCount.value
        val cached = cachedResult
        // The same Deferred is returned, finished or not, until the change count changes.
        if (cached != null && lastVersion == version) return cached
        lastVersion = version
        val deferred = appScope.async { LauncherCoroutine(this@MotoLauncherApp, 4).invoke(this) }
        cachedResult = deferred
        return deferred
    }
}
