/*
 * Signal provider that copies a publisher session value, its expiry and two options into a
 * SignalsBuilder's sessionSignal. The copy happens only when sessionInfo is present, its value is
 * non-null and its expiry is positive. Equality, hashCode and toString all go through the single
 * nullable sessionInfo field.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.FileFactory;
import app.core.SessionSignal;
import app.core.SignalsBuilder;

public final class SessionInfoSignal implements AdSizeSignalProvider {
    public final PubUserOptions sessionInfo;

    public SessionInfoSignal(PubUserOptions sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    @Override
    public final void apply(SignalsBuilder builder) {
        builder.getClass();
        PubUserOptions sessionInfo = this.sessionInfo;
        if (sessionInfo != null) {
            ExpiringValue expiringValue = sessionInfo.sessionValue;
            String string = expiringValue.value;
            if (string != null) {
                long l = expiringValue.expiry;
                // Expiry must be strictly positive, so 0 or -1 skips the copy entirely and leaves
                // sessionSignal as it was.
                if (l > 0) {
                    SessionSignal session = builder.sessionSignal;
                    session.value = string;
                    session.expiry = l;
                    session.primaryOption = sessionInfo.primaryOption;
                    session.secondaryOption = sessionInfo.secondaryOption;
                }
            }
        }
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if ((that instanceof SessionInfoSignal) == false) {
            return false;
        }
        SessionInfoSignal other = (SessionInfoSignal) that;
        if (!FileFactory.areEqual(this.sessionInfo, other.sessionInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        PubUserOptions sessionInfo = this.sessionInfo;
        if (sessionInfo == null) {
            // A null sessionInfo hashes to 0 instead of throwing.
            return 0;
        }
        return sessionInfo.hashCode();
    }

    @Override
    public final String toString() {
        // Gives the text of sessionInfo alone, or "null" when the field is absent.
        return "" + this.sessionInfo + "";
    }
}
