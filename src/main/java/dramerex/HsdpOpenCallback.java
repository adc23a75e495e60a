/*
 * Bridges HSDP listener callbacks to one suspended ResumableContinuation and resumes it at most
 * once. Shown and dismissed resume it with Unit, an error resumes it with a FailureWrapper around
 * an exception naming the bundle, and a load failure resumes it with a FailureResult holding
 * SdkError code 7. The shared AtomicBoolean records that a resume happened, so whichever callback
 * arrives first wins and later ones are dropped.
 */
package dramerex;

import android.os.Bundle;

import core.AdLoadError;
import core.FailureWrapper;
import core.HsdpListener;
import core.ResumableContinuation;
import core.SdkError;
import app.core.Unit;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HsdpOpenCallback implements HsdpListener {
    public final ResumableContinuation continuation;
    public final AtomicBoolean resumed;

    public HsdpOpenCallback(AtomicBoolean atomicBoolean, ResumableContinuation resumableContinuation) {
        this.continuation = resumableContinuation;
        this.resumed = atomicBoolean;
    }

    @Override
    public void onDismissed(Bundle adShowError) {
        ResumableContinuation resumableContinuation = this.continuation;
        // An inactive continuation is not resumed, and the flag stays false so a later callback
        // can still claim it.
        if (resumableContinuation.isActive() && this.resumed.compareAndSet(false, true)) {
            resumableContinuation.resumeWith(Unit.INSTANCE);
        }
    }

    @Override
    public void onError(Bundle adShowError) {
        ResumableContinuation resumableContinuation = this.continuation;
        if (resumableContinuation.isActive() && this.resumed.compareAndSet(false, true)) {
            Exception exc = new Exception("HSDP open failed: " + adShowError);
            resumableContinuation.resumeWith(new FailureWrapper(exc));
        }
    }

    public void onFailure(AdLoadError adError) {
        // Claims the flag with getAndSet and does not check isActive first, unlike the other three
        // callbacks.
        if (this.resumed.getAndSet(true)) {
            return;
        }
        FailureResult adError2 = new FailureResult(new SdkError(7, adError.detail, "com.google.android.libraries.ads.mobile.sdk"));
        this.continuation.resumeWith(adError2);
    }

    @Override
    public void onShown(Bundle adShowError) {
        ResumableContinuation resumableContinuation = this.continuation;
        if (resumableContinuation.isActive() && this.resumed.compareAndSet(false, true)) {
            resumableContinuation.resumeWith(Unit.INSTANCE);
        }
    }
}
