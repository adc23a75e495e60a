/*
 * Performs atomic field operations on futures and their waiter nodes through reflective
 * AtomicReferenceFieldUpdater instances. Each override maps one operation onto one updater.
 * Exchanges swap in a SENTINEL node and return the previous value, the set methods use lazySet,
 * and the cas methods delegate to AtomicSupport.compareAndSet.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class WaiterAtomicHelper extends DebugSettings {
    /**
     * newUpdater looks up fields by name when this class initializes, and it throws if a field is
     * missing, has another type or is not volatile. Renaming those fields in WaiterNode or
     * FutureState therefore breaks this class.
     */
    public static final AtomicReferenceFieldUpdater<WaiterNode, Thread> threadUpdater =
            AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, Thread.class, "a");
    public static final AtomicReferenceFieldUpdater<WaiterNode, WaiterNode> waiterNextUpdater =
            AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, WaiterNode.class, "b");
    public static final AtomicReferenceFieldUpdater<FutureState, WaiterNode> waiterHeadUpdater =
            AtomicReferenceFieldUpdater.newUpdater(FutureState.class, WaiterNode.class, "c");
    public static final AtomicReferenceFieldUpdater<FutureState, ListenerNode> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(FutureState.class, ListenerNode.class, "b");
    public static final AtomicReferenceFieldUpdater<FutureState, Object> valueUpdater =
            AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Object.class, "a");

    public WaiterAtomicHelper() {
        super(0);
    }

    @Override
    public final ListenerNode exchangeState(TrackedFuture future) {
        // getAndSet hands the whole previous list to one caller. Once the sentinel is in place, a
        // later exchange returns the sentinel.
        return stateUpdater.getAndSet(future, ListenerNode.SENTINEL);
    }

    @Override
    public final WaiterNode exchangeWaiters(TrackedFuture future) {
        return waiterHeadUpdater.getAndSet(future, WaiterNode.SENTINEL);
    }

    @Override
    public final void setWaiterNext(WaiterNode node, WaiterNode newValue) {
        // lazySet is an ordered write that other threads may see later, and it does not act as a
        // full fence.
        waiterNextUpdater.lazySet(node, newValue);
    }

    @Override
    public final void setWaiterThread(WaiterNode node, Thread newValue) {
        threadUpdater.lazySet(node, newValue);
    }

    @Override
    public final boolean casState(TrackedFuture future, ListenerNode expected, ListenerNode updated) {
        return AtomicSupport.compareAndSet(stateUpdater, future, expected, updated);
    }

    @Override
    public final boolean casValue(FutureState future, Object expected, Object updated) {
        return AtomicSupport.compareAndSet(valueUpdater, future, expected, updated);
    }

    @Override
    public final boolean casWaiters(FutureState future, WaiterNode expected, WaiterNode updated) {
        return AtomicSupport.compareAndSet(waiterHeadUpdater, future, expected, updated);
    }
}
