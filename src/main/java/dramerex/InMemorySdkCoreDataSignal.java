/*
 * Signal provider that passes a fixed map to a SignalCollector, but only when the map is
 * non-empty. Equality and hashing are defined entirely by that map.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.FileFactory;
import app.core.SignalCollector;

import java.util.Map;

public final class InMemorySdkCoreDataSignal implements AdSizeSignalProvider {
    public final Map inMemorySdkCoreData;

    public InMemorySdkCoreDataSignal(Map map) {
        map.getClass();
        this.inMemorySdkCoreData = map;
    }

    @Override // app.core.AdSizeSignalProvider
    public final void collect(SignalCollector collector) {
        collector.getClass();
        Map map = this.inMemorySdkCoreData;
        // An empty map leaves whatever value the collector's inMemorySdkCoreData field already
        // holds.
        if (!map.isEmpty()) {
            collector.inMemorySdkCoreData = map;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InMemorySdkCoreDataSignal)) {
            return false;
        }
        // Two signals are equal when their maps are equal, which matches hashCode using the map's
        // hash.
        return FileFactory.areEqual(this.inMemorySdkCoreData, ((InMemorySdkCoreDataSignal) obj).inMemorySdkCoreData);
    }

    public final int hashCode() {
        return this.inMemorySdkCoreData.hashCode();
    }

    public final String toString() {
        return "InMemorySdkCoreDataSignal(inMemorySdkCoreData=" + this.inMemorySdkCoreData + ")";
    }
}
