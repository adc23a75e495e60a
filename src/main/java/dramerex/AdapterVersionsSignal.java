/*
 * Signal provider that copies a fixed adapter-to-versions map into a SignalsBuilder's
 * adapterVersions. Equality, hashing and toString are all based on that one map.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.FileFactory;
import app.core.SignalsBuilder;

import java.util.Map;

public final class AdapterVersionsSignal implements AdSizeSignalProvider {
    public final Map adapterNameToVersionsMap;

    public AdapterVersionsSignal(Map adapterNameToVersionsMap) {
        // getClass throws NullPointerException for a null map, so the field is never null. That
        // lets hashCode and apply use it directly.
        adapterNameToVersionsMap.getClass();
        this.adapterNameToVersionsMap = adapterNameToVersionsMap;
    }

    @Override
    public final void apply(SignalsBuilder builder) {
        builder.getClass();
        builder.adapterVersions.putAll(this.adapterNameToVersionsMap);
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if ((that instanceof AdapterVersionsSignal) == false) {
            return false;
        }
        AdapterVersionsSignal other = (AdapterVersionsSignal) that;
        // Two signals are equal when FileFactory.areEqual holds for their maps. The instanceof
        // test above already sends null to false.
        if (!FileFactory.areEqual(this.adapterNameToVersionsMap, other.adapterNameToVersionsMap)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.adapterNameToVersionsMap.hashCode();
    }

    @Override
    public final String toString() {
        return "AdapterVersionsSignal(adapterNameToVersionsMap=" + this.adapterNameToVersionsMap + ")";
    }
}
