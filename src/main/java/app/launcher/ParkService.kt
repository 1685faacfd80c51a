package app.launcher

import android.content.Context
import android.content.SharedPreferences

/**
 * The park lock's store: "parked", "park_pin_salt" and "park_pin_hash".
 */
class ParkService(
    context: Context
) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences(
        "settings",
        Context.MODE_PRIVATE
    )
}
