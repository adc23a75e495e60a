/*
 * Keeps the working values of AdPreloadManager.pauseForAdShow while that call is suspended; none
 * of the public fields besides owner, result and resultState are written in this class.
 * invokeSuspend stores the resumed value, sets the sign bit of resultState and calls
 * pauseForAdShow with this object.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.io.Closeable;
import java.util.ArrayList;

public final class StreamCopyContinuation extends ContinuationImpl {
    public PerTraceMeta buffer;
    public final AdPreloadManager owner;
    public AdPreloadManager reader;
    public Closeable resource;
    public Object result;
    public int resultState;
    public Object source;
    public ArrayList stream;
    public Object target;

    public StreamCopyContinuation(AdPreloadManager adPreloadManager, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = adPreloadManager;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.pauseForAdShow(this);
    }
}
