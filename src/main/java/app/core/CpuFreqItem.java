/*
 * Shows the average CPU core frequency as a widget item. The constructor acquires a StatsLoader
 * from dbComponent.instance and turns on its feature 2, getValueText reads its averageFrequency
 * label, and finalize releases the loader.
 */
package app.core;

import android.content.Context;

import ccc71.st.cpu.R;

/** The average frequency of the CPU cores, read by the shared StatsLoader. */
public class CpuFreqItem extends SensorItemBase {
    public final StatsLoader stats;

    public CpuFreqItem(Context context, ItemOwner owner) {
        super(context, owner);
        stats = (StatsLoader) dbComponent.instance.acquire(StatsLoader.class);
        stats.enableFeature(2);
    }

    @Override
    public int getIconResId() {
        return R.drawable.holo_cpu;
    }

    @Override
    public String getValueText() {
        return stats.averageFrequency;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Pairs with the acquire in the constructor, so each item hands back the loader it took.
        dbComponent.instance.release(stats);
    }
}
