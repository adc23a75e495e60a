/*
 * Carries CLD request signals and copies them onto a SignalBuilder. applyTo sets the four stored
 * values directly. When ad unit request signals are present, it also parses that string into a
 * ContextHolder and fills a ClientSignals from it. equals, hashCode and toString are built over
 * the same four fields.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.BundleAdapter;
import app.core.ClientSignals;
import app.core.ContextHolder;
import app.core.FileFactory;
import app.core.MapBuilder;
import app.core.SignalBuilder;

import java.util.ArrayList;

public final class CldSignal implements AdSizeSignalProvider {
    public final String adUnitRequestSignals;
    public final String commonCldSignals;
    public final ContextHolder commonCldObject;
    public final long timeSinceCldUpdateInMs;

    public CldSignal(String adUnitRequestSignals, String commonCldSignals, ContextHolder commonCldObject,
            long timeSinceCldUpdateInMs) {
        this.adUnitRequestSignals = adUnitRequestSignals;
        this.commonCldSignals = commonCldSignals;
        this.commonCldObject = commonCldObject;
        this.timeSinceCldUpdateInMs = timeSinceCldUpdateInMs;
    }

    @Override
    public final void applyTo(SignalBuilder signalBuilder) {
        signalBuilder.getClass();

        signalBuilder.adUnitRequestSignals = this.adUnitRequestSignals;
        signalBuilder.commonCldSignals = this.commonCldSignals;
        signalBuilder.commonCldObject = this.commonCldObject;
        signalBuilder.timeSinceCldUpdateInMs = this.timeSinceCldUpdateInMs;

        // When there are no request signals, the builder's clientSignals is left as it was rather
        // than cleared.
        if (this.adUnitRequestSignals != null) {
            ClientSignals adGadSdkClientSignals;
            try {
                ContextHolder adGadSdkCldCommonObject = (ContextHolder) new BundleAdapter().parse(this.adUnitRequestSignals, ContextHolder.class);
                adGadSdkClientSignals = new ClientSignals();
                adGadSdkClientSignals.populate(adGadSdkCldCommonObject);
            } catch (Exception exception) {
                ArrayList messages = MapBuilder.errorReport(exception).messages;
                String message = exception.getMessage();
                messages.add(message == null ? exception.getClass().getName() : message);
                adGadSdkClientSignals = null;
            }
            signalBuilder.clientSignals = adGadSdkClientSignals;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CldSignal)) return false;
        CldSignal that = (CldSignal) other;
        return FileFactory.areEqual(adUnitRequestSignals, that.adUnitRequestSignals) &&
                FileFactory.areEqual(commonCldSignals, that.commonCldSignals) &&
                FileFactory.areEqual(commonCldObject, that.commonCldObject) &&
                timeSinceCldUpdateInMs == that.timeSinceCldUpdateInMs;
    }

    @Override
    public int hashCode() {
        // The fields are folded in with the usual multiply-by-31 scheme, and a null string counts
        // as 0. With two null strings, a null object and timeSinceCldUpdateInMs of 5, every step
        // stays 0 until the last, and the hash is Long.hashCode(5), which is 5.
        int result = (adUnitRequestSignals == null ? 0 :
            adUnitRequestSignals.hashCode());
        result = 31 * result + (commonCldSignals == null ? 0 :
            commonCldSignals.hashCode());
        // The object adds the hash of its value field, not the hash of the holder itself.
        result = (31 * result) + (commonCldObject == null ? 0 :
            commonCldObject.value.hashCode());
        result = 31 * result + Long.hashCode(timeSinceCldUpdateInMs);
        return result;
    }

    @Override
    public String toString() {
        return MapBuilder.concat("CldSignal(adUnitRequestSignals=", adUnitRequestSignals, ", commonCldSignals=", commonCldSignals,
            ", commonCldObject=").append(commonCldObject)
        .append(", timeSinceCldUpdateInMs=")
        .append(timeSinceCldUpdateInMs).append(")")
        .toString();
    }
}
