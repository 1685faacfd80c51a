package app.launcher

/**
 * The content of one favourite slot: an app (AppFavorite) or a link (UrlFavorite).
 */
sealed class FavoriteItem
