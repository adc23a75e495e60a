/*
 * Battery signal source: each getSignal call reads the current charge level and charging flag from
 * the system BatteryManager and returns them as a successful result. The shared dependencies go to
 * CachingSignalSource.
 */
package dramerex;

import android.content.Context;
import android.os.BatteryManager;

import app.core.Continuation;
import app.core.SessionHolder;
import app.core.TaskHolder;

public final class BatteryMonitor extends CachingSignalSource {
    public final BatteryManager batteryManager;

    public BatteryMonitor(CsrbConfig csrbConfig, Context context, TaskHolder taskHolder, SessionHolder sessionHolder, AdRequestFactory adRequestFactory, ActivityHolder activityHolder) {
        super(sessionHolder, taskHolder, adRequestFactory, csrbConfig, activityHolder);
        this.batteryManager = context.getSystemService(BatteryManager.class);
    }

    @Override
    public final SignalType getSignalType() {
        return SignalType.BATTERY;
    }

    @Override
    public final Object getSignal(Continuation continuation) {
        // The capacity percentage is scaled to a fraction, e.g. 85 becomes 0.85. The continuation
        // is never used, so this call does not suspend.
        BatteryManager batteryManager = this.batteryManager;
        // 4 = BatteryManager.BATTERY_PROPERTY_CAPACITY
        return new SuccessResult(new BatteryState(batteryManager.getIntProperty(4) / 100.0d, batteryManager.isCharging()));
    }
}
