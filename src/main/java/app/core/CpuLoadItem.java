/*
 * Shows the CPU load in percent. It enables feature 1 on the shared StatsLoader and formats the
 * loader's integer with IntParser.formatPercent on each read. The loader is acquired per instance
 * and released only in finalize.
 */
package app.core;

import android.content.Context;

import ccc71.st.cpu.R;

/** The CPU load, read by the shared StatsLoader. */
public class CpuLoadItem extends SensorItemBase {
    public final StatsLoader stats;

    public CpuLoadItem(Context context, ItemOwner owner) {
        super(context, owner);
        // The loader acquired here is released again in finalize.
        stats = (StatsLoader) dbComponent.instance.acquire(StatsLoader.class);
        stats.enableFeature(1);
    }

    @Override
    public int getIconResId() {
        return R.drawable.holo_cpu;
    }

    @Override
    public String getValueText() {
        // coreCount is the load in percent (feature 1)
        return IntParser.formatPercent(stats.coreCount);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        dbComponent.instance.release(stats);
    }
}
