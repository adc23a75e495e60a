package dramerex;

import app.core.BinaryInvoker;
import app.core.CoroutineContext;
import app.core.CoroutineContextElement;
import app.core.CoroutineContextKey;
import app.core.DebugSettings;
import app.core.LibraryDatabase;

public final class ThreadContextElement implements CoroutineContextElement {
    public static final LibraryDatabase KEY = new LibraryDatabase(23);
    public final DispatchHolder uiDispatcher;

    public ThreadContextElement() {
        DispatchHolder dispatcher = new DispatchHolder('\u0000', 11);
        dispatcher.payload = TraceManager.getThreadState().pendingJob;
        this.uiDispatcher = dispatcher;
    }

    public final void restoreThreadContext(CoroutineContext coroutineContext, Object obj) {
        ServicePair pair = (ServicePair) obj;
        coroutineContext.getClass();
        pair.getClass();
        this.uiDispatcher.getClass();
        TimedCacheSlot state = TraceManager.getThreadState();
        state.listener = null;
        TraceManager.swapCurrentTrace(state, pair.first);
        state.listener = pair.second;
    }

    public final Object updateThreadContext(CoroutineContext coroutineContext) {
        coroutineContext.getClass();
        DispatchHolder dispatcher = this.uiDispatcher;
        dispatcher.getClass();
        TimedCacheSlot state = TraceManager.getThreadState();
        ServicePair pair = new ServicePair(TraceManager.swapCurrentTrace(state, (AdLoadErrorHandler) dispatcher.payload), state.listener);
        state.listener = dispatcher;
        return pair;
    }

    @Override
    public final Object fold(Object obj, BinaryInvoker operation) {
        return operation.invoke(obj, this);
    }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        return DebugSettings.get(this, key);
    }

    @Override
    public final CoroutineContextKey getKey() {
        return KEY;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContextKey key) {
        return DebugSettings.minusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return DebugSettings.plus(this, coroutineContext);
    }
}
