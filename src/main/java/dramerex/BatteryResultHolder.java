/*
 * Wraps an AdSuccessResult so it can be passed where a SignalResult is expected.
 */
package dramerex;

import app.core.AdSuccessResult;
import app.core.SignalResult;

public final class BatteryResultHolder implements SignalResult {
    public final AdSuccessResult result;

    public BatteryResultHolder(AdSuccessResult adSuccessResult) {
        this.result = adSuccessResult;
    }
}
