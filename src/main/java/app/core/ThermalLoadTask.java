package app.core;

import android.content.Context;
import android.util.Log;
import android.widget.ListView;

import ccc71.st.cpu.R;

import java.io.File;
import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_seek_value_bar;
import lib3c.ui.widgets.lib3c_switch_button;

/**
 * Task for the thermal screen. Mode 0 loads the config, the CPU and big-core frequency tables, and
 * GPU frequencies; any other mode restores the configuration and reloads.
 */
public final class ThermalLoadTask extends BackgroundTask {

  public final int mode;
  public final ThermalFragment owner;

  public ThermalLoadTask(ThermalFragment fragment, int mode) {
    super();
    this.mode = mode;
    this.owner = fragment;
  }

  @Override
  public final void doInBackground(Object[] params) {
    switch (mode) {
      case 0:
        ThermalFragment thermalFragment = owner;
        ThermalConfig thermalConfig = new ThermalConfig(thermalFragment.getAppContext(), 12);
        thermalFragment.thermalEntries = thermalConfig.readConfig();
        // This index decides where the backup is looked for: at 1 or below a fixed system path,
        // above 1 the resolved path of that config entry.
        int index = ThermalConfig.configIndex;
        // A saved ".original" copy means the stock configuration can be restored
        thermalFragment.resetAvailable = index <= 1
            ? new File("/system/etc/thermald.conf.msm.original").exists()
            : FileFactory.getFile(new SystemOverlay((Context) thermalConfig.extra).mapPath(((String[]) thermalConfig.data)[ThermalConfig.configIndex]) + ".original").exists();
        CpuHelper cpuHelper = new CpuHelper(thermalFragment.getAppContext());
        thermalFragment.frequencies = cpuHelper.getFreqSteps();
        // Frequency info is loaded only while the static cache is still empty.
        if (CpuHelper.freqCpus == null) {
          cpuHelper.loadFreqTables();
        }
        thermalFragment.altFrequencies = (int[]) cpuHelper.altFreqTable;
        thermalFragment.getAppContext();
        ModuleInit.init();
        ChartHelper.hasGpu();
        // Sized to the class count; slots past the instances that were created stay null.
        GpuControl[] gpuControls = new GpuControl[ChartHelper.gpuCount];
        int length = ChartHelper.gpuSupported.length;
        int found = 0;
        for (int i = 0; i < length; i++) {
          if (ChartHelper.gpuSupported[i]) {
            Class cls = ChartHelper.gpuClasses[i];
            GpuControl gpuControl;
            try {
              gpuControl = (GpuControl) cls.newInstance();
            } catch (Exception e) {
              Log.e("3c.control", "Failed to instantiate gpu interface ".concat(cls.getName()), e);
              gpuControl = null;
            }
            if (gpuControl != null) {
              gpuControls[found] = gpuControl;
              found++;
            }
          }
        }
        // The first control that returns a non-null list supplies gpuTable; later ones are not
        // asked. If none does, gpuTable stays null.
        for (GpuControl gpuControl2 : gpuControls) {
          if (gpuControl2 != null && (thermalFragment.gpuFrequencies = gpuControl2.getFrequencies()) != null) {
            break;
          }
        }
        // The read only happens when the statistics file exists.
        if (FileFactory.getFile("/sys/module/msm_thermal/thermal_stats/statistics").exists()) {
          SysFs.readIntArray("/sys/module/msm_thermal/thermal_stats/statistics", ' ');
        }
        // dirty makes onPostExecute show the restart button instead of the enable switch.
        thermalFragment.dirty = ThermalConfig.isAvailable() && ThermalConfig.configIndex > 1;
        thermalFragment.releaseTask(this);
        return;
      default:
        ThermalFragment thermalFragment2 = owner;
        new ThermalConfig(thermalFragment2.getAppContext(), 12).restoreConfig();
        thermalFragment2.releaseTask(this);
        return;
    }
  }

