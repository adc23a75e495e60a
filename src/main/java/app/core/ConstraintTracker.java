/*
 * Tracks one constraint for a set of work specs. evaluate picks the specs this subclass matches,
 * registers or unregisters this tracker with the shared ConstraintStateSource, and pushes the
 * source's current value to a ConstraintsChecker. The source seeds currentState from
 * readInitialState and starts tracking only when its first listener arrives, and every later
 * tracker reuses that cached value. dispatch turns a value into callbacks under the checker's
 * lock: either all matched ids go to onConstraintsNotMet, or only the ids the checker confirms go
 * to onConstraintsMet.
 */
package app.core;

import java.util.ArrayList;

public abstract class ConstraintTracker
{
    public final ConstraintStateSource owner;
    public Object state;
    public ConstraintsChecker tracker;
    public final ArrayList matchingIds;
    
    public ConstraintTracker(final ConstraintStateSource owner) {
        this.matchingIds = new ArrayList();
        this.owner = owner;
    }
    
    public abstract boolean matches(final WorkSpecRecord spec);
    
    public abstract boolean isMet(final Object value);
    
    /**
     * Rebuilds matchingIds from scratch on each call. An empty result unregisters the tracker, and
     * then dispatch returns at once.
     */
    public final void evaluate(final Iterable iterable) {
        this.matchingIds.clear();
        for (final WorkSpecRecord spec : (Iterable<WorkSpecRecord>) iterable) {
            if (this.matches(spec)) {
                this.matchingIds.add(spec.id);
            }
        }
        if (this.matchingIds.isEmpty()) {
            this.owner.removeListener(this);
        }
        else {
            final ConstraintStateSource owner = this.owner;
            synchronized (owner.lock) {
                // add returning false means the tracker was already registered, so state is not
                // re-read from the source and keeps its previous value.
                if (owner.listeners.add(this)) {
                    if (owner.listeners.size() == 1) {
                        owner.currentState = owner.readInitialState();
                        WorkLogger.get().debug(ConstraintStateSource.TAG, String.format("%s: initial state = %s", owner.getClass().getSimpleName(), owner.currentState));
                        owner.startTracking();
                    }
                    this.state = owner.currentState;
                    this.dispatch(this.tracker, this.state);
                }
            }
        }
        // Runs on every path. Right after a fresh registration it sends the same state a second
        // time.
        this.dispatch(this.tracker, this.state);
    }
    
    public final void dispatch(final ConstraintsChecker checker, final Object o) {
        // A null checker or no matched ids makes dispatch a no-op, so a tracker whose checker has
        // not been set yet delivers nothing.
        if (this.matchingIds.isEmpty() || checker == null) {
            return;
        }
        // A null value is handled the same as isMet returning true: every matched id, unfiltered,
        // goes to onConstraintsNotMet.
        if (o == null || this.isMet(o)) {
            final ArrayList list = this.matchingIds;
            synchronized (checker.lock) {
                final ConstraintsCallback callback = checker.callback;
                if (callback != null) {
                    callback.onConstraintsNotMet(list);
                }
            }
            return;
        }
        final ArrayList list2 = this.matchingIds;
        synchronized (checker.lock) {
            // Only ids that checker.areConstraintsMet confirms are passed on. The list may be
            // empty and is still delivered.
            final ArrayList<Object> list3 = new ArrayList<Object>();
            for (final String id : (ArrayList<String>) list2) {
                if (checker.areConstraintsMet(id)) {
                    WorkLogger.get().debug(ConstraintsChecker.TAG, "Constraints met for " + id);
                    list3.add(id);
                }
            }
            final ConstraintsCallback callback = checker.callback;
            if (callback != null) {
                callback.onConstraintsMet(list3);
            }
        }
    }
}
