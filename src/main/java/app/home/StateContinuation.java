package app.home;

import b3.ContinuationImpl;
import z2.Continuation;

public final class StateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final d0.i owner;

    public StateContinuation(d0.i owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the next call to the owner as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.d(null, this);
    }
}
