/*
 * Saves the result and step label of NativeAdSettingsLoader.getNativeAdSettingsTimeout across a
 * suspension. Resuming records the result and calls that method again with this object.
 */
package dramerex;

import core.SuspendContinuation;

public final class ResultContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public final NativeAdSettingsLoader loader;

    public ResultContinuation(final NativeAdSettingsLoader loader, final SuspendContinuation completion) {
        super(completion);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.loader.getNativeAdSettingsTimeout(this);
    }
}
