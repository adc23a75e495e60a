/*
 * A two-argument suspend lambda whose kind value picks one of three behaviours, all working on the
 * same AppPaths and SourceHolder. invoke and create both copy this object with the same kind, and
 * invoke runs the copy at once with Unit. Kinds 0 and 2 start a new coroutine in a scope made from
 * the current context minus three keys. That coroutine runs either a MultiStateSuspendLambda or a
 * kind 1 instance. Kind 1 hands the source's result to paths.update.
 */
package dramerex;

import app.core.AppPaths;
import app.core.BinaryInvoker;
import app.core.Continuation;
import core.CoroutineContext;
import app.core.CoroutineUtils;
import app.core.DebugSettings;
import core.DispatcherProvider;
import app.core.LibraryDatabase;
import core.ScopeFactory;
import core.SourceHolder;
import core.SuspendLambda;
import app.core.TaskHolder;
import app.core.Unit;
import app.core.UninitializedValue;

public final class LaunchContinuation extends SuspendLambda implements BinaryInvoker {
    /**
     * Every branch in this class treats any value other than 0 or 1 the same as 2.
     */
    public final int kind;
    public final AppPaths paths;
    public final SourceHolder source;

    public LaunchContinuation(AppPaths paths2, SourceHolder source2, Continuation continuation, int i) {
        // The arity of 2 matches the two arguments taken by invoke.
        super(2, continuation);
        this.kind = i;
        this.paths = paths2;
        this.source = source2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is only cast, never used, so a value that is not a TaskHolder throws.
        // The second becomes the copy's completion, and every branch returns Unit whatever
        // invokeSuspend returned.
        switch (kind) {
            case 0:
                TaskHolder task = (TaskHolder) obj;
                Continuation completion = (Continuation) obj2;

                SourceHolder source = this.source;
                Unit unit = Unit.INSTANCE;
                AppPaths paths2 = this.paths;
                // A fresh instance keeps this object's captured paths and source but gets its own
                // completion, so this instance stays reusable.
                LaunchContinuation create = new LaunchContinuation(paths2, source, completion, 0);
                create.invokeSuspend(unit);
                return unit;
            case 1:
                TaskHolder task2 = (TaskHolder) obj;
                Continuation completion2 = (Continuation) obj2;

                SourceHolder source2 = this.source;
                Unit unit2 = Unit.INSTANCE;
                AppPaths paths3 = this.paths;
                LaunchContinuation create2 = new LaunchContinuation(paths3, source2, completion2, 1);
                create2.invokeSuspend(unit2);
                return unit2;
            default:
                TaskHolder task3 = (TaskHolder) obj;
                Continuation completion3 = (Continuation) obj2;

                SourceHolder source3 = this.source;
                Unit unit3 = Unit.INSTANCE;
                AppPaths paths4 = this.paths;
                LaunchContinuation create3 = new LaunchContinuation(paths4, source3, completion3, 2);
                create3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Builds the same copy as invoke does, but does not start it.
        switch (kind) {
            case 0:
                SourceHolder source = this.source;
                AppPaths paths2 = this.paths;
                return new LaunchContinuation(paths2, source, continuation, 0);
            case 1:
                SourceHolder source2 = this.source;
                AppPaths paths3 = this.paths;
                return new LaunchContinuation(paths3, source2, continuation, 1);
            default:
                SourceHolder source3 = this.source;
                AppPaths paths4 = this.paths;
                return new LaunchContinuation(paths4, source3, continuation, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // This key is one of the three removed from the launch context in kinds 0 and 2.
        LibraryDatabase libraryDatabase = ThreadContextElement.KEY;

        Unit unit = Unit.INSTANCE;
        SourceHolder source = this.source;
        AppPaths paths2 = this.paths;
        switch (kind) {
            case 0:
                // If the resumed value carries a failure, it is rethrown here before any work
                // starts.
                CoroutineUtils.throwOnFailure(obj);
                LibraryDatabase key = AdViewConfig.CONFIG_KEY;
                DispatcherProvider provider = DispatcherProvider.INSTANCE;
                CoroutineContext context = getContext();
                provider.getClass();
                // Removing the three keys keeps those context elements out of the launched
                // coroutine. launch returns without waiting, so this call returns Unit while the
                // MultiStateSuspendLambda (variant 19) runs on its own.
                DebugSettings.launch(ScopeFactory.create(DebugSettings.withContext(provider, context).minusKey(libraryDatabase).minusKey(UninitializedValue.STRIPPED_KEY).minusKey(UninitializedValue.DETACHED_KEY)), null, null, new MultiStateSuspendLambda(paths2, source, null, 19), 3);
                return unit;
            case 1:
                CoroutineUtils.throwOnFailure(obj);
                // Kind 1 requires the source to be a BatteryResultHolder; any other SourceHolder
                // throws a ClassCastException here.
                paths2.update(((BatteryResultHolder) source).result);
                return unit;
            default:
                CoroutineUtils.throwOnFailure(obj);
                LibraryDatabase key2 = AdViewConfig.CONFIG_KEY;
                DispatcherProvider provider2 = DispatcherProvider.INSTANCE;
                CoroutineContext context2 = getContext();
                provider2.getClass();
                // Kind 2 is kind 0's launch, but it starts a kind 1 instance with no completion.
                // That instance performs the paths.update inside the new coroutine instead of the
                // caller's.
                DebugSettings.launch(ScopeFactory.create(DebugSettings.withContext(provider2, context2).minusKey(libraryDatabase).minusKey(UninitializedValue.STRIPPED_KEY).minusKey(UninitializedValue.DETACHED_KEY)), null, null, new LaunchContinuation(paths2, source, null, 1), 3);
                return unit;
        }
    }
}
