/*
 * A sensor item whose text is the GPU temperature in the user's temperature unit. Both the GPU
 * interface and the unit are fetched once in the constructor, so a later change of the unit
 * preference shows only in a newly built item.
 */
package app.core;

import android.content.Context;

import ccc71.st.cpu.R;

/** The GPU's temperature, from the first GPU interface of the device, in the unit chosen. */
public class GpuTempItem extends SensorItemBase {
    public final GpuControl gpu;

    public final int tempUnit;

    public GpuTempItem(Context context, ItemOwner owner) {
        super(context, owner);
        gpu = ChartHelper.getGpuControl();
        tempUnit = Preferences.getTempUnit(context);
    }

    @Override
    public boolean isTemperature() {
        return true;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_temp;
    }

    @Override
    public String getValueText() {
        // Each call reads the temperature again from gpu; only the unit is fixed.
        return Preferences.formatTemperature(tempUnit, gpu.getTemperature());
    }
}
