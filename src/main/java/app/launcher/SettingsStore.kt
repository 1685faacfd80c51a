package app.launcher

import android.content.Context
import android.os.UserManager
import app.compat.putComponentUser
import app.compat.removeWithUser

class SettingsStore(
    context: Context
) {
    val preferences = context.getSharedPreferences(
        "settings",
        Context.MODE_PRIVATE
    )

    val userManager = context.getSystemService(
        Context.USER_SERVICE
    ) as UserManager

    fun setNavApp(
        activityKey: ActivityKey?
    ) {
        // Null removes the stored app instead of writing an empty entry.
        if (activityKey == null) {
            preferences.edit().removeWithUser(
                "nav_app"
            ).apply()
        } else {
            preferences.edit().putComponentUser(
                "nav_app",
                activityKey,
                userManager
            ).apply()
        }
    }
}
