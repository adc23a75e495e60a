/*
 * Supplies the parent ad configuration signal by wrapping its LoaderHolder in a
 * ParentAdConfigSignal and returning that at once as a success.
 */
package dramerex;

import app.core.pu;

public final class ParentAdConfigSignal2 implements app.core.SignalSource {
    public final LoaderHolder provider;

    public ParentAdConfigSignal2(LoaderHolder provider) {
        // A null provider throws NullPointerException at construction.
        provider.getClass();
        this.provider = provider;
    }

    @Override
    public final SignalType getSignalType() {
        return SignalType.PARENT_AD_CONFIG;
    }

    @Override
    public final Object computeResult(
            pu continuation) {
        return new SuccessResult(new ParentAdConfigSignal(this.provider));
    }

}
