/*
 * Lock-based FutureAtomics implementation. Waiter node links and threads are set with plain
 * writes. Compare-and-set on a FutureState's listeners, value and waiters runs inside a monitor on
 * that state.
 */
package app.core;

public final class AtomicFieldUpdater extends FutureAtomics {
    @Override
    public final void setNext(WaiterNode node, WaiterNode next) {
        node.next = next;
    }

    @Override
    public final void setThread(WaiterNode node, Thread thread) {
        node.thread = thread;
    }

    @Override
    public final boolean compareAndSetListeners(FutureState state, ListenerNode expect, ListenerNode update) {
        // Every CAS here locks the same state object, so the three CAS methods exclude one another
        // for that state. The match is by reference (!=), not equals, so an equal but distinct
        // object fails the swap.
        synchronized (state) {
            if (state.listeners != expect) {
                return false;
            }
            state.listeners = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetValue(FutureState state, Object expect, Object update) {
        synchronized (state) {
            if (state.value != expect) {
                return false;
            }
            state.value = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetWaiters(FutureState state, WaiterNode expect, WaiterNode update) {
        synchronized (state) {
            if (state.waiters != expect) {
                return false;
            }
            state.waiters = update;
            return true;
        }
    }
}
