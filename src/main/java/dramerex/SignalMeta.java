/*
 * Holds a signal type together with an optional cache state and optional signal data, and compares
 * and hashes over all three.
 */
package dramerex;

import common.ObjectUtils;

public final class SignalMeta {
    public final SignalType signalId;
    public final CacheState cacheState;
    public final SignalData signalData;

    public SignalMeta(SignalType signalType, CacheState cache, SignalData signalData) {
        this.signalId = signalType;
        this.cacheState = cache;
        this.signalData = signalData;
    }

    // Bit 2 of flags leaves the cache state unset instead of CACHED.
    public SignalMeta(SignalType signalType, int flags) {
        this(signalType, (flags & 2) != 0 ? null : CacheState.CACHED, null);
    }

    @Override
    public final int hashCode() {
        // signalId must be non-null or hashing throws. Nulls in the other two fields count as 0,
        // so the result is (id * 31 + cache) * 31 + data.
        int n = this.signalId.hashCode();
        CacheState cacheState = this.cacheState;
        n = (n * 31 + (cacheState == null ? 0 : cacheState.hashCode())) * 31;
        Object object = this.signalData;
        n += (object == null ? 0 : object.hashCode());
        return n;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SignalMeta)) {
            return false;
        }
        SignalMeta other = (SignalMeta) object;
        // Type and cache state are compared by identity and signal data through
        // ObjectUtils.areEqual, covering the same fields that hashCode uses.
        if (this.signalId != other.signalId) {
            return false;
        }
        if (this.cacheState != other.cacheState) {
            return false;
        }
        return ObjectUtils.areEqual(this.signalData, other.signalData);
    }

    @Override
    public final String toString() {
        return "SignalMeta(signalId=" + this.signalId + ", cacheState=" + this.cacheState + ", signalData=" + this.signalData + ")";
    }
}
