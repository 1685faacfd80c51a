package app.home

import java.nio.ByteBuffer

/**
 * Emoji metadata table found by ViewDragCallback.parseMetadata: the buffer, the table's position
 * in it, and the start and size of the table's field offsets (vtable).
 */
class MetadataList {
    @JvmField var buffer: ByteBuffer? = null
    @JvmField var position = 0
    @JvmField var vtableStart = 0
    @JvmField var vtableSize = 0
}
