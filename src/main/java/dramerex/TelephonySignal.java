/*
 * Snapshot of carrier, network-type, phone-type and active-network values that copies itself into
 * a SignalContext through its AdSizeSignalProvider method a. Four values go to top-level
 * SignalContext fields, and the metered flag and state go into deviceSignals.activeNetwork, so
 * both of those objects must already exist on the context before a is called. The rest is value
 * equality over all six fields. carrierCode must be non-null, because equals and hashCode call
 * methods on it.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import core.DeviceSignals;
import app.core.MapFactory;
import core.SignalContext;

public final class TelephonySignal implements AdSizeSignalProvider {
    public final String carrierCode;
    public final int networkTypeCoarse;
    public final int networkTypeFine;
    public final int phoneType;
    public final boolean isActiveNetworkMetered;
    public final int activeNetworkState;

    public TelephonySignal(String carrierCode, int networkTypeCoarse, int networkTypeFine, int phoneType, boolean isActiveNetworkMetered, int activeNetworkState) {
        this.carrierCode = carrierCode;
        this.networkTypeCoarse = networkTypeCoarse;
        this.networkTypeFine = networkTypeFine;
        this.phoneType = phoneType;
        this.isActiveNetworkMetered = isActiveNetworkMetered;
        this.activeNetworkState = activeNetworkState;
    }

    /**
     * Overwrites the context's six values instead of merging, so if two signals are applied to one
     * context, the later call's values win.
     */
    @Override
    public final void a(SignalContext signalContext) {
        signalContext.carrierCode = this.carrierCode;
        signalContext.networkTypeCoarse = this.networkTypeCoarse;
        signalContext.networkTypeFine = this.networkTypeFine;
        signalContext.phoneType = this.phoneType;
        DeviceSignals deviceSignals = signalContext.deviceSignals;
        deviceSignals.activeNetwork.isMetered = this.isActiveNetworkMetered;
        deviceSignals.activeNetwork.state = this.activeNetworkState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TelephonySignal) {
                TelephonySignal telephonySignal = (TelephonySignal) obj;
                if (this.carrierCode.equals(telephonySignal.carrierCode) && this.networkTypeCoarse == telephonySignal.networkTypeCoarse && this.networkTypeFine == telephonySignal.networkTypeFine && this.phoneType == telephonySignal.phoneType && this.isActiveNetworkMetered == telephonySignal.isActiveNetworkMetered && this.activeNetworkState == telephonySignal.activeNetworkState) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // MapFactory.mixInt folds each int field into the running hash, and the boolean adds 1 or
        // 0 before the final multiply by 31.
        int result = this.carrierCode.hashCode() * 31;
        int a = MapFactory.mixInt(this.networkTypeCoarse, result);
        int a1 = MapFactory.mixInt(this.networkTypeFine, a);
        int a2 = MapFactory.mixInt(this.phoneType, a1);
        int result1 = (a2 + (this.isActiveNetworkMetered ? 1 : 0)) * 31;
        // activeNetworkState is added without a further multiply; for a state of 0 the result is
        // result1 unchanged.
        return Integer.hashCode(this.activeNetworkState) + result1;
    }

    @Override
    public final String toString() {
        return "TelephonySignal(carrierCode=" + this.carrierCode + ", networkTypeCoarse=" + this.networkTypeCoarse + ", networkTypeFine=" + this.networkTypeFine + ", phoneType=" + this.phoneType + ", isActiveNetworkMetered=" + this.isActiveNetworkMetered + ", activeNetworkState=" + this.activeNetworkState + ")";
    }
}
