/*
 * Holds an 8-slot synchronized pool, an insertion-ordered map and set, and a volatile closed flag;
 * closeOrThrow releases one resource through ObjectUtils.closeAny.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import androidx.core.util.Pools;

public final class CloseableRegistry {
    public final Pools.SynchronizedPool pool = new Pools.SynchronizedPool(8);
    public final LinkedHashMap entries = new LinkedHashMap();
    public final LinkedHashSet closeables = new LinkedHashSet();
    public volatile boolean closed;

    /**
     * A null argument is skipped. Any failure, checked or unchecked, is rethrown wrapped in a
     * RuntimeException.
     */
    public static void closeOrThrow(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                ObjectUtils.closeAny(closeable);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
