/*
 * Screen for viewing and editing thermal profiles. onCreateView inflates the layout and starts a
 * background load that fills thermalEntries and the frequency tables. onItemSelected then shows
 * the chosen profile's levels and polling interval, while the switch and the seek bar edit that
 * data in place and call reloadBootState. resolveState writes the first profile into the stored
 * voltage profile and the boot preference, and getState reports whether the saved configuration
 * still matches. Menu actions reload, save or load profiles, and they appear only when root is
 * available.
 */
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

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_seek_value_bar;
import lib3c.ui.widgets.lib3c_switch_button;

public class ThermalFragment extends BootToggleFragment implements View.OnClickListener, SwitchListener, OnValueChangedListener, ItemSelectedListener {
    public static final int DEFAULT_ID = 0;
    /**
     * Passed to each ThermalTableAdapter that onItemSelected creates.
     */
    public boolean dirty;

    /**
     * Frequency table used for profiles whose name contains big; gpuFrequencies serves names that
     * contain gpu.
     */
    public int[] altFrequencies;

    public int[] frequencies;
    public int[] gpuFrequencies;

    public boolean resetAvailable;
    public int selectedIndex = 0;
    public ThermalProfile[] thermalEntries;
    /**
     * One row pairing the restart button id with two drawable resources.
     */
    public final int[][] buttonIcons = {new int[]{R.id.button_restart, R.drawable.ic_action_refresh, R.drawable.ic_action_refresh_light}};

