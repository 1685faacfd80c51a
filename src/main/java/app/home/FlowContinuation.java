package app.home;

import b3.ContinuationImpl;
import u3.FlowCollector;
import z2.Continuation;

public final class FlowContinuation extends ContinuationImpl {
    public FlowCollector collector;
    public Object result;
    public int label;
    public final FlowWrapper owner;

    public FlowContinuation(FlowWrapper flowWrapper, Continuation continuation) {
        super(continuation);
        this.owner = flowWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumption. The null collector is passed because the state
        // comes from this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
