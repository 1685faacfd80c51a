package app.launcher

/**
 * Tile size: the home grid in landscape (rows x columns, transposed in portrait) and the app
 * list's column counts. Stored by name under "tile_size".
 */
enum class GridSize(
    @JvmField val rows: Int,
    @JvmField val columns: Int,
    val landscapeColumns: Int,
    val portraitColumns: Int
) {
    LARGE(2, 3, 4, 3),
    MEDIUM(3, 4, 5, 4),
    SMALL(4, 5, 6, 5)
}
