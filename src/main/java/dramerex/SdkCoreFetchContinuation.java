/*
 * Suspension frame for SdkCoreLoader.fetch, with two ForegroundTracker2 slots for state kept
 * across a suspension. invokeSuspend stores the resumed result and calls fetch again with this
 * frame.
 */
package dramerex;

import core.Resumable;
import core.SuspendFrame;

public final class SdkCoreFetchContinuation extends SuspendFrame {
    public final SdkCoreLoader loader;
    public ForegroundTracker2 savedState;
    public ForegroundTracker2 savedOwner;
    public int label;
    public Object result;

    public SdkCoreFetchContinuation(SdkCoreLoader sdkCoreLoader, SuspendFrame suspendFrame) {
        super(suspendFrame);
        this.loader = sdkCoreLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The string argument is passed as null; the two casts only select which fetch overload is
        // called.
        return this.loader.fetch((String) null, (Resumable) this);
    }
}
