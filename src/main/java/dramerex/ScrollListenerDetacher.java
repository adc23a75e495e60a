/*
 * Removes a scroll listener from a view's ViewTreeObserver when an ad request scope finishes,
 * acting as a ScopeAction with priority 50. The observer, listener and scope are held weakly in a
 * WeakReferenceHolder, so perform can only act on what is still reachable. detach starts the same
 * work from the stored scope. A completion task is launched on the task holder, and the scope's
 * completion is then awaited.
 */
package dramerex;

import android.view.ViewTreeObserver;

import core.CoroutineContinuation;
import core.CoroutineMarkers;
import app.core.DebugSettings;
import core.Detachable;
import core.NoEntriesMap;
import app.core.Provider2;
import core.ScopeAction;
import core.ScopeCompletionTask;
import app.core.TaskHolder;
import core.UnitResult;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ScrollListenerDetacher implements ScopeAction, Detachable {
    public final TaskHolder scope;
    public final WeakReferenceHolder viewTreeHolder;
    public final Provider2 dispatcher;

    public ScrollListenerDetacher(TaskHolder taskHolder, WeakReferenceHolder weakReferenceHolder, Provider2 provider2) {
        taskHolder.getClass();
        weakReferenceHolder.getClass();
        this.scope = taskHolder;
        this.viewTreeHolder = weakReferenceHolder;
        this.dispatcher = provider2;
    }

    @Override
    public final int priority() {
        return 50;
    }

    @Override
    public final Object perform(AdRequestScope adRequestScope, Map map, CoroutineContinuation continuation) {
        ScopeCompletionTask task = new ScopeCompletionTask(adRequestScope, this, null, 1);
        DebugSettings.launch(this.scope, null, null, task, 3);
        WeakReferenceHolder weakReferenceHolder = this.viewTreeHolder;
        ViewTreeObserver viewTreeObserver = (ViewTreeObserver) weakReferenceHolder.second.get();
        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = (ViewTreeObserver.OnScrollChangedListener) weakReferenceHolder.third.get();
        // Removing from a dead observer throws IllegalStateException, so removal happens only when
        // both weak references still resolve and the observer is alive. Otherwise a failure is
        // logged.
        if (onScrollChangedListener != null && viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener);
        } else {
            CoroutineUtils.log(6, "Failed to detach scroll changed listener.", null);
        }
        // The first three references are reset to empty even when removal failed. The fourth,
        // which holds the scope, is kept.
        weakReferenceHolder.first = new WeakReference(null);
        weakReferenceHolder.second = new WeakReference(null);
        weakReferenceHolder.third = new WeakReference(null);
        Object objA = adRequestScope.complete(continuation);
        // COROUTINE_SUSPENDED is passed up so the caller suspends, and any other outcome becomes
        // UnitResult.
        return objA == CoroutineMarkers.COROUTINE_SUSPENDED ? objA : UnitResult.INSTANCE;
    }

    @Override
    public final Object detach(CoroutineContinuation continuation) {
        AdRequestScope adRequestScope = (AdRequestScope) this.viewTreeHolder.fourth.get();
        // If the scope has already been collected, nothing is removed and UnitResult is returned.
        if (adRequestScope != null) {
            Object objA = perform(adRequestScope, NoEntriesMap.INSTANCE, continuation);
            if (objA == CoroutineMarkers.COROUTINE_SUSPENDED) {
                return objA;
            }
        }
        return UnitResult.INSTANCE;
    }
}
