package app.util;

import r3.CoroutineScope;
import r3.y_2;

import z2.CoroutineContext;

import j3.Intrinsics;

/**
 * Scope tied to one fixed context, so closing it, for example from try-with-resources, acts on
 * exactly that context.
 */
public final class ContextScope implements AutoCloseable, CoroutineScope {
    public final CoroutineContext context;

    public ContextScope(CoroutineContext coroutineContext) {
        Intrinsics.e(coroutineContext, "coroutineContext");
        this.context = coroutineContext;
    }

    @Override // r3.CoroutineScope
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final void close() {
        y_2.b(this.context, null);
    }
}
