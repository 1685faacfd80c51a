package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo

/**
 * The orientation setting; "parked" is read through the same file.
 */
class ParkStateService(
    context: Context
) {
    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences(
        "settings",
        Context.MODE_PRIVATE
    )

    // A screen orientation constant; unset counts as sensor ("Automatic").
    val orientation: Int
        get() = preferences.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)
}
