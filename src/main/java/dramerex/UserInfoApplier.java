/*
 * Copies an ID and its timestamp from an optional ExpiringValue into the signal builder of a
 * SignalRequest, with equality and hashing based on that value.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.AppSetIdProto;
import app.core.FileFactory;
import app.core.SignalRequest;

public final class UserInfoApplier implements AdSizeSignalProvider {

    public final ExpiringValue expiringValue;

    public UserInfoApplier(ExpiringValue expiringValue) {
        this.expiringValue = expiringValue;
    }

    @Override
    public final void apply(SignalRequest signalRequest) {
        signalRequest.getClass();
        ExpiringValue expiringValue = this.expiringValue;
        // Nothing is written unless the value holder exists, its ID is non-null and its timestamp
        // is positive.
        if (expiringValue != null) {
            String id = expiringValue.value;
            if (id != null) {
                long timestamp = expiringValue.timestamp;
                if (timestamp > 0) {
                    // Seconds elapsed since 2001-01-01T00:00:00Z
                    long secondsSinceReference = (timestamp - 978307200000L) / 1000;
                    AppSetIdProto appSetIdProto = signalRequest.signalBuilder;
                    appSetIdProto.appSetId = id;
                    appSetIdProto.timestampMillis = timestamp;
                    // Earlier timestamps are clamped to 0: 978307205000 gives 5000/1000 = 5, while
                    // 978306200000 gives -1000, stored as 0. Division truncates toward zero, so
                    // anything within a second before the reference already yields 0.
                    if (secondsSinceReference < 0) {
                        appSetIdProto.ageSeconds = Long.valueOf(0L);
                    } else {
                        appSetIdProto.ageSeconds = Long.valueOf(secondsSinceReference);
                    }
                }
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserInfoApplier)) {
            return false;
        }
        // Equality is delegated to FileFactory.areEqual on the wrapped values.
        if (!FileFactory.areEqual(this.expiringValue, ((UserInfoApplier) obj).expiringValue)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        ExpiringValue expiringValue = this.expiringValue;
        // A missing value hashes to 0.
        if (expiringValue == null) {
            return 0;
        }
        return expiringValue.hashCode();
    }

    @Override
    public final String toString() {
        return "" + this.expiringValue + "";
    }
}
