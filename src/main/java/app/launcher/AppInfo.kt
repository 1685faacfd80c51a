package app.launcher

import android.graphics.drawable.Drawable

/**
 * A loaded launcher activity: its key, label and badged icon.
 */
class AppInfo(
    @JvmField val key: ActivityKey,
    @JvmField val label: String,
    @JvmField val icon: Drawable?
)
