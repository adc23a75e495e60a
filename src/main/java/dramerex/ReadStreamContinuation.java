/*
 * Holds the suspended state of StreamReader.readStream, saving a reader, the ResponseData, an open
 * Closeable and a StreamState between steps. On resume it records the result, flags label and
 * re-enters readStream with a null second argument.
 */
package dramerex;

import app.core.ContinuationImpl;
import dramerex.StreamReader;

import java.io.Closeable;

public final class ReadStreamContinuation extends ContinuationImpl {
    public StreamReader L$0;
    public ResponseData L$1;
    public Closeable L$2;
    public StreamState L$3;
    public int label;
    public final StreamReader owner;
    public Object result;

    public ReadStreamContinuation(StreamReader owner, ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        this.result = paramObject;
        this.label |= Integer.MIN_VALUE;
        return StreamReader.readStream(this.owner, null, this);
    }
}
