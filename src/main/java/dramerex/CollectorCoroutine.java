/*
 * Suspendable two-argument lambda that posts one lifecycle event to an EventSink, chosen by
 * caseId: 0 CREATED, 1 RESUMED, 2 PAUSED, 3 STARTED, 4 STOPPED, and any other value FINISHED.
 * invoke and create each build a fresh instance bound to the given completion, the same sink and
 * the same case, and only invoke runs it at once. The body never suspends; it posts and returns
 * the unit value.
 */
package dramerex;

import app.core.BinaryInvoker;
import core.ContinuationHandle;
import app.core.CoroutineUtils;
import core.EventSink;
import core.SuspendLambdaBase;
import core.UnitValue;

public final class CollectorCoroutine extends SuspendLambdaBase implements BinaryInvoker {
    public final int caseId;
    public final EventSink collector;

    public CollectorCoroutine(ContinuationHandle completion, EventSink collector, int caseId) {
        super(2, completion);
        this.caseId = caseId;
        this.collector = collector;
    }

    /**
     * The first argument is ignored and the second is cast to the completion; the new instance
     * starts with the unit value as its incoming result. For example caseId 7 falls to the default
     * branch, creates an instance with caseId 5, and that instance posts FINISHED.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseId) {
            case 0:
                return new CollectorCoroutine((ContinuationHandle) obj2, this.collector, 0).invokeSuspend(UnitValue.VALUE);
            case 1:
                return new CollectorCoroutine((ContinuationHandle) obj2, this.collector, 1).invokeSuspend(UnitValue.VALUE);
            case 2:
                return new CollectorCoroutine((ContinuationHandle) obj2, this.collector, 2).invokeSuspend(UnitValue.VALUE);
            case 3:
                return new CollectorCoroutine((ContinuationHandle) obj2, this.collector, 3).invokeSuspend(UnitValue.VALUE);
            case 4:
                return new CollectorCoroutine((ContinuationHandle) obj2, this.collector, 4).invokeSuspend(UnitValue.VALUE);
            default:
                return new CollectorCoroutine((ContinuationHandle) obj2, this.collector, 5).invokeSuspend(UnitValue.VALUE);
        }
    }

    /**
     * Same case mapping as invoke, but returns the new instance without running it; the second
     * argument is unused.
     */
    @Override
    public final ContinuationHandle create(ContinuationHandle completion, Object obj) {
        switch (this.caseId) {
            case 0:
                return new CollectorCoroutine(completion, this.collector, 0);
            case 1:
                return new CollectorCoroutine(completion, this.collector, 1);
            case 2:
                return new CollectorCoroutine(completion, this.collector, 2);
            case 3:
                return new CollectorCoroutine(completion, this.collector, 3);
            case 4:
                return new CollectorCoroutine(completion, this.collector, 4);
            default:
                return new CollectorCoroutine(completion, this.collector, 5);
        }
    }

    /**
     * Each branch first passes the incoming result to CoroutineUtils.checkResult, then posts its
     * event and completes with the unit value.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.caseId;
        UnitValue unit = UnitValue.VALUE;
        EventSink sink = this.collector;
        switch (i) {
            case 0:
                CoroutineUtils.checkResult(obj);
                sink.post(AdInspectorController.CREATED);
                return unit;
            case 1:
                CoroutineUtils.checkResult(obj);
                sink.post(AdInspectorController.RESUMED);
                return unit;
            case 2:
                CoroutineUtils.checkResult(obj);
                sink.post(AdInspectorController.PAUSED);
                return unit;
            case 3:
                CoroutineUtils.checkResult(obj);
                sink.post(AdInspectorController.STARTED);
                return unit;
            case 4:
                CoroutineUtils.checkResult(obj);
                sink.post(AdInspectorController.STOPPED);
                return unit;
            default:
                CoroutineUtils.checkResult(obj);
                sink.post(AdInspectorController.FINISHED);
                return unit;
        }
    }
}
