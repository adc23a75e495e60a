/*
 * Shows one voltage bar per row of voltageTable and keeps the bars in step with currentVoltages,
 * which refreshViews copies from applyBootVoltage. onShow starts a VoltageLoadTask in the
 * background. refreshViews needs voltageTable and applyBootVoltage already set; it also builds the
 * implementation drop-down, the reset or save button and the step buttons. getState compares the
 * saved profile with the live table to report the boot mode. resolveState saves currentVoltages as
 * the profile, stores the mode and updates the boot receiver.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ccc71.st.cpu.R;

import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_voltage_bar;

public class VoltageFragment extends BootToggleFragment {

    /**
     * Set by refreshViews to 12500 for microvolt tables or 25 for millivolt tables.
     */
    public int                       stepUv = 12500;
    /**
     * The column of each row that is read for the bar range and, in refreshBar, from
     * currentVoltages.
     */
    public int                       valueColumn = 1;

    public static final int          DEFAULT_FLAGS = 0;
    public              int[][]      voltageTable;
    public              int[][]      currentVoltages;
    public              int[][]      baseVoltages;
    public              lib3c_voltage_bar[] voltageBars;

    /**
     * Each row holds a button id followed by two drawable ids.
     */
    public final int[][] buttonTable = {
            {R.id.button_reset_all, R.drawable.navigation_cancel,          R.drawable.navigation_cancel_light},
            {R.id.button_save,      R.drawable.content_save,               R.drawable.content_save_light},
            {R.id.button_load,      R.drawable.collections_view_as_list,   R.drawable.collections_view_as_list_light},
    };

    public        CpuHelper         applyBootVoltage;

    public final VoltageClickListener      loadListener                = new VoltageClickListener(this, 0);
    public final VoltageClickListener      saveListener                = new VoltageClickListener(this, 1);
    public final VoltageClickListener      applyVoltages               = new VoltageClickListener(this, 2);
    public final VoltageClickListener      resetLongClickListener      = new VoltageClickListener(this, 5);
    public final ActionClickListener       resetClickListener          = new ActionClickListener(1, this);
    public final CallbackAdapter           implementationSelectedListener      = new CallbackAdapter(16, this);
    public final VoltageClickListener      increaseListener            = new VoltageClickListener(this, 3);
    public final VoltageClickListener      decreaseListener            = new VoltageClickListener(this, 4);

    public final int[][] getButtonIds() {
        return buttonTable;
    }

    @Override
    public final void onShow() {
        super.onShow();

        // The load runs on BackgroundTask.executor with the application context as its only
        // argument, and addTask registers it with the fragment.
        VoltageLoadTask task = new VoltageLoadTask(this);
        Context[] map = { getAppContext() };
        task.execute(BackgroundTask.executor, map);
        addTask(task);
    }

    public final String getSummary() {
        // no summary
        return "";
    }

    public final void refreshViews() {
        FragmentActivity activity = getActivity();
        // Kind 3 offers one drop-down entry per CPU and kind 4 offers Min and Max. Any other kind,
        // or no voltage table, hides the implementation row.
        if (CpuHelper.hasVoltageTable(getAppContext()) && CpuHelper.voltageTableKind[CpuHelper.voltageTableIndex] == 3) {
            rootView.findViewById(R.id.implementation).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.implementation_type)).setText(R.string.text_voltage_multi);
            lib3c_drop_down cpu_drop_down = rootView.findViewById(R.id.implementation_id);
            // one entry per cpu
            String[] entries = new String[CpuHelper.cpuCount];
            for (int i = 0; i < CpuHelper.cpuCount; i++) {
                entries[i] = TextHelper.numbered(i, "CPU");
            }
            cpu_drop_down.setEntries(entries);
            cpu_drop_down.setOnItemSelectedListener(this.implementationSelectedListener);
        } else if (CpuHelper.hasVoltageTable(getAppContext()) && CpuHelper.voltageTableKind[CpuHelper.voltageTableIndex] == 4) {
            rootView.findViewById(R.id.implementation).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.implementation_type)).setText(R.string.text_voltage_havs);
            lib3c_drop_down gpu_drop_down = rootView.findViewById(R.id.implementation_id);
            gpu_drop_down.setEntries(new String[]{"Min", "Max"});
            gpu_drop_down.setOnItemSelectedListener(this.implementationSelectedListener);
        } else {
            rootView.findViewById(R.id.implementation).setVisibility(View.GONE);
        }

        TableLayout layout = rootView.findViewById(R.id.voltage_table);
        int count = voltageTable.length;
        /* grab current voltage */
        currentVoltages = applyBootVoltage.copyVoltageTable();

        // The range is taken over valueColumn of every row; an empty table builds no bars.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int[] v : voltageTable) {
            int mv = v[valueColumn];
            if (min > mv) {
                min = mv;
            }
            if (max < mv) {
                max = mv;
            }
        }

        // values above 10000 are in microvolts
        boolean microvolt;
        // A minimum above 10000 marks the table as microvolts: 900000 to 1200000 widens to 700000
        // to 1400000 with 12500 steps. A millivolt table of 900 to 1200 widens to 700 to 1400 with
        // 25 steps.
        if (min > 10000) {
            min -= 200000;
            max += 200000;
            stepUv = 12500;
            microvolt = true;
        }
        else {
            min -= 200;
            max += 200;
            stepUv = 25;
            microvolt = false;
        }

        // refill with seekbars
        voltageBars = new lib3c_voltage_bar[count];
        // Old bars are removed from the layout before rebuilding so that repeated calls do not
        // stack rows.
        layout.removeAllViews();


        for (int i = 0; i < count; i++) {
            lib3c_voltage_bar bar = new lib3c_voltage_bar(layout.getContext());

            bar.setActivityContext(activity);

            voltageBars[i] = bar;

            bar.setMicroV(microvolt);
            bar.setMVRange(min, max);
            // The bar first takes column 1 of voltageTable; refreshBar below then overwrites it
            // with the current value from valueColumn.
            bar.setMV(voltageTable[i][1]);
            if (i < voltageTable.length) {
                // The three-argument title with a base voltage is used only when baseVoltages has
                // a row at this index; otherwise the two-argument setTitle gets 0.
                if (baseVoltages != null && i < baseVoltages.length) {
                    int base = baseVoltages[i][valueColumn];
                    bar.setTitle(voltageTable[i][0], base, voltageTable[i][1]);
                }
                else {
                    bar.setTitle(voltageTable[i][0], 0);
                }
            }
            bar.setId(i);
            bar.setOnVoltageChanged(new VoltageChangedListener(3, this));
            layout.addView(bar);

            refreshBar(i);
        }
        ThemeHelper.applyTheme(activity, layout);

        // Reset is offered when the table kind is 0 or when the file named by
        // getMpdecisionVoltageTableName exists. loadVoltageTable(false) runs before the kind is
        // read from the static arrays.
        boolean resetable = false;
        if (CpuHelper.hasVoltageTable(activity)) {
            CpuHelper cpuHelper = new CpuHelper(activity);
            cpuHelper.loadVoltageTable(false);
            int kind = CpuHelper.voltageTableKind[CpuHelper.voltageTableIndex];
            resetable = kind == 0 || FileFactory.getFile(CpuHelper.getMpdecisionVoltageTableName(activity)).exists();
        }
        if (resetable) {
            Button button = rootView.findViewById(R.id.button_reset_all);
            if (CpuHelper.hasVoltageTable(activity)) {
                // select buttons
                CpuHelper cpuHelper = new CpuHelper(activity);
                cpuHelper.loadVoltageTable(false);
                int kind = CpuHelper.voltageTableKind[CpuHelper.voltageTableIndex];
                // Only kinds other than 0 relabel the button and add the long-click reset; kind 0
                // keeps the layout's label. Every resettable case gets resetClickListener on tap.
                if (kind != 0) {
                    button.setText(R.string.button_reset);
                    button.setOnLongClickListener(this.resetLongClickListener);
                }
            }
            else {
                button.setText(R.string.button_reset);
                button.setOnLongClickListener(this.resetLongClickListener);
            }
            button.setOnClickListener(this.resetClickListener);
        }
        else {
            // Replace reset with save button
            Button button = rootView.findViewById(R.id.button_reset_all);
            // Without a reset source, the same button saves the current voltages through
            // applyVoltages.
            button.setText(R.string.button_save_voltage);
            button.setOnClickListener(this.applyVoltages);
        }

        // Microvolt tables keep the layout's labels; millivolt tables relabel both buttons with
        // the 25 mV text.
        if (microvolt) {
            ((Button) rootView.findViewById(R.id.button_increase_voltage)).setOnClickListener(this.increaseListener);
            ((Button) rootView.findViewById(R.id.button_decrease_voltage)).setOnClickListener(this.decreaseListener);
        }
        else {
            Button button = rootView.findViewById(R.id.button_increase_voltage);
            button.setOnClickListener(this.increaseListener);
            button.setText(getString(R.string.button_voltage_25mv) + "");
            button = rootView.findViewById(R.id.button_decrease_voltage);
            button.setOnClickListener(this.decreaseListener);
            button.setText(getString(R.string.button_voltage_25mv) + "");
        }

        ((Button) rootView.findViewById(R.id.button_save)).setOnClickListener(this.saveListener);
        ((Button) rootView.findViewById(R.id.button_load)).setOnClickListener(this.loadListener);
    }

    public final void refreshBar(int pos) {
        // Needs voltageBars and currentVoltages filled, with pos inside both. Table kinds 3 and 4
        // also pass the whole current row to setMulti along with valueColumn.
        voltageBars[pos].setMV(currentVoltages[pos][valueColumn]);
        if ((CpuHelper.hasVoltageTable(getAppContext()) && CpuHelper.voltageTableKind[CpuHelper.voltageTableIndex] == 4) || (CpuHelper.hasVoltageTable(getAppContext()) && CpuHelper.voltageTableKind[CpuHelper.voltageTableIndex] == 3))
            voltageBars[pos].setMulti(valueColumn, currentVoltages[pos]);
    }

    public final void startApplyTask(int pos) {
        // Runs an ApplyVoltageTask for pos, created with the activity and the applying text.
        ApplyVoltageTask task = new ApplyVoltageTask(this, this.getActivity(), getString(R.string.text_applying), pos);
        task.execute(new Void[0]);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no table loaded, the rebuild is skipped, since refreshViews reads
        // voltageTable.length.
        if (voltageTable == null || voltageTable.length == 0) {
            return;
        }

        // re-inflate the layout and refresh the bars
        setLayout(R.layout.at_voltage_table);
        this.refreshViews();
    }

    /*
     * Fragment overrides
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_voltage_table);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // Drops every table, bar and helper reference before the superclass tears down.
        voltageTable = null;
        currentVoltages = null;
        voltageBars = null;
        baseVoltages = null;
        applyBootVoltage = null;

        super.onDestroy();
    }

    @Override
    public final int getState() {
        Context context = getAppContext();
        // Mode 0 is returned as is, without comparing tables.
        int state = AppUtils.getVoltageBootMode(context);
        if (state != 0) {
            int[][] base = (int[][]) VoltageStore.loadProfile().voltages;
            int[][] cur = new CpuHelper(context).copyVoltageTable();
            // The tables match only when both are null, or when both have the same length and
            // sameVoltages holds for every row pair. One null and one non-null counts as
            // different.
            boolean same = (base == null && cur == null);
            if ((!same) && base != null && cur != null && base.length == cur.length) {
                same = true;
                for (int i = 0; i < base.length; i++) {
                    if (!AppUtils.sameVoltages(base[i], cur[i])) {
                        same = false;
                        break;
                    }
                }
            }
            // a negative state means the current voltages differ from the saved profile
            if (!same) {
                // For example, mode 2 with a changed table reports -2.
                state = -state;
            }
        }
        return state;
    }

    @Override
    public final int resolveState(int state) {
        Context context = getAppContext();
        // Apply from current voltages, no matter what they are
        if (currentVoltages != null) {
            VoltageProfile p = VoltageStore.loadProfile();
            p.voltages = currentVoltages;
            VoltageStore.saveProfile(p);

            CpuHelper cpu_helper = new CpuHelper(context);
            // the script is written again from the screens whose boot mode is 2 (the new mode stored
            // first), or goes when none is
            Preferences.putString(context.getString(R.string.PREFSKEY_CPU_BOOT_VOLTAGE), String.valueOf(state));
            // Only a failed apply in mode 2 falls back: applyVoltageInBackground(context, true)
            // runs and the stored mode becomes 0.
            if (!cpu_helper.applyVoltageProfile(context, p) && state == 2) {
                // applyVoltageProfile failed
                cpu_helper.applyVoltageInBackground(context, true);
                state = 0;
            }
        }

        // store the boot mode
        PreferencesEditor prefs = Preferences.getEditor();
        // This write and commit store the final state, so a fallback to 0 replaces the value
        // written before the apply.
        prefs.putString(context.getString(R.string.PREFSKEY_CPU_BOOT_VOLTAGE), String.valueOf(state));
        Preferences.commit(prefs);

        // Runs after the mode is committed, on every path.
        lib3c_boot_service.updateBootReceiver(context);

        return state;
    }

    /** Shows on the bars the voltages in currentVoltages: the bar at pos, or every bar for -1. */
    public final void applyLimit(int pos) {
        // A pos outside 0 to voltageBars.length - 1, other than -1, refreshes nothing; voltageBars
        // must already be built.
        for (int i = 0; i < voltageBars.length; i++) {
            if (pos == -1 || pos == i)
                refreshBar(i);
        }
    }
}
