package app.core;

import android.content.Context;

import ccc71.st.cpu.R;

/** The frequency of the first core of the second frequency table (the second cluster), read by the shared StatsLoader. */
public class CpuFreq2Item extends SensorItemBase {
    public final StatsLoader stats;

    public CpuFreq2Item(Context context, ItemOwner owner) {
        super(context, owner);
        // The loader acquired here is released again in finalize.
        stats = (StatsLoader) dbComponent.instance.acquire(StatsLoader.class);
        stats.enableFeature(7);
    }

    @Override
    public int getIconResId() {
        return R.drawable.holo_cpu;
    }

    @Override
    public String getValueText() {
        // minFrequencyLabel is the current frequency of that core (feature 7)
        return stats.minFrequencyLabel;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        dbComponent.instance.release(stats);
    }
}
