/*
 * Resume point for ContinuationOwner.process, holding six saved values between suspensions.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ProcessContinuation3 extends ContinuationImpl {
    public Object result;
    public Object savedFifth;
    public Object savedFirst;
    public ProcessingState savedFourth;
    public Object savedSecond;
    public Object savedThird;
    public Object savedSixth;
    public int resultFlags;
    public final ContinuationOwner owner;

    public ProcessContinuation3(ContinuationOwner continuationOwner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = continuationOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        resultFlags = resultFlags | Integer.MIN_VALUE;
        // Stores the result and marks resultFlags before calling process, always passing false as
        // its first argument together with this continuation.
        return owner.process(false, this);
    }

}
