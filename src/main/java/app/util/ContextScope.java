/*
 * Coroutine scope over a fixed CoroutineContext that can also be closed as an AutoCloseable, so a
 * try-with-resources block ends it by cancelling its context. The constructor rejects a null
 * context through Kotlin's parameter check before storing it.
 */
package app.util;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.internal.Intrinsics;

public final class ContextScope implements AutoCloseable, CoroutineScope {
    public final CoroutineContext context;

    public ContextScope(CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "coroutineContext");
        this.context = coroutineContext;
    }

    @Override // kotlinx.coroutines.CoroutineScope
    public final CoroutineContext getCoroutineContext() {
        // The same context object given to the constructor is returned on every call.
        return this.context;
    }

    @Override
    public final void close() {
        // Cancels the context's job, if it has one.
        JobKt.cancel(this.context, (java.util.concurrent.CancellationException) null);
    }
}
