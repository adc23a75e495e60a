/*
 * GPU settings page. On creation, a GpuLoadTask runs in parallel to fill gpuControl and settings,
 * and the page's listeners then push each pick to the device through gpuControl. A frequency
 * change writes the kept maximum with the new minimum and an empty governor string. A governor
 * pick writes the new governor with the current maximum and minimum, on a background task. After
 * either write, the boot fragment reloads its state when present. gpuControl must be set before
 * any listener fires.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc71.st.cpu.R;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_frequency;

/**
 * The GPU tab's page for the Exynos, Mali and devfreq controls, named by their getSettingsClass():
 * the GPU's maximum and minimum frequency and its governor, shown from the device by GpuLoadTask.
 * A pick is set on the device at once (the maximum through CallbackAdapter 17); "unaffected" leaves
 * the device's value as it is.
 */
public class GpuSettings extends GpuPage implements FrequencyListener, ItemSelectedListener, GpuFrequencyPanel {
    /** The GPU interface shown, set by GpuLoadTask. */
    public GpuControl gpuControl;

    /** What the page shows: gpu_configs holds the device's GPU settings, as loadProfile read them. */
    public CpuState settings;

    /** Reads the device's current GPU settings into settings (off the UI thread). */
    public void loadProfile() {
        // The CpuState is built with null, and only gpu_configs is then filled from ChartHelper;
        // the rest of settings stays as that constructor leaves it.
        settings = new CpuState(null);
        settings.gpu_configs = ChartHelper.getConfigs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateView sets rootView, which is what this method returns.
        inflateView(inflater, container, R.layout.at_gpu_settings);
        // The load task fills the page only after the view exists; addTask registers it with the
        // page.
        GpuLoadTask task = new GpuLoadTask(this);
        task.executeParallel();
        addTask(task);
        return rootView;
    }

    /** Sets the picked minimum on the device (off the UI thread) and shows the value the device took. */
    @Override
    public int onFrequencyChanged(lib3c_frequency view, int frequency) {
        // A frequency of 0 writes nothing; the method then only reports the device's current
        // minimum.
        if (frequency != 0) {
            // The maximum is read back from the device first, so only the minimum changes; the
            // governor is passed as an empty string.
            gpuControl.applySettings(gpuControl.formatSettings(gpuControl.getMaxFreq(), "", frequency));
            refresh();
        }
        // The returned value is what the view shows, so it displays the minimum the device reports
        // after the write, not the raw pick.
        return gpuControl.getMinFreq();
    }

    /** A limit was set: the boot toggle shows whether the settings saved for boot still hold. */
    @Override
    public void refresh() {
        if (bootFragment != null)
            bootFragment.reloadState();
    }

    /** Sets the picked governor on the device; entry 0 is "unaffected". */
    @Override
    public void onItemSelected(lib3c_drop_down dropDown, int position) {
        // Position 0 is the "unaffected" entry and negative positions are ignored too; in both
        // cases the device keeps its governor.
        if (position <= 0)
            return;
        // The entry is read on the UI thread before the task starts, so the background write uses
        // the entry picked now.
        final String governor = dropDown.getSelectedEntry();
        new BackgroundTask() {
            @Override
            public void doInBackground(Object[] params) {
                // Maximum and minimum are read from the device at write time, so only the governor
                // changes.
                gpuControl.applySettings(gpuControl.formatSettings(gpuControl.getMaxFreq(), governor, gpuControl.getMinFreq()));
                if (bootFragment != null)
                    bootFragment.reloadState();
            }
        }.executeParallel();
    }
}
