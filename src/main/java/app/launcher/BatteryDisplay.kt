package app.launcher

/**
 * What the status bar shows of the battery. Stored by name under "battery_display".
 */
enum class BatteryDisplay {
    ICON_AND_TEXT,
    ICON_ONLY,
    TEXT_ONLY
}
