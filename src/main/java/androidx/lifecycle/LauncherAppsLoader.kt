package androidx.lifecycle

import android.content.pm.LauncherActivityInfo
import android.os.UserHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.launcher.AppInfo
import app.launcher.LauncherAppsHelper

/**
 * Returns the activities of every user profile, leaving out those of this app's own package,
 * sorted case-insensitively.
 */
internal suspend fun LauncherAppsHelper.loadActivities(): List<AppInfo> = coroutineScope {
    val excludePackage = context.packageName
    val rawAppList: MutableList<LauncherActivityInfo> = ArrayList()
    val profiles: MutableList<UserHandle> = userManager.userProfiles
    // A null package name asks for every launchable activity in that profile; only this app's own
    // package is filtered out.
    profiles.forEach { profile: UserHandle? ->
        rawAppList.addAll(
            launcherApps.getActivityList(null, profile)
                .filterNot { info -> info.applicationInfo.packageName == excludePackage },
        )
    }
    // Each activity is converted in its own coroutine; awaitAll keeps the original order.
    val appList = rawAppList
        .map { info -> async(Dispatchers.Default) { LauncherAppsHelper.toAppInfo(info) } }
        .awaitAll()
    // The sort is stable, so labels that differ only in case keep their profile and load order.
    appList.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.label.toString() })
}
