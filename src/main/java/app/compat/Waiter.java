/*
 * Holds a node in a linked list of waiting threads; the no-argument constructor records the
 * creating thread.
 */
package app.compat;

public final class Waiter {
    public static final Waiter SENTINEL = new Waiter(0);
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter() {
        AsyncResult.ATOMIC_HELPER.lazySetThread(this, Thread.currentThread());
    }

    public Waiter(int marker) {
    }
}
