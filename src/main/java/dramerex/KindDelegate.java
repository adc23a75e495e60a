/*
 * Wraps another RequestStep and picks its behaviour from an integer kind fixed at construction.
 * Kinds 0 to 7 forward every call to the delegate and differ only in how far unwrap goes. Any
 * other kind treats the delegate as a ParamsCopyStep when running or unwrapping, and answers the
 * remaining queries with fixed values instead of asking the delegate. setLabel rejects a null
 * label in every kind.
 */
package dramerex;

import app.core.RequestStep;
import app.core.pu;

import java.util.Map;

public final class KindDelegate implements RequestStep {
    /**
     * Selects the branch in each method; values outside 0 to 7 take the default branch, so their
     * delegate must be a ParamsCopyStep or run and unwrap throw ClassCastException.
     */
    public final int kind;
    /**
     * Wrapped step; kinds 0 to 7 consult it for every call.
     */
    public final RequestStep delegate;

    public KindDelegate(RequestStep delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Kinds 0 and 4 hand back the delegate itself, while kinds 1 to 3 and 5 to 7 return whatever
     * the delegate's own unwrap returns. For example a kind-1 wrapper around a kind-0 wrapper
     * around step S returns S, since the inner wrapper yields its delegate.
     */
    @Override // app.core.RequestStep
    public final RequestStep unwrap() {
        switch (this.kind) {
            case 0:
                return this.delegate;
            case 1:
                return this.delegate.unwrap();
            case 2:
                return this.delegate.unwrap();
            case 3:
                return this.delegate.unwrap();
            case 4:
                return this.delegate;
            case 5:
                return this.delegate.unwrap();
            case 6:
                return this.delegate.unwrap();
            case 7:
                return this.delegate.unwrap();
            default:
                // The cast makes a delegate of another type fail here with ClassCastException
                // rather than being returned.
                return (ParamsCopyStep) this.delegate;
        }
    }

    /**
     * Every kind runs the delegate with the same scope, map and continuation and returns its
     * result unchanged, so WrappedThrowableException and other failures come straight from the
     * delegate; only the default branch goes through the ParamsCopyStep type.
     */
    @Override // app.core.RequestStep
    public final Object run(AdRequestScope adRequestScope, Map map, pu continuation) throws WrappedThrowableException {
        switch (this.kind) {
            case 0:
                return this.delegate.run(adRequestScope, map, continuation);
            case 1:
                return this.delegate.run(adRequestScope, map, continuation);
            case 2:
                return this.delegate.run(adRequestScope, map, continuation);
            case 3:
                return this.delegate.run(adRequestScope, map, continuation);
            case 4:
                return this.delegate.run(adRequestScope, map, continuation);
            case 5:
                return this.delegate.run(adRequestScope, map, continuation);
            case 6:
                return this.delegate.run(adRequestScope, map, continuation);
            case 7:
                return this.delegate.run(adRequestScope, map, continuation);
            default:
                return ((ParamsCopyStep) this.delegate).run(adRequestScope, map, continuation);
        }
    }

    /**
     * The getClass call throws NullPointerException on a null label before anything is forwarded;
     * in the default kind the label is checked and then dropped.
     */
    @Override // app.core.RequestStep
    public final void setLabel(String str) {
        switch (this.kind) {
            case 0:
                str.getClass();
                this.delegate.setLabel(str);
                return;
            case 1:
                str.getClass();
                this.delegate.setLabel(str);
                return;
            case 2:
                str.getClass();
                this.delegate.setLabel(str);
                return;
            case 3:
                str.getClass();
                this.delegate.setLabel(str);
                return;
            case 4:
                str.getClass();
                this.delegate.setLabel(str);
                return;
            case 5:
                str.getClass();
                this.delegate.setLabel(str);
                return;
            case 6:
                str.getClass();
                this.delegate.setLabel(str);
                return;
            case 7:
                str.getClass();
                this.delegate.setLabel(str);
                return;
            default:
                str.getClass();
                return;
        }
    }

    /**
     * The default kind reports the fixed type 48 without asking the delegate.
     */
    @Override // app.core.RequestStep
    public final int getType() {
        switch (this.kind) {
            case 0:
                return this.delegate.getType();
            case 1:
                return this.delegate.getType();
            case 2:
                return this.delegate.getType();
            case 3:
                return this.delegate.getType();
            case 4:
                return this.delegate.getType();
            case 5:
                return this.delegate.getType();
            case 6:
                return this.delegate.getType();
            case 7:
                return this.delegate.getType();
            default:
                return 48;
        }
    }

    /**
     * The default kind always reports disabled; the other kinds mirror the delegate.
     */
    @Override // app.core.RequestStep
    public final boolean isEnabled() {
        switch (this.kind) {
            case 0:
                return this.delegate.isEnabled();
            case 1:
                return this.delegate.isEnabled();
            case 2:
                return this.delegate.isEnabled();
            case 3:
                return this.delegate.isEnabled();
            case 4:
                return this.delegate.isEnabled();
            case 5:
                return this.delegate.isEnabled();
            case 6:
                return this.delegate.isEnabled();
            case 7:
                return this.delegate.isEnabled();
            default:
                return false;
        }
    }

    /**
     * Returns null for the default kind even after setLabel, since that branch never stores or
     * forwards the label.
     */
    @Override // app.core.RequestStep
    public final String getLabel() {
        switch (this.kind) {
            case 0:
                return this.delegate.getLabel();
            case 1:
                return this.delegate.getLabel();
            case 2:
                return this.delegate.getLabel();
            case 3:
                return this.delegate.getLabel();
            case 4:
                return this.delegate.getLabel();
            case 5:
                return this.delegate.getLabel();
            case 6:
                return this.delegate.getLabel();
            case 7:
                return this.delegate.getLabel();
            default:
                return null;
        }
    }
}
