/*
 * Runs one of seven small suspend bodies against an AdEventSink, chosen by caseId. create and
 * invoke both build a fresh instance with the same sink and case, and invoke runs it at once
 * through invokeSuspend. Cases 0 and 3 send a primary or secondary event to the sink's callback
 * when one is set. Cases 2 and 4 only read the callback, and cases 1 and 5 only take the sink's
 * lock. Any other id launches a new case-5 instance in a separate scope.
 */
package dramerex;

import app.core.AdEventCallback;
import app.core.LibraryDatabase;

import app.core.a31;
import app.core.az1;
import app.core.fp1;
import app.core.jg0;
import app.core.le0;
import app.core.pu;
import app.core.sz1;
import app.core.vl0;
import app.core.vt1;
import app.core.xu;

public final class AdLifecycleCoroutine extends vt1 implements le0 {
    /**
     * Selects the body to run. create maps every id outside 0 to 5 onto 6, so a copy of an unknown
     * id runs the launching body, just as the original does.
     */
    public final int caseId;
    /**
     * Every copy made by create or invoke shares this sink, so all cases act on the same object.
     */
    public final AdEventSink eventSink;

    public AdLifecycleCoroutine(AdEventSink adEventSink, pu continuation, int i) {
        super(2, continuation);
        this.caseId = i;
        this.eventSink = adEventSink;
    }

    @Override
    public final pu create(pu continuation, Object obj) {
        switch (this.caseId) {
            case 0:
                return new AdLifecycleCoroutine(this.eventSink, continuation, 0);
            case 1:
                return new AdLifecycleCoroutine(this.eventSink, continuation, 1);
            case 2:
                return new AdLifecycleCoroutine(this.eventSink, continuation, 2);
            case 3:
                return new AdLifecycleCoroutine(this.eventSink, continuation, 3);
            case 4:
                return new AdLifecycleCoroutine(this.eventSink, continuation, 4);
            case 5:
                return new AdLifecycleCoroutine(this.eventSink, continuation, 5);
            default:
                return new AdLifecycleCoroutine(this.eventSink, continuation, 6);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        sz1 unit;
        switch (this.caseId) {
            case 0:
                unit = sz1.a;
                AdLifecycleCoroutine adLifecycleCoroutine = new AdLifecycleCoroutine(this.eventSink, (pu) obj2, 0);
                adLifecycleCoroutine.invokeSuspend(unit);
                return unit;
            case 1:
                unit = sz1.a;
                AdLifecycleCoroutine adLifecycleCoroutine2 = new AdLifecycleCoroutine(this.eventSink, (pu) obj2, 1);
                adLifecycleCoroutine2.invokeSuspend(unit);
                return unit;
            case 2:
                unit = sz1.a;
                AdLifecycleCoroutine adLifecycleCoroutine3 = new AdLifecycleCoroutine(this.eventSink, (pu) obj2, 2);
                adLifecycleCoroutine3.invokeSuspend(unit);
                return unit;
            case 3:
                unit = sz1.a;
                AdLifecycleCoroutine adLifecycleCoroutine4 = new AdLifecycleCoroutine(this.eventSink, (pu) obj2, 3);
                adLifecycleCoroutine4.invokeSuspend(unit);
                return unit;
            case 4:
                unit = sz1.a;
                AdLifecycleCoroutine adLifecycleCoroutine5 = new AdLifecycleCoroutine(this.eventSink, (pu) obj2, 4);
                adLifecycleCoroutine5.invokeSuspend(unit);
                return unit;
            case 5:
                unit = sz1.a;
                AdLifecycleCoroutine adLifecycleCoroutine6 = new AdLifecycleCoroutine(this.eventSink, (pu) obj2, 5);
                adLifecycleCoroutine6.invokeSuspend(unit);
                return unit;
            default:
                unit = sz1.a;
                AdLifecycleCoroutine adLifecycleCoroutine7 = new AdLifecycleCoroutine(this.eventSink, (pu) obj2, 6);
                adLifecycleCoroutine7.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        sz1 unit = sz1.a;
        switch (this.caseId) {
            case 0:
                fp1.E($result);
                AdEventCallback callback = this.eventSink.getCallback();
                // With no callback registered, the event is dropped without error.
                if (callback != null) {
                    callback.onPrimaryEvent();
                }
                return unit;
            case 1:
                fp1.E($result);
                // Only acquires and releases the sink's monitor.
                synchronized (this.eventSink) {
                }
                return unit;
            case 2:
                fp1.E($result);
                // The callback is read and discarded; nothing is invoked on it.
                this.eventSink.getCallback();
                return unit;
            case 3:
                fp1.E($result);
                AdEventCallback callback2 = this.eventSink.getCallback();
                if (callback2 != null) {
                    callback2.onSecondaryEvent();
                }
                return unit;
            case 4:
                fp1.E($result);
                this.eventSink.getCallback();
                return unit;
            case 5:
                fp1.E($result);
                // Only acquires and releases the sink's monitor.
                synchronized (this.eventSink) {
                }
                return unit;
            default:
                fp1.E($result);
                LibraryDatabase libraryDatabase = AdViewConfig.database;
                AdEventSink adEventSink = this.eventSink;
                a31 scope = a31.b;
                xu context = getContext();
                // getClass throws NullPointerException when scope is null, so no launch happens
                // without a scope. The launched case-5 instance shares this sink and starts with a
                // null continuation.
                scope.getClass();
                // Launches case 5 in a context without the current job's elements.
                vl0.u(az1.a(vl0.y(scope, context).minusKey(ti3.b).minusKey(jg0.g).minusKey(jg0.j)), null, null,
                        new AdLifecycleCoroutine(adEventSink, null, 5), 3);
                return unit;
        }
    }
}
