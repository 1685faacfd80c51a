/*
 * Stores the chosen navigation app under "nav_app" in the private "settings" preferences. A null
 * key removes the entry, and a non-null key is written with its user through AtomicSupport. Either
 * way apply() saves without blocking.
 */
package app.launcher

import android.content.Context
import android.os.UserManager
import app.compat.AtomicSupport

class SettingsStore(
    context: Context
) {
    @JvmField
    val preferences = context.getSharedPreferences(
        "settings",
        Context.MODE_PRIVATE
    )

    @JvmField
    val userManager = context.getSystemService(
        Context.USER_SERVICE
    ) as UserManager

    fun setNavApp(
        activityKey: ActivityKey?
    ) {
        if (activityKey == null) {
            AtomicSupport.removeWithUser(
                preferences.edit(),
                "nav_app"
            ).apply()
        } else {
            AtomicSupport.putComponentUser(
                preferences.edit(),
                "nav_app",
                activityKey,
                userManager
            ).apply()
        }
    }
}
