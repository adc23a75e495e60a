/*
 * Suspend action that, when invoked, sets the held controller to paused and returns
 * UnitResult.INSTANCE straight away.
 */
package dramerex;

import common.SuspendAction;
import common.SuspendCallback;
import common.UnitResult;

public final class PauseAction implements SuspendAction
{
    public final PausableController instance;

    public PauseAction(final PausableController instance) {
        this.instance = instance;
    }

    @Override
    public final Object invoke(final SuspendCallback continuation) {
        this.instance.setPaused(true);
        return UnitResult.INSTANCE;
    }
}
