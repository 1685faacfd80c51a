/*
 * Suspension state for collecting the owning Flow. On resume it stores the result, sets the high
 * bit of label to mark a resumed call, and calls collect again with itself as the continuation.
 */
package app.home;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowContinuation extends ContinuationImpl {
    public FlowCollector collector;
    public Object result;
    public int label;
    public final Flow owner;

    public FlowContinuation(Flow flow, Continuation continuation) {
        super(continuation);
        this.owner = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
