/*
 * Tile with a fixed icon whose level and label come from a StatsLoader acquired from
 * dbComponent.instance at construction, which also enables feature 6 on it. finalize hands the
 * same loader back to dbComponent.instance.
 */
package app.core;

import android.content.Context;

import ccc71.st.cpu.R;

public class CpuUsageTile extends TileBase {
    public final StatsLoader service;

    @Override
    public final int getIcon() {
        return R.drawable.holo_cpu;
    }

    @Override
    public final int getLevel() {
        return this.service.minFrequencyIndex;
    }

    @Override
    public final String getLabel() {
        return this.service.maxFrequencyLabel;
    }

    public CpuUsageTile(Context ctx, TileHost qst) {
        super(ctx, qst);
        this.service = (StatsLoader) dbComponent.instance.acquire(StatsLoader.class);
        this.service.enableFeature(6);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        dbComponent.instance.release(this.service);
    }
}
