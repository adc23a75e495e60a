/*
 * Saves the suspended state of AdsInitializer.configureAndStart and, on resume, records the result
 * and re-enters that method with itself, passing on its checked exceptions.
 */
package dramerex;

import android.content.pm.PackageManager;

import app.core.ContinuationImpl;

public final class PackageLookupContinuation extends ContinuationImpl {
    public Object result;
    public int resultFlags;
    public AdsInitializer sourceLoader;
    public Object pendingValue;
    public final AdsInitializer outerLoader;

    public PackageLookupContinuation(AdsInitializer outerLoader, ContinuationImpl continuation) {
        super(continuation);
        this.outerLoader = outerLoader;
    }

    @Override
    public Object invokeSuspend(Object result) throws WrappedThrowableException, PackageManager.NameNotFoundException {
        this.result = result;
        // Sets the sign bit of resultFlags before re-entry and leaves the lower bits as they were.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.outerLoader.configureAndStart(this);
    }
}
