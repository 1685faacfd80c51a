/*
 * Saves favorite slots in the private "favorites" preferences file, using up to three string keys
 * per slot. A slot holding the "link:" marker is a URL favorite whose label and URL sit under the
 * label and URL keys. Any other value under the slot key is read through
 * AtomicSupport.readComponentUser and wrapped as an AppFavorite. setLink and clearSlot both remove
 * all three keys in a single editor, and apply() writes the change without blocking.
 */
package app.launcher

import android.content.Context
import android.os.UserManager
import app.compat.AtomicSupport
import java.util.NoSuchElementException

class FavoritesStore(
    context: Context
) {
    /**
     * The key builders give slot 3 the keys "slot_3", "slot_3_label" and "slot_3_url", so every
     * slot's keys stay distinct.
     */
    companion object {
        @JvmStatic
        fun slotKey(
            slot: Int
        ): String {
            return "slot_$slot"
        }

        @JvmStatic
        fun slotLabelKey(
            slot: Int
        ): String {
            return "slot_${slot}_label"
        }

        @JvmStatic
        fun slotUrlKey(
            slot: Int
        ): String {
            return "slot_${slot}_url"
        }

        @JvmField
        val slotCount: Int

        // Highest slot index over all grid sizes.
        init {
            // If the largest grid is 4 rows by 5 columns, that is 20 cells, so slotCount is 19. An
            // empty GridSize makes companion initialisation throw.
            val cellCounts = GridSize.entries.map { size ->
                size.rows * size.columns
            }
            val maxCells = cellCounts.maxOrNull()
            if (maxCells == null) {
                throw NoSuchElementException()
            } else {
                slotCount = maxCells - 1
            }
        }
    }

    @JvmField
    val preferences = context.getSharedPreferences(
        "favorites",
        Context.MODE_PRIVATE
    )

    @JvmField
    val userManager = context.getSystemService(
        Context.USER_SERVICE
    ) as UserManager

    fun clearSlot(
        slot: Int
    ) {
        // The label and URL keys are removed too, so a cleared former link leaves nothing behind
        // that getSlot could read.
        AtomicSupport.removeWithUser(
            preferences.edit(),
            slotKey(slot)
        ).remove(
            slotLabelKey(slot)
        ).remove(
            slotUrlKey(slot)
        ).apply()
    }

    fun getSlot(
        slot: Int
    ): FavoriteItem? {
        val key = slotKey(slot)
        val value = preferences.getString(
            key,
            null
        )
        return if (value == null) {
            null
        } else {
            // The exact marker string tells link slots apart from app slots.
            if (value == "link:") {
                val url = preferences.getString(
                    slotUrlKey(slot),
                    null
                )
                // A link missing its URL or its label reads as an empty slot.
                if (url == null) {
                    null
                } else {
                    val label = preferences.getString(
                        slotLabelKey(slot),
                        null
                    )
                    if (label == null) {
                        null
                    } else {
                        UrlFavorite(
                            label,
                            url
                        )
                    }
                }
            } else {
                AtomicSupport.readComponentUser(
                    preferences,
                    slotKey(slot),
                    userManager
                )?.let {
                    AppFavorite(it)
                }
            }
        }
    }

    fun setLink(
        slot: Int,
        label: String,
        url: String
    ) {
        // The removals come first in the same editor, and the later puts to the same keys override
        // them. The net result is a fresh link that keeps nothing else the removals dropped.
        AtomicSupport.removeWithUser(
            preferences.edit(),
            slotKey(slot)
        ).remove(
            slotLabelKey(slot)
        ).remove(
            slotUrlKey(slot)
        ).putString(
            slotKey(slot),
            "link:"
        ).putString(
            slotLabelKey(slot),
            label
        ).putString(
            slotUrlKey(slot),
            url
        ).apply()
    }
}
