/*
 * Runs one of two coroutine bodies on a ServiceBindingHolder, picked by stateIndex. State 0
 * unbinds the service connection held in the dispatcher's profile. Any other value launches a
 * DispatchHolder(4) task on the holder's dispatcher inside a trace session. invoke makes a fresh
 * instance for the same holder, runs it with Unit and returns Unit. Failures from the launch are
 * recorded on the trace, sorted into wrapper exceptions, closed out with the session and then
 * rethrown unchecked.
 */
package dramerex;

import android.content.Context;

import app.core.BinaryInvoker;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.Decoder;
import app.core.EmptyCollection;
import app.core.CoroutineUtils;
import app.core.PassthroughException;
import app.core.RetryableException;
import app.core.TaskHolder;
import app.core.UiHelper;
import app.core.Unit;
import app.core.VoltageProfile;

import java.util.concurrent.CancellationException;

public final class ReferrerCoroutine extends ContinuationImpl2 implements BinaryInvoker {
    /**
     * 0 selects the unbind body; every other value is normalized to 1 by create and invoke.
     */
    public final int stateIndex;

    public ReferrerCoroutine(int stateIndex, ServiceBindingHolder service, Continuation completion) {
        super(2, completion);
        this.stateIndex = stateIndex;
        this.service = service;
    }

    public final ServiceBindingHolder service;

    @Override
    public Continuation create(Continuation completion, Object invoke) {
        switch (this.stateIndex) {
            case 0:
                return new ReferrerCoroutine(0, service, completion);
            default:
                return new ReferrerCoroutine(1, service, completion);
        }
    }

    @Override
    public Object invoke(Object value, Object completion) {
        switch (this.stateIndex) {
            case 0: {
                TaskHolder taskHolder = (TaskHolder) value;
                Continuation continuation = (Continuation) completion;
                ReferrerCoroutine r1 = new ReferrerCoroutine(0, this.service, continuation);
                Unit unit = Unit.INSTANCE;
                r1.invokeSuspend(unit);
                return unit;
            }
            default:
                TaskHolder taskHolder2 = (TaskHolder) value;
                Continuation continuation2 = (Continuation) completion;
                ReferrerCoroutine r12 = new ReferrerCoroutine(1, this.service, continuation2);
                Unit unit2 = Unit.INSTANCE;
                r12.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        try {
            switch (this.stateIndex) {
                case 0:
                    CoroutineUtils.throwOnFailure(result);
                    // With no profile, this state does nothing and returns Unit.
                    VoltageProfile profile = this.service.dispatcher.profile;
                    if (profile != null) {
                        // The state becomes 3 even when there is no connection. The context is
                        // asked to unbind only when a connection is held, and both references are
                        // then cleared, so a second run does not unbind again.
                        profile.state = 3;
                        if ((ServiceConnectionHandler) profile.connection != null) {
                            UiHelper.log("Unbinding from service.");
                            ((Context) profile.context).unbindService((ServiceConnectionHandler) profile.connection);
                            profile.connection = null;
                        }
                        profile.bindingRef = null;
                    }
                    return Unit.INSTANCE;
                default:
                    Unit unit = Unit.INSTANCE;
                    CoroutineUtils.throwOnFailure(result);
                    ServiceBindingHolder bindingHolder = this.service;
                    AdRequestFactory adRequestFactory = bindingHolder.factory;
                    CuiName cuiName = CuiName.CUI_NAME_INSTALL_REFERRER_TASK;
                    EmptyCollection emptyList = EmptyCollection.INSTANCE;
                    TraceMetaSet traceSettings = new TraceMetaSet(new PublisherRequestTraceMeta(), new InternalRequestTraceMeta(), new RenderTraceMeta(), new AdSessionSettings());
                    // With no trace active on this thread, a new session is created through the
                    // request factory; otherwise one is opened with TraceManager.startTrace(...,
                    // true). Both branches launch the same task and handle errors the same way.
                    if (TraceManager.getThreadState().currentTrace == null) {
                        AdLoadErrorHandler traceSession = AdRequestFactory.createHandler(adRequestFactory, cuiName, emptyList, traceSettings);
                        try {
                            bindingHolder.dispatcher.launch(new DispatchHolder(4, bindingHolder));
                        } catch (Throwable t) {
                            try {
                                // Every failure is recorded first, and the checks below then
                                // choose the rethrown type in a fixed order. A
                                // PassthroughException leaves before report, so it is recorded but
                                // never reported.
                                traceSession.record(t);
                                if (t instanceof PassthroughException) {
                                    throw t;
                                }
                                // Retryable and cancellation failures skip report; everything else
                                // is reported once here.
                                if (!(t instanceof RetryableException) && !(t instanceof CancellationException)) {
                                    traceSession.report(t);
                                }
                                // Example: a RetryableException becomes CancellationWrapper2 and a
                                // CancellationException becomes CancellationWrapper. A
                                // FatalException is rethrown as is, while an IllegalStateException
                                // is reported and wrapped in WrappedThrowableException.
                                if (t instanceof RetryableException) {
                                    throw new CancellationWrapper2((RetryableException) t);
                                }
                                if (t instanceof CancellationException) {
                                    throw new CancellationWrapper((CancellationException) t);
                                }
                                if (t instanceof FatalException) {
                                    throw t;
                                }
                                throw new WrappedThrowableException(t);
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } finally {
                                    Decoder.closeSuppressed(traceSession, th);
                                }
                            }
                        }
                        traceSession.close();
                    } else {
                        AdLoadErrorHandler traceSession2 = TraceManager.startTrace(cuiName, emptyList, true);
                        try {
                            bindingHolder.dispatcher.launch(new DispatchHolder(4, bindingHolder));
                        } catch (Throwable t2) {
                            try {
                                traceSession2.record(t2);
                                if (t2 instanceof PassthroughException) {
                                    throw t2;
                                }
                                if (!(t2 instanceof RetryableException) && !(t2 instanceof CancellationException)) {
                                    traceSession2.report(t2);
                                }
                                if (t2 instanceof RetryableException) {
                                    throw new CancellationWrapper2((RetryableException) t2);
                                }
                                if (t2 instanceof CancellationException) {
                                    throw new CancellationWrapper((CancellationException) t2);
                                }
                                if (t2 instanceof FatalException) {
                                    throw t2;
                                }
                                throw new WrappedThrowableException(t2);
                            } catch (Throwable th2) {
                                try {
                                    throw th2;
                                } finally {
                                    Decoder.closeSuppressed(traceSession2, th2);
                                }
                            }
                        }
                        traceSession2.close();
                    }
                    return unit;
            }
        } catch (Throwable thrown) {
            // Rethrows checked throwables from the body without wrapping, since invokeSuspend
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails; the declared RuntimeException return lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
