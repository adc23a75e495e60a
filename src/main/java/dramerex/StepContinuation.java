/*
 * Keeps SettingsManager2.getSettingsJson state, its current step and flow, across a suspension;
 * invokeSuspend stores the delivered result, sets the sign bit of label and calls getSettingsJson
 * again with itself.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class StepContinuation
extends ru {
    public SettingsManager2 currentStep;
    public h11 currentFlow;
    public int label;
    public Object result;
    public final SettingsManager2 owner;

    public StepContinuation(SettingsManager2 owner, ru completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getSettingsJson(this);
    }
}
