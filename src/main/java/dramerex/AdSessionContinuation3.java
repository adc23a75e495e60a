/*
 * Keeps an OverlayController, a ViewGroup container and an ObstructionReason across a suspension
 * of OverlayController.loadAndShow; on resume it stores the value, sets label's sign bit and calls
 * loadAndShow again with null arguments.
 */
package dramerex;

import android.view.ViewGroup;

public final class AdSessionContinuation3 extends c.ru {
    public OverlayController viewModel;
    public ViewGroup container;
    public ObstructionReason target;
    public Object result;
    public int label;
    public final OverlayController owner;

    public AdSessionContinuation3(OverlayController owner, c.ru completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return OverlayController.loadAndShow(this.owner, null, null, this);
    }
}
