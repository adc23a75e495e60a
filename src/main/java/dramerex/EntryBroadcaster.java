/*
 * Serves as a two-argument suspend block bound to an AdCallbackHandler, in one of two modes. Mode
 * 0 takes a TaskHolder and, for each entry of the handler's listeners map, launches a
 * ListenerEventCoroutine on that holder with the default dispatcher context. Mode 1 takes an
 * AdRequestScope and stores the handler as the callback delegate of that scope's InterceptHost.
 * invoke binds a new instance to the argument and runs its body at once.
 */
package dramerex;

import app.core.BinaryInvoker;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import app.core.DebugSettings;
import app.core.DispatcherHolder;
import app.core.SuspendBlock;
import app.core.TaskHolder;
import app.core.Unit;

import java.util.Map;
import java.util.Set;

public final class EntryBroadcaster extends ContinuationImpl2 implements BinaryInvoker {
    public final AdCallbackHandler outer;
    /**
     * Holds the bound argument despite its name: a TaskHolder in mode 0, an AdRequestScope in mode
     * 1.
     */
    public Object taskHolder;
    public final int mode;

    public EntryBroadcaster(AdCallbackHandler adCallbackHandler, Continuation completion, int i) {
        super(2, completion);
        mode = i;
        this.outer = adCallbackHandler;
    }


    @Override
    public final Continuation create(Continuation completion, Object value) {
        switch (this.mode) {
            case 0:
                EntryBroadcaster broadcaster = new EntryBroadcaster(this.outer, completion, 0);
                broadcaster.taskHolder = value;
                return broadcaster;
            default:
                EntryBroadcaster broadcaster2 = new EntryBroadcaster(this.outer, completion, 1);
                broadcaster2.taskHolder = value;
                return broadcaster2;
        }
    }




    @Override
    public final Object invoke(Object argument, Object completionArg) {
        switch (this.mode) {
            case 0:
                TaskHolder taskHolder = (TaskHolder) argument;
                EntryBroadcaster broadcaster = (EntryBroadcaster) create((Continuation) completionArg, taskHolder);
                Unit unit = Unit.a;
                broadcaster.invokeSuspend(unit);
                return unit;
            default:
                AdRequestScope requestScope = (AdRequestScope) argument;
                Continuation completion = (Continuation) completionArg;
                // Builds the instance directly rather than through create, with the same result
                // that create would give.
                EntryBroadcaster broadcaster2 = new EntryBroadcaster(this.outer, completion, 1);
                broadcaster2.taskHolder = requestScope;
                Unit unit2 = Unit.a;
                broadcaster2.invokeSuspend(unit2);
                return unit2;
        }
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        switch (mode) {
            case 0:
                CoroutineUtils.throwOnFailure(obj);
                TaskHolder taskHolder = (TaskHolder) this.taskHolder;
                // An empty listeners map launches nothing; each entry's key and value go to a
                // coroutine of their own.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) outer.listeners).entrySet()) {
                    String str = (String) entry.getKey();
                    Object value = entry.getValue();
                    ListenerEventCoroutine listenerEvent = new ListenerEventCoroutine(str, value, null, 21);
                    // A null holder throws here only when at least one listener exists.
                    taskHolder.getClass();
                    SuspendBlock block = new SuspendBlock(listenerEvent, null);
                    DebugSettings.launch(taskHolder, DispatcherHolder.defaultContext, null, block, 2);
                }
                return Unit.a;
            default:
                CoroutineUtils.throwOnFailure(obj);
                AdRequestScope requestScope = (AdRequestScope) this.taskHolder;
                InterceptHost interceptHost = requestScope.interceptHost();
                // Index 4 selects the callback delegate among InterceptHost's delegated
                // properties.
                interceptHost.callbackDelegate.setValue(interceptHost, InterceptHost.delegatedProperties[4], this.outer);
                return Unit.a;
        }
    }
}
