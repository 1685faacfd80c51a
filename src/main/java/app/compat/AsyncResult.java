package app.compat;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Result holder whose value, listeners and waiters change only through ATOMIC_HELPER.
 */
public class AsyncResult {
    /**
     * Field updaters where the runtime allows them; otherwise the same compare-and-sets under the
     * future's monitor.
     */
    public static final AtomicSupport ATOMIC_HELPER;
    public volatile Object value;
    public volatile Listener listeners;
    public volatile Waiter waiters;

    static {
        AtomicSupport helper;
        try {
            helper = new UpdaterAtomicHelper(
                    AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "thread"),
                    AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "next"),
                    AtomicReferenceFieldUpdater.newUpdater(AsyncResult.class, Waiter.class, "waiters"),
                    AtomicReferenceFieldUpdater.newUpdater(AsyncResult.class, Listener.class, "listeners"),
                    AtomicReferenceFieldUpdater.newUpdater(AsyncResult.class, Object.class, "value"));
        } catch (Throwable unavailable) {
            helper = new SynchronizedAtomicHelper();
        }
        ATOMIC_HELPER = helper;
    }
}
