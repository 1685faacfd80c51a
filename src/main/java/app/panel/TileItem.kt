package app.panel

import android.graphics.drawable.Drawable
import app.launcher.ActivityKey

// The named form that AppListActivity builds its tiles with. Without an appKey the tile is keyed
// by its title (default bit 64 of the constructor's mask).
fun TileItem(
    title: String,
    subtitle: String? = null,
    icon: Drawable? = null,
    ctaListener: () -> Any?,
    auxListener: (() -> Any?)? = null,
    isDisabled: Boolean = false,
    appKey: ActivityKey? = null
): TileItem = TileItem(title, subtitle, icon, ctaListener, auxListener, isDisabled, appKey, if (appKey == null) 64 else 0)
