/*
 * Uses the LauncherApps and UserManager system services to turn activity keys into display info
 * and to start uninstalls. loadActivities groups the requested keys by user and queries each
 * distinct package once per user. It keeps only the returned activities whose component and user
 * match a requested key. toAppInfo builds each entry, using an empty label when none exists and
 * the badged icon at density 0. changeCount casts the application context to MotoLauncherApp, so
 * it fails under any other Application class.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.net.Uri
import android.os.UserManager
import app.limits.Limit
import de.calvador.motolauncher.MotoLauncherApp
import kotlinx.coroutines.flow.StateFlow

class LauncherAppsHelper(
    val context: Context
) {
    companion object {
        val defaultLimit = Limit(21)

        @JvmStatic
        fun toAppInfo(info: LauncherActivityInfo): AppInfo {
            return AppInfo(
                ActivityKey(info.componentName, info.user),
                info.label?.toString() ?: "",
                info.getBadgedIcon(0)
            )
        }
    }

    @JvmField
    val launcherApps = context.getSystemService(
        Context.LAUNCHER_APPS_SERVICE
    ) as LauncherApps

    @JvmField
    val userManager = context.getSystemService(
        Context.USER_SERVICE
    ) as UserManager

    // The app's change counter; it moves on every package change.
    val changeCount: StateFlow<Int>
        get() = (context.applicationContext as MotoLauncherApp).changeCount

    /**
     * For keys pkgA/X and pkgA/Y for user 0 plus pkgB/Z for user 10, this makes one query per
     * user: pkgA for user 0 and pkgB for user 10. Duplicate keys collapse into one entry, and
     * empty input gives an empty map.
     */
    fun loadActivities(activityKeys: Collection<ActivityKey>): HashMap<ActivityKey, AppInfo> {
        val activityKeysSet: MutableSet<ActivityKey> = activityKeys.toMutableSet()

        val appInfos: HashMap<ActivityKey, AppInfo> = hashMapOf()

        activityKeys.groupBy { it.user }.forEach { (user, keys) ->
            keys.map { it.component.packageName }.toSet().forEach { pkg ->
                launcherApps.getActivityList(
                    pkg,
                    user
                ).forEach { info ->
                    val key = ActivityKey(
                        info.componentName,
                        info.user
                    )
                    // getActivityList returns every launchable activity in the package, so
                    // anything not requested is filtered out. Keys that no longer resolve are
                    // simply absent from the result.
                    if (activityKeysSet.contains(key)) {
                        appInfos.put(key, toAppInfo(info))
                    }
                }
            }
        }

        return appInfos
    }

    fun uninstall(activityKey: ActivityKey) {
        // NEW_TASK lets a non-Activity context start this. EXTRA_USER aims the uninstall at the
        // key's profile.
        context.startActivity(
            Intent(
                Intent.ACTION_DELETE,
                Uri.fromParts("package", activityKey.component.packageName, null)
            ).putExtra(
                Intent.EXTRA_USER,
                activityKey.user
            ).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }
}
