package app.launcher

import android.content.Context
import android.content.SharedPreferences

class TileSizeSettings(
    context: Context
) {
    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences(
        "settings",
        Context.MODE_PRIVATE
    )

    // Read by name; an unset or unknown name gives MEDIUM.
    fun tileSize(): GridSize {
        val name = preferences.getString("tile_size", null)
        return GridSize.entries.firstOrNull { it.name == name } ?: GridSize.MEDIUM
    }
}
