/*
 * Implements the compare-and-set and lazy-set operations of AtomicSupport with plain field access.
 * Each compare-and-set holds the AsyncResult's own monitor, so the check and the write happen as
 * one step for every caller that locks the same future. The view, spacing, filter and flag methods
 * all throw UnsupportedOperationException.
 */
package app.compat;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class SynchronizedAtomicHelper extends AtomicSupport {
    @Override
    public final boolean compareAndSetState(AsyncResult future, Listener expect) {
        // The expected listeners are always replaced by the tombstone; the caller cannot choose
        // another value.
        Listener tombstone = Listener.TOMBSTONE;
        synchronized (future) {
            if (future.listeners != expect) {
                return false;
            }
            future.listeners = tombstone;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetValue(AsyncResult future, Object expect, Object update) {
        synchronized (future) {
            if (future.value != expect) {
                return false;
            }
            future.value = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetWaiter(AsyncResult future, Waiter expect, Waiter update) {
        synchronized (future) {
            if (future.waiters != expect) {
                return false;
            }
            future.waiters = update;
            return true;
        }
    }

    @Override
    public final void lazySetNext(Waiter waiter, Waiter newNext) {
        // Takes no lock, because next and thread are volatile in Waiter, so this plain write is
        // already visible to other threads.
        waiter.next = newNext;
    }

    @Override
    public final void lazySetThread(Waiter waiter, Thread newThread) {
        waiter.thread = newThread;
    }

    // Not supported by this helper.
    @Override
    public final ViewPropertyAnimator animateProperty(View view, int property) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getDefaultSpacing() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getMarginOffset(View view, ViewGroup.MarginLayoutParams marginLayoutParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final InputFilter[] modifyInputFilters(InputFilter[] inputFilters) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setCancelled(boolean cancelled) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setDone(boolean done) {
        throw new UnsupportedOperationException();
    }
}
