package app.launcher

import android.content.Context
import android.content.SharedPreferences

class NavBarSettings(
    context: Context
) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences(
        "settings",
        Context.MODE_PRIVATE
    )

    // The navigation bar is hidden while the setting is unset.
    fun isShown(): Boolean {
        return prefs.getBoolean("show_nav_bar", false)
    }
}
