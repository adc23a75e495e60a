/*
 * Carries inspector-related request settings and writes them into a BindingProvider. Extras are
 * copied only when they are non-null. The test and linked-device flags are always written as 0 or
 * 1, while the server-data and log flags are written only when at least one of those two is on.
 * equals, hashCode and toString cover all five fields.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.BindingProvider;
import app.core.FileFactory;

public final class InspectorSignal implements AdSizeSignalProvider {
    public final String requestExtras;
    public final boolean isTestMode;
    public final boolean isLinkedDevice;
    public final boolean hasServerData;
    public final boolean shouldCollectAdResponseLogs;

    public InspectorSignal(
            String requestExtras,
            boolean isTestMode,
            boolean isLinkedDevice,
            boolean hasServerData,
            boolean shouldCollectAdResponseLogs) {
        this.requestExtras = requestExtras;
        this.isTestMode = isTestMode;
        this.isLinkedDevice = isLinkedDevice;
        this.hasServerData = hasServerData;
        this.shouldCollectAdResponseLogs = shouldCollectAdResponseLogs;
    }

    @Override
    public final void apply(BindingProvider mutableAdSize) {
        // A null target throws NullPointerException before anything is written.
        mutableAdSize.getClass();
        String requests = this.requestExtras;
        // A null value keeps whatever extras the target already holds.
        if (requests != null) {
            mutableAdSize.requestExtras = requests;
        }
        // The chained assignment stores 0 or 1 in the target and also keeps it locally for the
        // test below.
        int testMode = mutableAdSize.testMode = this.isTestMode ? 1 : 0;
        int linkedDevice = mutableAdSize.linkedDevice = this.isLinkedDevice ? 1 : 0;
        // With both modes off, missingServerData and collectAdResponseLogs are left untouched.
        // With test mode on and hasServerData false, missingServerData becomes 1.
        if (testMode != 0 || linkedDevice != 0) {
            boolean hasServerData = this.hasServerData;
            mutableAdSize.missingServerData = hasServerData ? 0 : 1;
            mutableAdSize.collectAdResponseLogs = this.shouldCollectAdResponseLogs;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof InspectorSignal) {
            InspectorSignal that = (InspectorSignal) obj;
            // requestExtras goes through FileFactory.isEqual, and the four booleans compare
            // directly.
            if (FileFactory.isEqual(this.requestExtras, that.requestExtras)
                    && this.isTestMode == that.isTestMode
                    && this.isLinkedDevice == that.isLinkedDevice
                    && this.hasServerData == that.hasServerData
                    && this.shouldCollectAdResponseLogs == that.shouldCollectAdResponseLogs) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.requestExtras;
        // Null extras count as 0, and each boolean adds 1 or 0 before the next multiply by 31. For
        // example, null extras with only test mode on give (0*31+1)*31+0 = 31, then (31*31+0)*31+0
        // = 29791.
        int result = str == null ? 0 : str.hashCode();
        int resultHash =
                (((result * 31)
                                        + (this.isTestMode ? 1 : 0))
                                * 31)
                        + (this.isLinkedDevice ? 1 : 0);
        return (((resultHash * 31) + (this.hasServerData ? 1 : 0)) * 31)
                + (this.shouldCollectAdResponseLogs ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "InspectorSignal(requestExtras="
                + this.requestExtras
                + ", isTestMode="
                + this.isTestMode
                + ", isLinkedDevice="
                + this.isLinkedDevice
                + ", hasServerData="
                + this.hasServerData
                                        + ", shouldCollectAdResponseLogs="
                                        + this.shouldCollectAdResponseLogs
                                        + ")";
    }
}
