package app.core;

import android.content.Context;

import ccc71.st.cpu.R;

/** The governor of the first CPU core, read by the shared StatsLoader. */
public class CpuGovItem extends SensorItemBase {
    public final StatsLoader stats;

    public CpuGovItem(Context context, ItemOwner owner) {
        super(context, owner);
        // The loader acquired here is released again in finalize.
        stats = (StatsLoader) dbComponent.instance.acquire(StatsLoader.class);
        stats.enableFeature(4);
    }

    @Override
    public int getIconResId() {
        return R.drawable.holo_cpu;
    }

    @Override
    public String getValueText() {
        // kernelVersion is cpu0's governor (feature 4)
        return stats.kernelVersion;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        dbComponent.instance.release(stats);
    }
}
