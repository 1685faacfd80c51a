/*
 * A favourite that is an app; data-class equality compares its key.
 */
package app.launcher

data class AppFavorite(
    @JvmField val key: ActivityKey
) : FavoriteItem()
