/*
 * An immutable snapshot of runtime memory figures and the processor count, copied into the memory
 * section of an AdSignals proto. Equality, hashing and the text form use all four values.
 */
package dramerex;

import app.core.AdSignals;
import app.core.AdSizeSignalProvider;
import app.core.DataClassUtils;
import app.core.MemoryInfo;

public final class MemorySignal implements AdSizeSignalProvider {
    public final int availableProcessors;
    public final long runtimeFreeMemory;
    public final long runtimeMaxMemory;
    public final long runtimeTotalMemory;

    public MemorySignal(long freeMemory, long maxMemory, long totalMemory, int availableProcessors) {
        this.runtimeFreeMemory = freeMemory;
        this.runtimeMaxMemory = maxMemory;
        this.runtimeTotalMemory = totalMemory;
        this.availableProcessors = availableProcessors;
    }

    @Override
    public final void applyTo(AdSignals signalsProto) {
        // Writes into the existing memoryInfo object, so deviceInfo and memoryInfo must already be
        // non-null; no new object is created here.
        MemoryInfo memorySignalsProto = signalsProto.deviceInfo.memoryInfo;
        memorySignalsProto.freeMemory = runtimeFreeMemory;
        memorySignalsProto.maxMemory = runtimeMaxMemory;
        memorySignalsProto.totalMemory = this.runtimeTotalMemory;
        memorySignalsProto.availableProcessors = availableProcessors;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MemorySignal)) return false;
        MemorySignal that = (MemorySignal) other;
        if (runtimeFreeMemory != that.runtimeFreeMemory) return false;
        if (runtimeMaxMemory != that.runtimeMaxMemory) return false;
        if (runtimeTotalMemory != that.runtimeTotalMemory) return false;
        if (availableProcessors != that.availableProcessors) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the three longs in the order free, max, total with multiplier 31, then adds
        // availableProcessors, whose Integer.hashCode is the value itself; for example, 4
        // processors adds 4.
        int result = DataClassUtils.hashStep(
                DataClassUtils.hashStep(Long.hashCode(runtimeFreeMemory) * 31, runtimeMaxMemory, 31),
                runtimeTotalMemory, 31);
        return Integer.hashCode(availableProcessors) + result;
    }

    @Override
    public final String toString() {
        // availableProcessors and the closing parenthesis are appended by finishToString rather
        // than in this builder chain.
        return DataClassUtils.finishToString(new StringBuilder("MemorySignal(runtimeFreeMemory=").append(runtimeFreeMemory)
                .append(", runtimeMaxMemory=").append(runtimeMaxMemory)
                .append(", runtimeTotalMemory=").append(runtimeTotalMemory).append(""), availableProcessors, ")");
    }
}
