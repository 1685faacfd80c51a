/*
 * Implements the compare-and-set and lazy-set operations of AtomicSupport with
 * AtomicReferenceFieldUpdater instances passed to the constructor, one per field. They cover a
 * waiter's thread and next, and a future's waiters, listeners and value. Each updater is applied
 * to the objects handed in, so it must have been created for the matching field of Waiter or
 * AsyncResult. The view, spacing, filter and flag methods all throw UnsupportedOperationException.
 */
package app.compat;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class UpdaterAtomicHelper extends AtomicSupport {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater waiterUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public UpdaterAtomicHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater waiterUpdater, AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waiterUpdater = waiterUpdater;
        this.stateUpdater = stateUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final boolean compareAndSetState(AsyncResult future, Listener expect) {
        // Loops until compareAndSet succeeds, and returns false only once a read shows the field
        // holding something other than expect.
        while (!this.stateUpdater.compareAndSet(future, expect, Listener.TOMBSTONE)) {
            if (this.stateUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean compareAndSetValue(AsyncResult future, Object expect, Object update) {
        while (!this.valueUpdater.compareAndSet(future, expect, update)) {
            if (this.valueUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean compareAndSetWaiter(AsyncResult future, Waiter expect, Waiter update) {
        while (!this.waiterUpdater.compareAndSet(future, expect, update)) {
            if (this.waiterUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void lazySetNext(Waiter waiter, Waiter newNext) {
        // lazySet may delay when other threads see the new link, in exchange for being cheaper
        // than a full volatile write.
        this.nextUpdater.lazySet(waiter, newNext);
    }

    @Override
    public final void lazySetThread(Waiter waiter, Thread newThread) {
        this.threadUpdater.lazySet(waiter, newThread);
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
