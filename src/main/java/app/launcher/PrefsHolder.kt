package app.launcher

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate

/**
 * Holder of the "settings" file. kind only tells the holders apart: none for the theme, 0 battery,
 * 1 cellular, 2 speed.
 */
class PrefsHolder @JvmOverloads constructor(
    context: Context,
    val kind: Int = -1
) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences(
        "settings",
        Context.MODE_PRIVATE
    )

    // Applies "dark_theme" (unset counts as dark) app-wide as the night mode.
    fun initialize() {
        AppCompatDelegate.setDefaultNightMode(
            if (prefs.getBoolean("dark_theme", true)) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
    }

    fun notifyChanged() {
        initialize()
    }

    fun batteryDisplay(): BatteryDisplay {
        val name = prefs.getString("battery_display", null)
        return BatteryDisplay.entries.firstOrNull { it.name == name } ?: BatteryDisplay.ICON_AND_TEXT
    }
}
