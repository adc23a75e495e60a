/*
 * Classifies the device into memory and processor tiers by comparing measured values against
 * ascending threshold lists, which flags read from AdContext may replace. selectTier does the
 * shared lookup. computeMemoryTier measures currently available memory and caches nothing.
 * refreshTiers measures total or advertised RAM plus the processor count and stores both tiers in
 * the AtomicReferences. refreshTiers only recomputes while either reference still holds its
 * unknown value, so once both are known, later calls leave them unchanged.
 */
package dramerex;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import app.core.ListCopier;
import app.core.ListFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class DeviceTierProvider {
    public final ActivityManager activityManager;
    public final AdContext config;
    /**
     * Starts as TIER_UNKNOWN and is set only by refreshTiers; the unknown value is what triggers a
     * recompute.
     */
    public final AtomicReference<PerformanceTier> memoryTier = new AtomicReference<>(PerformanceTier.TIER_UNKNOWN);

    /**
     * Starts as PROCESSOR_TIER_UNKNOWN and is written together with memoryTier in refreshTiers.
     */
    public final AtomicReference<ProcessorTier> processorTier = new AtomicReference<>(ProcessorTier.PROCESSOR_TIER_UNKNOWN);

    public DeviceTierProvider(Context context, AdContext adContext) {
        // Both arguments are required: getClass() throws NullPointerException on null before any
        // field is set.
        context.getClass();
        adContext.getClass();
        this.config = adContext;
        this.activityManager = (ActivityManager) context.getSystemService(ActivityManager.class);
    }

    public final AvailableMemoryTier computeMemoryTier() {
        // Both flags must be true. The device-tier flag defaults to on, and the available-memory
        // flag defaults to off.
        if ((Boolean) config.getFlag("gads:device_tier_manager:enabled", true, AdExperimentFlags.BOOLEAN_TYPE) && (Boolean) config.getFlag("gads:available_memory_tier:enabled", false, AdExperimentFlags.BOOLEAN_TYPE)) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);

            // Threshold values are in gigabytes; selectTier multiplies them by the 1073741824-byte
            // unit passed below.
            List<Integer> integerThresholds = (List<Integer>) config.getFlag(
                    "gads:device_tier:available_memory_thresholds_gb",
                    ListFactory.listOf(new Integer[]{1, 2, 4, 6, 8, 12, 16}),
                    AdExperimentFlags.LIST_TYPE
            );

            // Example: 3 GB available (3221225472 bytes) is above 2 GB and at most 4 GB, so index
            // 2 is chosen, giving AVAILABLE_MEMORY_TIER_LOW. More than 16 GB gives EXTREME_HIGH.
            return (AvailableMemoryTier) selectTier(
                    info.availMem,
                    integerThresholds,
                    ListFactory.listOf(new Long[]{1L, 2L, 4L, 6L, 8L, 12L, 16L}),
                    ListFactory.listOf(new AvailableMemoryTier[]{
                            AvailableMemoryTier.AVAILABLE_MEMORY_TIER_EXTREME_LOW,
                            AvailableMemoryTier.AVAILABLE_MEMORY_TIER_VERY_LOW,
                            AvailableMemoryTier.AVAILABLE_MEMORY_TIER_LOW,
                            AvailableMemoryTier.AVAILABLE_MEMORY_TIER_MID,
                            AvailableMemoryTier.AVAILABLE_MEMORY_TIER_MID_PLUS,
                            AvailableMemoryTier.AVAILABLE_MEMORY_TIER_HIGH,
                            AvailableMemoryTier.AVAILABLE_MEMORY_TIER_VERY_HIGH
                    }),
                    AvailableMemoryTier.AVAILABLE_MEMORY_TIER_INVALID_DATA_SOURCE,
                    AvailableMemoryTier.AVAILABLE_MEMORY_TIER_EXTREME_HIGH,
                    1073741824L
            );
        }

        // Returned whenever either flag is off, without reading memory at all.
        return AvailableMemoryTier.AVAILABLE_MEMORY_TIER_UNKNOWN;
    }

    /**
     * Thresholds here are plain processor counts, so the unit passed is 1. Example: 8 processors
     * pass 2, 4 and 6 and match 8 at index 3, giving PROCESSOR_TIER_MID_PLUS; 12 processors give
     * EXTREME_HIGH.
     */
    public final ProcessorTier computeProcessorTier(int processorCount) {
        long processorCountLong = (long) processorCount;

        List<Integer> integerThresholds = (List<Integer>) config.getFlag(
                "gads:device_tier:available_processor_thresholds",
                ListFactory.listOf(new Integer[]{2, 4, 6, 8, 10}),
                AdExperimentFlags.LIST_TYPE
        );

        return (ProcessorTier) selectTier(
                processorCountLong,
                integerThresholds,
                ListFactory.listOf(new Long[]{2L, 4L, 6L, 8L, 10L}),
                ListFactory.listOf(new ProcessorTier[]{
                        ProcessorTier.PROCESSOR_TIER_EXTREME_LOW,
                        ProcessorTier.PROCESSOR_TIER_LOW,
                        ProcessorTier.PROCESSOR_TIER_MID,
                        ProcessorTier.PROCESSOR_TIER_MID_PLUS,
                        ProcessorTier.PROCESSOR_TIER_HIGH
                }),
                ProcessorTier.PROCESSOR_TIER_INVALID_DATA_SOURCE,
                ProcessorTier.PROCESSOR_TIER_EXTREME_HIGH,
                1L
        );
    }

    // Returns the first tier whose threshold (times unitSize) is not below the value;
    // thresholds supplied by flags replace the default ones when present.
    public static Object selectTier(
            long availableValue,
            List<? extends Number> overrides,
            List<Long> thresholds,
            List<?> tiers,
            Enum<?> invalidTier,
            Enum<?> extremeHighTier,
            long unitSize
    ) {
        // Zero or negative readings are treated as unusable data and get the invalid tier, not the
        // lowest tier.
        if (availableValue <= 0L) {
            return invalidTier;
        }

        List<Long> allThresholds;
        // A non-empty flag list replaces the defaults entirely. An empty list falls back to the
        // built-in thresholds.
        if (!overrides.isEmpty()) {
            List<Long> combined = new ArrayList<>(ListCopier.sizeOrDefault(overrides));
            for (Number n : overrides) {
                // intValue truncates each override, so a flag value of 1.5 acts as 1.
                combined.add((long) n.intValue());
            }
            allThresholds = combined;
        } else {
            allThresholds = thresholds;
        }

        int size = allThresholds.size();
        // The scan also stops at the end of the tiers list. Thresholds beyond the last tier are
        // ignored, and a value above every threshold that is checked falls through to
        // extremeHighTier.
        for (int i = 0; i < size && i < tiers.size(); i++) {
            // Thresholds must be ascending for the first match to be the right tier. The multiply
            // is done in long, so gigabyte thresholds do not overflow.
            if (availableValue <= allThresholds.get(i) * unitSize) {
                return tiers.get(i);
            }
        }

        return extremeHighTier;
    }

    public final void refreshTiers() {
        // When the device-tier flag is off, both references keep whatever they currently hold.
        if ((Boolean) config.getFlag("gads:device_tier_manager:enabled", true, AdExperimentFlags.BOOLEAN_TYPE)) {
            // Either tier still being unknown causes both to be recomputed and overwritten.
            if (memoryTier.get() == PerformanceTier.TIER_UNKNOWN ||
                    processorTier.get() == ProcessorTier.PROCESSOR_TIER_UNKNOWN) {

                long ramValue;

                // On API 34 and above, advertisedMem is used; older releases fall back to
                // totalMem.
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    ramValue = memoryInfo.advertisedMem;
                } else {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    ramValue = memoryInfo.totalMem;
                }

                List<Integer> integerThresholds = (List<Integer>) config.getFlag(
                        "gads:device_tier:advertised_memory_thresholds_gb",
                        ListFactory.listOf(new Integer[]{1, 2, 4, 6, 8, 12, 16}),
                        AdExperimentFlags.LIST_TYPE
                );

                // Same gigabyte scale as computeMemoryTier, but it reads total device RAM and uses
                // its own flag. Example: a device with 6 GB of advertised memory matches index 3
                // and gets TIER_MID.
                PerformanceTier tier = (PerformanceTier) selectTier(
                        ramValue,
                        integerThresholds,
                        ListFactory.listOf(new Long[]{1L, 2L, 4L, 6L, 8L, 12L, 16L}),
                        ListFactory.listOf(new PerformanceTier[]{
                                PerformanceTier.TIER_EXTREME_LOW,
                                PerformanceTier.TIER_VERY_LOW,
                                PerformanceTier.TIER_LOW,
                                PerformanceTier.TIER_MID,
                                PerformanceTier.TIER_MID_PLUS,
                                PerformanceTier.TIER_HIGH,
                                PerformanceTier.TIER_VERY_HIGH
                        }),
                        PerformanceTier.TIER_INVALID_DATA_SOURCE,
                        PerformanceTier.TIER_EXTREME_HIGH,
                        1073741824L
                );

                // The memory tier is written before the processor tier, so a concurrent reader can
                // briefly see a known memory tier with an unknown processor tier.
                memoryTier.set(tier);
                processorTier.set(computeProcessorTier(Runtime.getRuntime().availableProcessors()));
            }
        }
    }
}