  @Override
  public final void onPostExecute(Object result) {
    int i = mode;
    final ThermalFragment thermalFragment = owner;
    // a tab whose view is gone by now has nothing to show
    if (thermalFragment.isClosing())
      return;
    switch (i) {
      case 0:
        ThermalFragment thermalFragment2 = thermalFragment;
        if (thermalFragment2.thermalEntries != null && thermalFragment2.thermalEntries.length > 0) {
          // An out-of-range selection is reset to 0 without touching the drop-down. The sensor
          // block below reselects it when there are several entries.
          if (thermalFragment2.selectedIndex >= thermalFragment2.thermalEntries.length) {
            thermalFragment2.selectedIndex = 0;
          } else {
            lib3c_drop_down dropDown = (lib3c_drop_down) thermalFragment2.rootView.findViewById(R.id.dd_sensor);
            // The listener is detached so that selecting in code does not fire it.
            dropDown.setOnItemSelectedListener(null);
            dropDown.setSelected(thermalFragment2.selectedIndex);
            dropDown.setOnItemSelectedListener(thermalFragment2);
          }
          ListView listView = (ListView) thermalFragment2.rootView.findViewById(R.id.thermal_table);
          // The table is chosen from the sensor name, ignoring case. A name containing big uses
          // the big-core table, then gpu uses the GPU table, otherwise the CPU table is used. A
          // null name or missing table falls through to the next choice.
          if (thermalFragment2.thermalEntries[thermalFragment2.selectedIndex].name == null || !thermalFragment2.thermalEntries[thermalFragment2.selectedIndex].name.toLowerCase(Locale.getDefault()).contains("big") || thermalFragment2.altFrequencies == null) {
            if (thermalFragment2.thermalEntries[thermalFragment2.selectedIndex].name == null || !thermalFragment2.thermalEntries[thermalFragment2.selectedIndex].name.toLowerCase(Locale.getDefault()).contains("gpu") || thermalFragment2.gpuFrequencies == null) {
              listView.setAdapter(new ThermalTableAdapter(thermalFragment2, thermalFragment2.thermalEntries[thermalFragment2.selectedIndex].levels, thermalFragment2.frequencies, thermalFragment2.dirty));
            } else {
              listView.setAdapter(new ThermalTableAdapter(thermalFragment2, thermalFragment2.thermalEntries[thermalFragment2.selectedIndex].levels, thermalFragment2.gpuFrequencies, thermalFragment2.dirty));
            }
          } else {
            listView.setAdapter(new ThermalTableAdapter(thermalFragment2, thermalFragment2.thermalEntries[thermalFragment2.selectedIndex].levels, thermalFragment2.altFrequencies, thermalFragment2.dirty));
          }
        }
        ThermalFragment thermalFragment3 = thermalFragment;
        // Interval controls depend only on the first entry, and a negative interval hides them.
        if (thermalFragment3.thermalEntries != null && thermalFragment3.thermalEntries.length > 0 && thermalFragment3.thermalEntries[0].pollMs >= 0) {
          // Visibility 0 is View.VISIBLE and 8 is View.GONE.
          thermalFragment3.rootView.findViewById(R.id.ll_interval).setVisibility(0);
          lib3c_seek_value_bar seekBar = (lib3c_seek_value_bar) thermalFragment3.rootView.findViewById(R.id.interval);
          seekBar.setDialogContext(thermalFragment3.getActivity());
          seekBar.setOnValueChangedBackground(null);
          seekBar.setTag(thermalFragment3.thermalEntries[0]);
          seekBar.setUnit("ms");
          // The interval runs from 1 to 500 ms in steps of 25.
          seekBar.setValueRange(1, 500);
          seekBar.setStep(25);
          seekBar.setValue(thermalFragment3.thermalEntries[0].pollMs);
          seekBar.setOnValueChangedBackground(thermalFragment3);
          // Without root the value is shown but cannot be changed.
          if (!lib3c_root.rootAvailable) {
            seekBar.setEnabled(false);
          }
        } else {
          thermalFragment3.rootView.findViewById(R.id.ll_interval).setVisibility(8);
        }
        ThermalFragment thermalFragment4 = thermalFragment;
        thermalFragment4.refreshMenu();
        if (thermalFragment4.dirty) {
          thermalFragment4.rootView.findViewById(R.id.button_restart).setVisibility(0);
          thermalFragment4.setBootEnabled(false);
          thermalFragment4.rootView.findViewById(R.id.s_enable).setVisibility(8);
        } else {
          thermalFragment4.setBootEnabled(true);
          thermalFragment4.rootView.findViewById(R.id.button_restart).setVisibility(8);
          lib3c_switch_button switchButton = (lib3c_switch_button) thermalFragment4.rootView.findViewById(R.id.s_enable);
          switchButton.setVisibility(0);
          // The switch is checked only if entries exist and the first entry's enabled flag is
          // non-null and true.
          switchButton.setChecked(thermalFragment4.thermalEntries != null && thermalFragment4.thermalEntries.length > 0 && thermalFragment4.thermalEntries[0].enabled != null && thermalFragment4.thermalEntries[0].enabled);
          switchButton.setOnCheckedChangeListener(thermalFragment4);
        }
        ThermalFragment thermalFragment5 = thermalFragment;
        // The sensor selector appears only with more than one entry and lists the names in entry
        // order.
        if (thermalFragment5.thermalEntries != null && thermalFragment5.thermalEntries.length > 1) {
          thermalFragment5.rootView.findViewById(R.id.ll_multi_sensors).setVisibility(0);
          lib3c_drop_down sensorDropDown = (lib3c_drop_down) thermalFragment5.rootView.findViewById(R.id.dd_sensor);
          String[] strArr = new String[thermalFragment5.thermalEntries.length];
          int i2 = 0;
          while (true) {
            int i3 = i2;
            if (i3 >= thermalFragment5.thermalEntries.length) {
              break;
            }
            strArr[i3] = thermalFragment5.thermalEntries[i3].name;
            i2 = i3 + 1;
          }
          sensorDropDown.setOnItemSelectedListener(null);
          sensorDropDown.setEntries(strArr);
          sensorDropDown.setSelected(thermalFragment5.selectedIndex);
          sensorDropDown.setOnItemSelectedListener(thermalFragment5);
        } else {
          thermalFragment5.rootView.findViewById(R.id.ll_multi_sensors).setVisibility(8);
        }
        return;
      default:
        // After a restore, the table reloads and the toast shows only when isClosing() returns
        // false.
        if (!thermalFragment.isClosing()) {
          thermalFragment.loadThermalTable();
          MessageHelper.showMessageIn(thermalFragment.rootView, R.string.text_thermal_loaded);
          return;
        }
        return;
    }
  }
}
