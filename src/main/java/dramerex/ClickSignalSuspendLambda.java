/*
 * Suspendable two-argument lambda whose caseIndex picks one of three bodies. Index 0 only checks
 * the incoming result and the AppPaths receiver, index 1 launches a case-0 copy in a new coroutine
 * scope, and any other index only checks the result. Both invoke and create make a fresh copy
 * bound to a new continuation with the same receiver and index. invoke then runs that copy at once
 * with EmptyResult.
 */
package dramerex;

import app.core.AppPaths;
import app.core.BinaryInvoker;
import app.core.ContinuationImpl2;
import core.CoroutineDispatchers;
import core.CoroutineLauncher;
import core.CoroutineScopeFactory;
import core.EmptyResult;
import core.ExecutionContext;
import app.core.LibraryDatabase;
import core.Results;
import core.Resumable;
import app.core.TaskHolder;
import app.core.UninitializedValue;

public final class ClickSignalSuspendLambda extends ContinuationImpl2 implements BinaryInvoker {
    /**
     * Indexes 0 and 1 select their own bodies; every other value behaves as 2, both when copying
     * and when running.
     */
    public final int caseIndex;
    public final AppPaths receiver;

    public ClickSignalSuspendLambda(AppPaths appPaths, Resumable continuation, int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.receiver = appPaths;
    }

    @Override
    public final Resumable create(Resumable continuation, Object obj) {
        // Only the continuation changes and the second argument is ignored, so a copy made from
        // index 5 comes back with index 2.
        switch (this.caseIndex) {
            case 0:
                return new ClickSignalSuspendLambda(this.receiver, continuation, 0);
            case 1:
                return new ClickSignalSuspendLambda(this.receiver, continuation, 1);
            default:
                return new ClickSignalSuspendLambda(this.receiver, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to TaskHolder but not used further, though the cast still
        // throws ClassCastException for any other type. The copy runs synchronously, its return
        // value is ignored, and EmptyResult is returned.
        switch (this.caseIndex) {
            case 0: {
                TaskHolder holder = (TaskHolder) obj;
                Resumable continuation = (Resumable) obj2;
                EmptyResult unit = EmptyResult.INSTANCE;
                ClickSignalSuspendLambda clickSignalSuspendLambda = new ClickSignalSuspendLambda(this.receiver, continuation, 0);
                clickSignalSuspendLambda.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                TaskHolder holder = (TaskHolder) obj;
                Resumable continuation = (Resumable) obj2;
                EmptyResult unit = EmptyResult.INSTANCE;
                ClickSignalSuspendLambda clickSignalSuspendLambda = new ClickSignalSuspendLambda(this.receiver, continuation, 1);
                clickSignalSuspendLambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                TaskHolder holder = (TaskHolder) obj;
                Resumable continuation = (Resumable) obj2;
                EmptyResult unit = EmptyResult.INSTANCE;
                ClickSignalSuspendLambda clickSignalSuspendLambda = new ClickSignalSuspendLambda(this.receiver, continuation, 2);
                clickSignalSuspendLambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int caseIndex = this.caseIndex;
        AppPaths appPaths = this.receiver;
        EmptyResult unit = EmptyResult.INSTANCE;
        switch (caseIndex) {
            case 0:
                // In every branch, Results.throwIfFailure sees the incoming result before any
                // other step.
                Results.throwIfFailure(obj);
                appPaths.getClass();
                return unit;
            case 1: {
                Results.throwIfFailure(obj);
                LibraryDatabase libraryDatabase = AdCache.database;
                CoroutineDispatchers coroutineDispatchers = CoroutineDispatchers.shared;
                // The launched copy gets a null continuation, so nothing resumes this lambda when
                // it finishes. This branch returns EmptyResult right after launching.
                ExecutionContext targetContext = getContext();
                coroutineDispatchers.getClass();
                // Relaunches case 0 in a fresh scope detached from the caller's markers and keys.
                CoroutineLauncher.launch(CoroutineScopeFactory.create(CoroutineLauncher.newContext(coroutineDispatchers, targetContext).minusKey(ContextMarker.key).minusKey(UninitializedValue.jobKey).minusKey(UninitializedValue.handlerKey)), null, null, new ClickSignalSuspendLambda(appPaths, null, 0), 3);
                return unit;
            }
            default:
                Results.throwIfFailure(obj);
                return unit;
        }
    }
}
