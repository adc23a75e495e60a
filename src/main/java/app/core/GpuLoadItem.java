/*
 * Sensor item that formats the GPU's load.
 */
package app.core;

import android.content.Context;

import ccc71.st.cpu.R;

/** The GPU's load, from the first GPU interface of the device. */
public class GpuLoadItem extends SensorItemBase {
    public final GpuControl gpu;

    public GpuLoadItem(Context context, ItemOwner owner) {
        super(context, owner);
        // The control is fetched once, and every later reading goes through it.
        gpu = ChartHelper.getGpuControl();
    }

    @Override
    public int getIconResId() {
        return R.drawable.shortcut_gpu;
    }

    @Override
    public String getValueText() {
        return IntParser.formatPercent(gpu.getLoad());
    }
}
