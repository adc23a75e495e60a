package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ccc71.st.cpu.R;

import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_seek_value_bar;
import lib3c.ui.widgets.lib3c_switch_button;

public class ThermalFragment extends BaseFragment implements View.OnClickListener, SwitchListener, ValueChangedListener, DropDownListener {
    public static final int DEFAULT_ID = 0;
    public boolean dirty;

    public int[] altFrequencies;

    public int[] frequencies;
    public int[] gpuFrequencies;

    public boolean resetAvailable;
    public int selectedIndex = 0;
    public ThermalProfile[] thermalEntries;
    public final int[][] buttonIcons = {new int[]{R.id.button_restart, R.drawable.ic_action_refresh, R.drawable.ic_action_refresh_light}};

    // Writes the profiles only when they differ from the stored ones, then verifies the result
    public static boolean saveProfiles(ThermalFragment fragment) {
        if (ThermalConfig.compareProfiles(new ThermalConfig(fragment.getFragmentContext(), 12).readConfig(), fragment.thermalEntries) != 0) {
            ThermalConfig thermalConfig = new ThermalConfig(fragment.getFragmentContext(), 12);
            thermalConfig.applyProfiles(fragment.thermalEntries);
            if (ThermalConfig.compareProfiles(thermalConfig.readConfig(), fragment.thermalEntries) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int applyOnBoot(int mode) {
        Context context = getFragmentContext();
        VoltageProfile voltageProfile = VoltageProfileStore.get();
        if (mode == 0) {
            voltageProfile.thermalEnabled = null;
            voltageProfile.thermalLevels = null;
        } else {
            ThermalProfile thermalProfile = this.thermalEntries[0];
            voltageProfile.thermalEnabled = thermalProfile.enabled;
            voltageProfile.thermalLevels = thermalProfile.levels;
            voltageProfile.interval = thermalProfile.interval;
        }
        VoltageProfileStore.set(voltageProfile);
        PrefsEditor edit = Preferences.edit();
        edit.put(context.getString(R.string.PREFSKEY_CPU_BOOT_THERMAL), String.valueOf(mode));
        Preferences.save(edit);
        CpuHelper cpuHelper = new CpuHelper(getFragmentContext());
        if (mode == 2 && !cpuHelper.applyVoltageProfile(context, voltageProfile)) {
            cpuHelper.applyVoltageInBackground(context, true);
            mode = 0;
        }
        lib3c_boot_service.updateBootReceiver(context);
        return mode;
    }

    public final void loadThermalTable() {
        BackgroundTask thermalLoadTask = new ThermalLoadTask(this, 0);
        Void[] voidArr = new Void[0];
        thermalLoadTask.execute(BackgroundTask.EXECUTOR, voidArr);
        startTask(thermalLoadTask);
    }

    @Override
    public final void onSwitchChanged(lib3c_switch_button switchButton, boolean z) {
        ThermalProfile[] thermalProfileArr = this.thermalEntries;
        if (thermalProfileArr != null) {
            ThermalProfile thermalProfile = thermalProfileArr[0];
            if (thermalProfile != null) {
                thermalProfile.enabled = z;
            }
        }
        reloadBootState();
    }

    @Override
    public final int onIntervalChanged(lib3c_seek_value_bar seekBar, int value) {
        ThermalProfile thermalProfile = (ThermalProfile) seekBar.getTag();
        if (thermalProfile == null) {
            return value;
        }
        if (thermalProfile.interval != value) {
            thermalProfile.interval = value;
            reloadBootState();
            return value;
        }
        return value;
    }

    @Override
    public final String getTitleSuffix() {
        return "";
    }

    @Override
    public final void onThermalSelected(lib3c_drop_down dropDown, int position) {
        if (position >= 0 && position < this.thermalEntries.length && this.frequencies != null) {
            this.selectedIndex = position;
            ListView listView = (ListView) this.contentView.findViewById(R.id.thermal_table);
            if (this.thermalEntries[position].title.toLowerCase(Locale.getDefault()).contains("") && this.altFrequencies != null) {
                listView.setAdapter(new ThermalTableAdapter(this, this.thermalEntries[position].levels, this.altFrequencies, this.dirty));
            } else if (this.thermalEntries[position].title.toLowerCase(Locale.getDefault()).contains("gpu") && this.gpuFrequencies != null) {
                listView.setAdapter(new ThermalTableAdapter(this, this.thermalEntries[position].levels, this.gpuFrequencies, this.dirty));
            } else {
                listView.setAdapter(new ThermalTableAdapter(this, this.thermalEntries[position].levels, this.frequencies, this.dirty));
            }
            int interval = this.thermalEntries[position].interval;
            View view = this.contentView;
            if (interval >= 0) {
                view.findViewById(R.id.ll_interval).setVisibility(0);
                lib3c_seek_value_bar intervalBar = (lib3c_seek_value_bar) this.contentView.findViewById(R.id.interval);
                intervalBar.setDialogContext(getActivity());
                intervalBar.setOnValueChangedBackground(null);
                intervalBar.setTag(this.thermalEntries[position]);
                intervalBar.setUnit("");
                intervalBar.setValueRange(1, 500);
                intervalBar.setStep(25);
                intervalBar.setValue(this.thermalEntries[position].interval);
                intervalBar.setOnValueChangedBackground(this);
                if (!lib3c_root.rooted) {
                    intervalBar.setEnabled(false);
                }
            } else {
                view.findViewById(R.id.ll_interval).setVisibility(8);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == R.id.button_restart) {
            new ServiceAction(this, 1);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        if (lib3c_root.rooted) {
            if (this.resetAvailable) {
                menuInflater.inflate(R.menu.at_menu_reset, menu);
            }
            menuInflater.inflate(R.menu.at_menu_save_load, menu);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateLayout(inflater, container, R.layout.at_cpu_thermal);
        this.contentView.findViewById(R.id.button_restart).setOnClickListener(this);
        this.contentView.findViewById(R.id.button_restart).setVisibility(8);
        loadThermalTable();
        return this.contentView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_reset) {
            BackgroundTask thermalLoadTask = new ThermalLoadTask(this, 1);
            Void[] voidArr = new Void[0];
            thermalLoadTask.execute(BackgroundTask.EXECUTOR, voidArr);
            startTask(thermalLoadTask);
            return true;
        }
        if (itemId == R.id.menu_save) {
            lib3c_edit_text nameField = new lib3c_edit_text(getActivity());
            nameField.setText(R.string.text_thermal_newname);
            nameField.setInputType(524433);
            androidx.fragment.app.s activity = getActivity();
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.text_save_name);
            builder.setView(nameField);
            builder.setPositiveButton(R.string.text_yes, new DialogClickListener(this, nameField, 2));
            builder.setNegativeButton(R.string.text_no, null);
            builder.show(true, null);
            ThemeHelper.applyTheme(getFragmentContext(), nameField);
        } else if (itemId == R.id.menu_load) {
            FileSelectListener fileSelectListener = new FileSelectListener(2, this);
            FileSelectDialog fileSelectDialog = new FileSelectDialog(getActivity(), getString(R.string.text_thermal_select), Preferences.getAppDir(getActivity()).concat("/thermals/"), false, fileSelectListener);
            fileSelectDialog.prepare();
            fileSelectDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final int[][] getButtonIcons() {
        return this.buttonIcons;
    }

    @Override
    public final void onDeactivate() {
        new CpuTask(3, this).execute(new Void[0]);
        super.onDeactivate();
    }

    @Override
    public final int getOnBootState() {
        Context context = getFragmentContext();
        int thermalSupport = ArrayUtils.getThermalSupport(context);
        if (thermalSupport != 0) {
            VoltageProfile voltageProfile = VoltageProfileStore.get();
            ThermalProfile[] readConfig = new ThermalConfig(context, 12).readConfig();
            if (readConfig.length == 0) {
                return 0;
            }
            ThermalProfile thermalProfile = readConfig[0];
            if (thermalProfile.enabled != (Boolean) voltageProfile.thermalEnabled || thermalProfile.interval != voltageProfile.interval) {
                return -thermalSupport;
            }
        }
        return thermalSupport;
    }
}