    // Writes the profiles only when they differ from the stored ones, then verifies the result
    public static boolean isUnchanged(ThermalFragment fragment) {
        // A nonzero compareProfiles result means the stored and in-memory profiles differ. The
        // method returns false only if they still differ after applyProfiles and a fresh read.
        if (ThermalConfig.compareProfiles(new ThermalConfig(fragment.getAppContext(), 12).readConfig(), fragment.thermalEntries) != 0) {
            ThermalConfig thermalConfig = new ThermalConfig(fragment.getAppContext(), 12);
            thermalConfig.applyProfiles(fragment.thermalEntries);
            if (ThermalConfig.compareProfiles(thermalConfig.readConfig(), fragment.thermalEntries) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int resolveState(int mode) {
        // Mode 0 clears the thermal fields of the stored voltage profile. Any other mode copies
        // the enabled flag, levels and poll interval from the first profile, and leaves those
        // fields as they were when the list is empty.
        Context context = getAppContext();
        VoltageProfile voltageProfile = VoltageStore.loadProfile();
        if (mode == 0) {
            voltageProfile.thermalEnabled = null;
            voltageProfile.thermalLevels = null;
        } else if (this.thermalEntries.length > 0) {
            ThermalProfile thermalProfile = this.thermalEntries[0];
            voltageProfile.thermalEnabled = thermalProfile.enabled;
            voltageProfile.thermalLevels = thermalProfile.levels;
            voltageProfile.interval = thermalProfile.pollMs;
        }
        VoltageStore.saveProfile(voltageProfile);
        PreferencesEditor edit = Preferences.getEditor();
        // The mode is stored as a string under the boot-thermal preference key.
        edit.putString(context.getString(R.string.PREFSKEY_CPU_BOOT_THERMAL), String.valueOf(mode));
        Preferences.commit(edit);
        CpuHelper cpuHelper = new CpuHelper(getAppContext());
        // When applying fails in mode 2, a background apply is started and the returned mode drops
        // to 0. For example, resolveState(2) with a failed apply returns 0, while a failed apply
        // in mode 1 still returns 1.
        if (!cpuHelper.applyVoltageProfile(context, voltageProfile) && mode == 2) {
            cpuHelper.applyVoltageInBackground(context, true);
            mode = 0;
        }
        // Runs only after the profile and the preference have been saved.
        lib3c_boot_service.updateBootReceiver(context);
        return mode;
    }

    public final void loadThermalTable() {
        // Kind 0 is the plain load; the reset menu starts the same task with kind 1.
        BackgroundTask thermalLoadTask = new ThermalLoadTask(this, 0);
        Void[] voidArr = new Void[0];
        thermalLoadTask.execute(BackgroundTask.executor, voidArr);
        addTask(thermalLoadTask);
    }

    @Override
    public final void onSwitchChanged(lib3c_switch_button switchButton, boolean z) {
        // Only the first profile's enabled flag follows the switch, which matches resolveState
        // reading only entry 0.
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
    public final int onValueChanged(lib3c_seek_value_bar seekBar, int value) {
        // The tag is the ThermalProfile attached in onItemSelected. With no tag the value is
        // returned unchanged, and reloadBootState runs only when the interval actually changes.
        ThermalProfile thermalProfile = (ThermalProfile) seekBar.getTag();
        if (thermalProfile == null) {
            return value;
        }
        if (thermalProfile.pollMs != value) {
            thermalProfile.pollMs = value;
            reloadBootState();
            return value;
        }
        return value;
    }

    public final String getTitleSuffix() {
        return "";
    }

    @Override
    public final void onItemSelected(lib3c_drop_down dropDown, int position) {
        // An out-of-range position or a null frequencies array leaves the view as it is.
        if (position >= 0 && position < this.thermalEntries.length && this.frequencies != null) {
            this.selectedIndex = position;
            ListView listView = (ListView) this.rootView.findViewById(R.id.thermal_table);
            // The frequency table is chosen by the lowercased profile name. A profile named CPU
            // big uses altFrequencies when present, a name containing gpu uses gpuFrequencies, and
            // anything else, or a missing alternate table, falls back to frequencies.
            if (this.thermalEntries[position].name.toLowerCase(Locale.getDefault()).contains("big") && this.altFrequencies != null) {
                listView.setAdapter(new ThermalTableAdapter(this, this.thermalEntries[position].levels, this.altFrequencies, this.dirty));
            } else if (this.thermalEntries[position].name.toLowerCase(Locale.getDefault()).contains("gpu") && this.gpuFrequencies != null) {
                listView.setAdapter(new ThermalTableAdapter(this, this.thermalEntries[position].levels, this.gpuFrequencies, this.dirty));
            } else {
                listView.setAdapter(new ThermalTableAdapter(this, this.thermalEntries[position].levels, this.frequencies, this.dirty));
            }
            int interval = this.thermalEntries[position].pollMs;
            View view = this.rootView;
            // A negative poll interval hides the interval row entirely.
            if (interval >= 0) {
                view.findViewById(R.id.ll_interval).setVisibility(View.VISIBLE);
                lib3c_seek_value_bar intervalBar = (lib3c_seek_value_bar) this.rootView.findViewById(R.id.interval);
                intervalBar.setDialogContext(getActivity());
                // The listener is detached while the range, step and value are set, so setValue
                // runs without this fragment registered; it is attached again afterwards.
                intervalBar.setOnValueChangedBackground(null);
                intervalBar.setTag(this.thermalEntries[position]);
                intervalBar.setUnit("");
                intervalBar.setValueRange(1, 500);
                intervalBar.setStep(25);
                intervalBar.setValue(this.thermalEntries[position].pollMs);
                intervalBar.setOnValueChangedBackground(this);
                // Without root the bar stays visible but is disabled.
                if (!lib3c_root.rootAvailable) {
                    intervalBar.setEnabled(false);
                }
            } else {
                view.findViewById(R.id.ll_interval).setVisibility(View.GONE);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == R.id.button_restart) {
            // Restart is delegated to a ServiceAction with kind 1; no reference to it is kept
            // here.
            new ServiceAction(this, 1);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Without root no menu is added, and reset appears only when resetAvailable is set.
        if (lib3c_root.rootAvailable) {
            if (this.resetAvailable) {
                menuInflater.inflate(R.menu.at_menu_reset, menu);
            }
            menuInflater.inflate(R.menu.at_menu_save_load, menu);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_cpu_thermal);
        this.rootView.findViewById(R.id.button_restart).setOnClickListener(this);
        // The restart button gets its click handler but starts hidden.
        this.rootView.findViewById(R.id.button_restart).setVisibility(View.GONE);
        loadThermalTable();
        return this.rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_reset) {
            // Reset reloads through the same task type with kind 1 and consumes the event by
            // returning true.
            BackgroundTask thermalLoadTask = new ThermalLoadTask(this, 1);
            Void[] voidArr = new Void[0];
            thermalLoadTask.execute(BackgroundTask.executor, voidArr);
            addTask(thermalLoadTask);
            return true;
        }
        if (itemId == R.id.menu_save) {
            lib3c_edit_text nameField = new lib3c_edit_text(getActivity());
            nameField.setText(R.string.text_thermal_newname);
            nameField.setInputType(524433);
            FragmentActivity activity = getActivity();
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.text_save_name);
            builder.setView(nameField);
            // Yes is wired to DialogClickListener with kind 2 and the name field; No has no
            // listener.
            builder.setPositiveButton(R.string.text_yes, new DialogClickListener(this, nameField, 2));
            builder.setNegativeButton(R.string.text_no, null);
            builder.show(true);
            ThemeHelper.applyTheme(getAppContext(), nameField);
        } else if (itemId == R.id.menu_load) {
            FileSelectListener fileSelectListener = new FileSelectListener(2, this);
            // Files are browsed in the thermals folder under the app data path.
            FileBrowserDialog fileSelectDialog = new FileBrowserDialog(getActivity(), getString(R.string.text_thermal_select), Preferences.getDataPath(getActivity()).concat("/thermals/"), false, fileSelectListener);
            fileSelectDialog.prepare();
            fileSelectDialog.show();
        }
        // Save and load fall through to the superclass result instead of returning true.
        return super.onOptionsItemSelected(item);
    }

    public final int[][] getButtonIcons() {
        return this.buttonIcons;
    }

    @Override
    public final void onHide() {
        // CpuTask kind 3 is started before the superclass handles hiding.
        new CpuTask(3, this).execute(new Void[0]);
        super.onHide();
    }

    @Override
    public final int getState() {
        Context context = getAppContext();
        // Zero means there is no thermal boot setting, and it is returned at once. Otherwise an
        // empty config gives 0, and a mismatch in the first profile's enabled flag or interval
        // returns the mode negated, so 2 becomes -2.
        int thermalSupport = AppUtils.getThermalBootMode(context);
        if (thermalSupport != 0) {
            VoltageProfile voltageProfile = VoltageStore.loadProfile();
            ThermalProfile[] readConfig = new ThermalConfig(context, 12).readConfig();
            if (readConfig.length == 0) {
                return 0;
            }
            ThermalProfile thermalProfile = readConfig[0];
            if (thermalProfile.enabled != (Boolean) voltageProfile.thermalEnabled || thermalProfile.pollMs != voltageProfile.interval) {
                return -thermalSupport;
            }
        }
        return thermalSupport;
    }
}
