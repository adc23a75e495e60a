/*
 * Builds one row per GPU control that can be created and writes every change straight back into
 * the profile through saveGpus. Index i is shared by gpus, the four view arrays and gpu_configs,
 * so row order must match ChartHelper's order. Picking a frequency only passes the value on;
 * saving follows in onFrequencySet, on the UI thread.
 */
package app.core;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccc71.st.cpu.R;

import lib3c.ui.profiles.at_device_profile_config;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_frequency;
import lib3c.ui.widgets.lib3c_switch;

/**
 * The GPU tab of a profile's screen-on side: per GPU interface found (ChartHelper), whether the
 * profile sets it and then its frequency limits and governor, shown from the profile or, while it
 * sets nothing, from the device. gpu_configs holds one settings string per interface found, in
 * ChartHelper's order, as lib3c_app_profiles applies them; null when the profile sets no GPU.
 */
public class GpuProfileFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, FrequencyListener, FrequencyBackgroundListener, ItemSelectedListener {
    public GpuControl[] gpus = new GpuControl[0];
    public lib3c_switch[] enabledViews;
    public lib3c_frequency[] maxViews;
    public lib3c_frequency[] minViews;
    public lib3c_drop_down[] governorViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_config_list);
        CpuState config = ((at_device_profile_config) requireActivity()).profileConfig;

        // The result is ignored; the call runs before gpuCount and gpuSupported are read.
        ChartHelper.hasGpu();
        // Sized to gpuCount, but when a control fails to be created, count ends up smaller and
        // only the first count slots are used.
        gpus = new GpuControl[ChartHelper.gpuCount];
        int count = 0;
        for (int i = 0; i < ChartHelper.gpuClasses.length; i++) {
            if (ChartHelper.gpuSupported[i]) {
                try {
                    gpus[count++] = ChartHelper.gpuClasses[i].newInstance();
                } catch (Exception e) {
                    Log.e("3c.control", "Failed to instantiate gpu interface " + ChartHelper.gpuClasses[i].getName(), e);
                }
            }
        }

        LinearLayout list = rootView.findViewById(R.id.ll_config);
        enabledViews = new lib3c_switch[count];
        maxViews = new lib3c_frequency[count];
        minViews = new lib3c_frequency[count];
        governorViews = new lib3c_drop_down[count];
        for (int i = 0; i < count; i++) {
            GpuControl gpu = gpus[i];
            View row = inflater.inflate(R.layout.at_config_gpu, list, false);
            list.addView(row);
            ((TextView) row.findViewById(R.id.tv_gpu)).setText(gpu.getName());
            enabledViews[i] = row.findViewById(R.id.s_gpu);
            maxViews[i] = row.findViewById(R.id.gpu_max_freq);
            minViews[i] = row.findViewById(R.id.gpu_min_freq);
            governorViews[i] = row.findViewById(R.id.gpu_governor);

            // Another interface's entry is never read: an index past the end of the profile's
            // array counts as unset.
            String settings = config.gpu_configs != null && i < config.gpu_configs.length ? config.gpu_configs[i] : null;
            // An empty string counts as "not set", the same as null.
            if (settings != null && settings.length() == 0)
                settings = null;
            // A profile that sets nothing shows the device's live settings, but the switch stays
            // off.
            String shown = settings != null ? settings : gpu.toSettingsString();
            Integer[] limits = gpu.parseLimits(shown);
            String governor = gpu.parseGovernor(shown);
            maxViews[i].setFrequencies(gpu.getFrequencies());
            minViews[i].setFrequencies(gpu.getFrequencies());
            // A limit that cannot be read shows as 0.
            maxViews[i].setFrequency(limits[0] != null ? limits[0] : 0);
            minViews[i].setFrequency(limits[1] != null ? limits[1] : 0);
            governorViews[i].setEntries(gpu.getGovernors());
            // settings strings keep '_' as '#'
            governorViews[i].setSelected(governor != null ? governor.replace('#', '_') : null);
            enabledViews[i].setChecked(settings != null);

            // Listeners are attached only after the row is filled, so the setChecked call above
            // cannot reach saveGpus.
            enabledViews[i].setOnCheckedChangeListener(this);
            maxViews[i].setOnFrequencyChanged(this);
            maxViews[i].setOnFrequencyChangedBackground(this);
            minViews[i].setOnFrequencyChanged(this);
            minViews[i].setOnFrequencyChangedBackground(this);
            governorViews[i].setOnItemSelectedListener(this);
        }
        return rootView;
    }

    /**
     * Writes the GPU settings shown into the profile being edited.
     */
    public final void saveGpus() {
        CpuState config = ((at_device_profile_config) requireActivity()).profileConfig;
        // Has one slot per row; unchecked rows stay null.
        String[] configs = new String[enabledViews.length];
        boolean any = false;
        for (int i = 0; i < configs.length; i++) {
            if (enabledViews[i].isChecked()) {
                String governor = governorViews[i].getSelectedEntry();
                // With no governor selected, an empty governor is formatted.
                configs[i] = gpus[i].formatSettings(maxViews[i].getFrequency(), governor != null ? governor : "", minViews[i].getFrequency());
                any = true;
            }
        }
        // Example: with two GPUs and only the second checked, the result is {null, settings}. With
        // none checked, the whole field is null, which means the profile sets no GPU.
        config.gpu_configs = any ? configs : null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        saveGpus();
    }

    @Override
    public int onFrequencyChanged(lib3c_frequency view, int frequency) {
        // a profile only keeps the value; it is set on the device when the profile is applied
        return frequency;
    }

    @Override
    public void onFrequencySet() {
        saveGpus();
    }

    @Override
    public void onItemSelected(lib3c_drop_down dropDown, int position) {
        saveGpus();
    }
}
