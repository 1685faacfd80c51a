package app.compat;

/**
 * Entry of an AsyncResult's listener list; TOMBSTONE marks a list that takes no more entries.
 */
public final class Listener {
    public static final Listener TOMBSTONE = new Listener();
}
