/*
 * Shows how many cores are online. Each instance acquires the shared StatsLoader and enables
 * feature 3 on it, then reads the loader's field on every getValueText. The acquire is paired with
 * a release in finalize, so the loader is given back only when the item is garbage collected.
 */
package app.core;

import android.content.Context;

import ccc71.st.cpu.R;

/** The number of CPU cores online, read by the shared StatsLoader. */
public class CoresWidgetItem extends SensorItemBase {
    public final StatsLoader stats;

    public CoresWidgetItem(Context context, ItemOwner owner) {
        super(context, owner);
        // The loader acquired here is released again in finalize.
        stats = (StatsLoader) dbComponent.instance.acquire(StatsLoader.class);
        stats.enableFeature(3);
    }

    @Override
    public int getIconResId() {
        return R.drawable.holo_cpu;
    }

    @Override
    public String getValueText() {
        // maxFrequency is the count of cores online (feature 3)
        return String.valueOf(stats.maxFrequency);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        dbComponent.instance.release(stats);
    }
}
