/*
 * Loads or restores the thermal configuration for the thermal screen in the background, then
 * rebuilds that screen from the results. Mode 0 reads the sensor entries, the CPU, alternate and
 * GPU frequency tables and a dirty flag into fields of the fragment. The post step uses them to
 * choose the table, the poll interval bar, the enable switch or restart button and the sensor
 * drop-down. Any other mode restores the stored configuration and then reloads the table; both
 * background paths release the task when done.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import ccc71.st.cpu.R;

import java.io.File;
import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_seek_value_bar;
import lib3c.ui.widgets.lib3c_switch_button;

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
        // Indexes 0 and 1 check one fixed system file, while higher indexes map the config's own
        // path through the system overlay.
        int index = ThermalConfig.configIndex;
        // A saved ".original" copy means the stock configuration can be restored
        thermalFragment.resetAvailable = index <= 1
            ? new File("/system/etc/thermald.conf.msm.original").exists()
            : FileFactory.getFile(new SystemOverlay((Context) thermalConfig.extra).mapPath(((String[]) thermalConfig.data)[ThermalConfig.configIndex]) + ".original").exists();
        CpuHelper cpuHelper = new CpuHelper(thermalFragment.getAppContext());
        thermalFragment.frequencies = cpuHelper.getFreqSteps();
        // Frequency tables are loaded only while the shared freqCpus table is still null, before
        // the alternate table is read.
        if (CpuHelper.freqCpus == null) {
          cpuHelper.loadFreqTables();
        }
        thermalFragment.altFrequencies = (int[]) cpuHelper.altFreqTable;
        thermalFragment.getAppContext();
        ModuleInit.init();
        ChartHelper.hasGpu();
        // Successfully created GPU controls are packed at the front, so slots past found stay null
        // when a class fails to instantiate.
        GpuControl[] gpuControls = new GpuControl[ChartHelper.gpuCount];
        int length = ChartHelper.gpuSupported.length;
        int found = 0;
        for (int i = 0; i < length; i++) {
          if (ChartHelper.gpuSupported[i]) {
            Class cls = ChartHelper.gpuClasses[i];
            GpuControl gpuControl;
            try {
              // A class that cannot be instantiated is logged and skipped rather than aborting the
              // load.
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
        for (GpuControl gpuControl2 : gpuControls) {
          // Takes frequencies from the first control that returns a non-null list; each tried
          // control overwrites the field, so it ends null if none does.
          if (gpuControl2 != null && (thermalFragment.gpuFrequencies = gpuControl2.getFrequencies()) != null) {
            break;
          }
        }
        // The read only happens when the statistics file exists.
        if (FileFactory.getFile("/sys/module/msm_thermal/thermal_stats/statistics").exists()) {
          SysFs.readIntArray("/sys/module/msm_thermal/thermal_stats/statistics", ' ');
        }
        // Dirty means the config is available from a source with index above 1; the post step then
        // offers a restart instead of the enable switch.
        thermalFragment.dirty = ThermalConfig.isAvailable() && ThermalConfig.configIndex > 1;
        thermalFragment.releaseTask(this);
        return;
      default:
        // Restores the stock configuration; the post step then reloads the table.
        new ThermalConfig(owner.getAppContext(), 12).restoreConfig();
        owner.releaseTask(this);
        return;
    }
  }

  @Override
  public final void onPostExecute(Object result) {
    final ThermalFragment thermalFragment = owner;
    // a tab whose view is gone by now has nothing to show
    if (thermalFragment.isClosing())
      return;
    switch (mode) {
      case 0:
        if (thermalFragment.thermalEntries != null && thermalFragment.thermalEntries.length > 0) {
          // An out-of-range selection, for example 3 with two entries, falls back to the first
          // entry.
          if (thermalFragment.selectedIndex >= thermalFragment.thermalEntries.length) {
            thermalFragment.selectedIndex = 0;
          } else {
            lib3c_drop_down dropDown = thermalFragment.rootView.findViewById(R.id.dd_sensor);
            // The listener is detached while setting the selection so the change does not fire a
            // selection callback, then reattached.
            dropDown.setOnItemSelectedListener(null);
            dropDown.setSelected(thermalFragment.selectedIndex);
            dropDown.setOnItemSelectedListener(thermalFragment);
          }
          ListView listView = thermalFragment.rootView.findViewById(R.id.thermal_table);
          // Entry names are lowercased: one containing big uses the alternate table and one
          // containing gpu uses GPU frequencies, each only when that table exists; a null name or
          // CPU0 uses the main frequencies.
          if (thermalFragment.thermalEntries[thermalFragment.selectedIndex].name == null || !thermalFragment.thermalEntries[thermalFragment.selectedIndex].name.toLowerCase(Locale.getDefault()).contains("big") || thermalFragment.altFrequencies == null) {
            if (thermalFragment.thermalEntries[thermalFragment.selectedIndex].name == null || !thermalFragment.thermalEntries[thermalFragment.selectedIndex].name.toLowerCase(Locale.getDefault()).contains("gpu") || thermalFragment.gpuFrequencies == null) {
              listView.setAdapter(new ThermalTableAdapter(thermalFragment, thermalFragment.thermalEntries[thermalFragment.selectedIndex].levels, thermalFragment.frequencies, thermalFragment.dirty));
            } else {
              listView.setAdapter(new ThermalTableAdapter(thermalFragment, thermalFragment.thermalEntries[thermalFragment.selectedIndex].levels, thermalFragment.gpuFrequencies, thermalFragment.dirty));
            }
          } else {
            listView.setAdapter(new ThermalTableAdapter(thermalFragment, thermalFragment.thermalEntries[thermalFragment.selectedIndex].levels, thermalFragment.altFrequencies, thermalFragment.dirty));
          }
        }
        // The interval bar is shown only when the first entry has a poll time of zero or more.
        if (thermalFragment.thermalEntries != null && thermalFragment.thermalEntries.length > 0 && thermalFragment.thermalEntries[0].pollMs >= 0) {
          thermalFragment.rootView.findViewById(R.id.ll_interval).setVisibility(View.VISIBLE);
          lib3c_seek_value_bar seekBar = thermalFragment.rootView.findViewById(R.id.interval);
          seekBar.setDialogContext(thermalFragment.getActivity());
          // Its change listener is cleared during setup so setting range and value does not report
          // a change, and restored afterwards.
          seekBar.setOnValueChangedBackground(null);
          seekBar.setTag(thermalFragment.thermalEntries[0]);
          seekBar.setUnit("ms");
          // Allowed range is 1 to 500 ms in steps of 25.
          seekBar.setValueRange(1, 500);
          seekBar.setStep(25);
          seekBar.setValue(thermalFragment.thermalEntries[0].pollMs);
          seekBar.setOnValueChangedBackground(thermalFragment);
          // Without root access the value is shown but cannot be changed.
          if (!lib3c_root.rootAvailable) {
            seekBar.setEnabled(false);
          }
        } else {
          thermalFragment.rootView.findViewById(R.id.ll_interval).setVisibility(View.GONE);
        }
        thermalFragment.refreshMenu();
        // A dirty config shows the restart button and disables boot while hiding the switch;
        // otherwise boot is enabled and the switch is shown.
        if (thermalFragment.dirty) {
          thermalFragment.rootView.findViewById(R.id.button_restart).setVisibility(View.VISIBLE);
          thermalFragment.setBootEnabled(false);
          thermalFragment.rootView.findViewById(R.id.s_enable).setVisibility(View.GONE);
        } else {
          thermalFragment.setBootEnabled(true);
          thermalFragment.rootView.findViewById(R.id.button_restart).setVisibility(View.GONE);
          lib3c_switch_button switchButton = thermalFragment.rootView.findViewById(R.id.s_enable);
          switchButton.setVisibility(View.VISIBLE);
          // The switch is checked only when the first entry's Boolean enabled flag is non-null and
          // true.
          switchButton.setChecked(thermalFragment.thermalEntries != null && thermalFragment.thermalEntries.length > 0 && thermalFragment.thermalEntries[0].enabled != null && thermalFragment.thermalEntries[0].enabled);
          switchButton.setOnCheckedChangeListener(thermalFragment);
        }
        // The sensor drop-down appears only with two or more entries, listing their names.
        if (thermalFragment.thermalEntries != null && thermalFragment.thermalEntries.length > 1) {
          thermalFragment.rootView.findViewById(R.id.ll_multi_sensors).setVisibility(View.VISIBLE);
          lib3c_drop_down sensorDropDown = thermalFragment.rootView.findViewById(R.id.dd_sensor);
          String[] strArr = new String[thermalFragment.thermalEntries.length];
          for (int j = 0; j < thermalFragment.thermalEntries.length; j++)
            strArr[j] = thermalFragment.thermalEntries[j].name;
          sensorDropDown.setOnItemSelectedListener(null);
          sensorDropDown.setEntries(strArr);
          sensorDropDown.setSelected(thermalFragment.selectedIndex);
          sensorDropDown.setOnItemSelectedListener(thermalFragment);
        } else {
          thermalFragment.rootView.findViewById(R.id.ll_multi_sensors).setVisibility(View.GONE);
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
