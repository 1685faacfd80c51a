/*
 * Suspension state for the owning FlowCollector's emit. On resume it records the result, sets the
 * high bit of label to mark a resumed call, and calls emit again with a null value and itself.
 */
package app.home;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class StateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowCollector owner;

    public StateContinuation(FlowCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
