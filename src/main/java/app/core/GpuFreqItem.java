/*
 * Sensor item that formats the GPU's current frequency.
 */
package app.core;

import android.content.Context;

import ccc71.st.cpu.R;

/** The GPU's current frequency, from the first GPU interface of the device. */
public class GpuFreqItem extends SensorItemBase {
    public final GpuControl gpu;

    public GpuFreqItem(Context context, ItemOwner owner) {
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
        return IntParser.formatFrequency(gpu.getCurrentFreq());
    }
}
