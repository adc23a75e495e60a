/*
 * Zero-argument callback that activates its AdSlot when action is 0 and deactivates it otherwise,
 * returning the unit result in both cases.
 */
package dramerex;

import app.core.Initializer;
import core.LambdaBase;
import core.UnitResult;

public final class LifecycleAction extends LambdaBase implements Initializer {
    public final int action;
    public final AdSlot target;

    public LifecycleAction(AdSlot adSlot, int action) {
        super(0);
        this.action = action;
        this.target = adSlot;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.target.activate();
                return UnitResult.INSTANCE;
            // Any nonzero action, including a negative one, deactivates the slot.
            default:
                this.target.deactivate();
                return UnitResult.INSTANCE;
        }
    }
}
