/*
 * Picks a GPU control once at construction and caches its latest readings.
 */
package app.core;

import android.content.Context;
import android.util.Log;

/**
 * The GPU values of the graphics screen, read again by each update through the first GPU control
 * the device supports; with none, control is null and every value stays -1.
 */
public final class GpuInfo {
    public final GpuControl control;
    /** Percent */
    public int load = -1;
    /** kHz */
    public int frequency = -1;
    /** Tenths of a degree Celsius */
    public int temperature = -1;

    public GpuInfo(Context context) {
        GpuControl found = null;
        if (ChartHelper.hasGpu()) {
            // The loop stops at the first supported control that can be created; when creation
            // fails, it logs the error and tries the next one.
            for (int i = 0; i < ChartHelper.gpuClasses.length && found == null; i++) {
                if (ChartHelper.gpuSupported[i]) {
                    try {
                        found = (GpuControl) ChartHelper.gpuClasses[i].newInstance();
                    } catch (Exception e) {
                        Log.e("3c.app.cpu", "Failed to instantiate gpu interface " + ChartHelper.gpuClasses[i].getName(), e);
                    }
                }
            }
        }
        control = found;
    }

    public void update() {
        // With no control, every value keeps its -1.
        if (control == null)
            return;
        load = control.getLoad();
        frequency = control.getCurrentFreq();
        temperature = control.getTemperature();
    }
}
