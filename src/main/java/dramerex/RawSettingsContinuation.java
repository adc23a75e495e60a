/*
 * Resume point for SettingsManager2.getRawSettings: a saved manager and holder survive across
 * suspensions. On resume it stores the result, sets the top bit of resultState and calls
 * getRawSettings with the owner.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.H11Holder;

public final class RawSettingsContinuation extends ContinuationImpl {
    public SettingsManager2 savedManager;
    public H11Holder savedHolder;
    public Object resultObject;
    public int resultState;
    public final SettingsManager2 owner;

    public RawSettingsContinuation(SettingsManager2 settingsManager2, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = settingsManager2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.resultObject = result;
        this.resultState = this.resultState | Integer.MIN_VALUE;
        return SettingsManager2.getRawSettings(this.owner, this);
    }
}
