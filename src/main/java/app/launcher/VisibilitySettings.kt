package app.launcher

import android.content.Context
import android.content.SharedPreferences

/**
 * Hidden apps: the "hidden" set of package names and "show_hidden".
 */
class VisibilitySettings(
    context: Context
) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences(
        "settings",
        Context.MODE_PRIVATE
    )

    // A copy, so callers can build the new set from it.
    fun hiddenPackages(): HashSet<String> {
        return HashSet(prefs.getStringSet("hidden", null) ?: emptySet())
    }
}
