/*
 * A link favourite; data-class equality compares both label and url.
 */
package app.launcher

data class UrlFavorite(
    @JvmField val label: String,
    @JvmField val url: String
) : FavoriteItem()
