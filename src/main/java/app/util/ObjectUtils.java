/*
 * Static helpers for string joins, a failure value for a bad list cast, RecyclerView description
 * text, constraint-type names, and closeAny, which releases a resource according to its runtime
 * type.
 */
package app.util;

import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ObjectUtils {
    /**
     * The element's class is read first, so a null element throws NullPointerException and a bad
     * index throws IndexOutOfBoundsException here. Otherwise a new ClassCastException is returned,
     * not thrown, and the caller throws it.
     */
    public static ClassCastException classCastFailure(ArrayList list, int index) {
        list.get(index).getClass();
        return new ClassCastException();
    }

    public static String concat(String text, String suffix) {
        return text + suffix;
    }

    /**
     * Example: ("size ", 3, "x", 4) gives "size 3x4".
     */
    public static String concatWithInts(String text, int first, String middle, int second) {
        return new StringBuilder(text).append(first).append(middle).append(second).toString();
    }

    // Releases the object by whatever means its type offers.
    public static void closeAny(AutoCloseable closeable) throws Exception {
        // The parameter is typed AutoCloseable, so any non-null argument ends here through
        // close(). A null argument fails every instanceof check below and reaches the
        // IllegalArgumentException.
        if (closeable instanceof AutoCloseable) {
            closeable.close();
            return;
        }
        if (!(closeable instanceof ExecutorService)) {
            if (closeable instanceof TypedArray) {
                ((TypedArray) closeable).recycle();
                return;
            } else if (closeable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) closeable).release();
                return;
            } else {
                throw new IllegalArgumentException();
            }
        }
        ExecutorService service = (ExecutorService) closeable;
        // The shared common pool is never shut down here.
        if (service == ForkJoinPool.commonPool()) {
            return;
        }
        boolean isTerminated = service.isTerminated();
        if (isTerminated) {
            return;
        }
        // shutdown lets queued tasks finish while refusing new ones, and the loop then waits in
        // one-day slices until awaitTermination reports true.
        service.shutdown();
        // Wait for termination; on the first interrupt shut down immediately and restore the flag afterwards.
        boolean interrupted = false;
        while (!isTerminated) {
            try {
                isTerminated = service.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    // shutdownNow runs only on the first interrupt; later interrupts just keep the
                    // wait going.
                    service.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public static String appendViewText(RecyclerView recyclerView, StringBuilder sb) {
        // The text RecyclerView adds to its error messages: the view, its adapter, layout and context.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    /**
     * Maps 1 to 9 to constraint names; for example, 4 gives "RIGHT". Any other value reaches throw
     * null, which throws NullPointerException.
     */
    public static String toConstraintName(int type) {
        switch (type) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
        }
    }
}
