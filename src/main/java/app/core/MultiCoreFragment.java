/*
 * The config is read on a new thread each time the view is created, then handed to the main thread
 * through handler, which sets values and builds the table of fields. values is the state every
 * path shares: Apply replaces it with an edited copy, isUnchanged compares the device against it,
 * and resolveState stores it, or null for mode 0, in the saved VoltageProfile. The boot mode
 * itself is kept as a string preference and read back through AppUtils.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ccc71.st.cpu.R;

import java.io.File;
import java.util.Arrays;

import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.widgets.lib3c_edit_text;

/**
 * The CPU screen's "mpd" tab: mp-decision's thresholds for each count of online cores (see
 * {@link MultiCoreConfig}), editable, written with the Apply button and again, if the device holds
 * others, when the tab is left (ServiceConfigTask modes 1 and 0). The menu saves the config under a
 * name and loads it from a file, or, once a first config is kept, resets it to that one, and its
 * "apply at boot" item keeps the config for boot (VoltageProfile.multiCoreConfig). The config is
 * read and written off the UI thread.
 */
public class MultiCoreFragment extends BootToggleFragment implements View.OnClickListener {
    /** The config's numbers as MultiCoreConfig reads them (version first); null until read. */
    public int[] values;
    // the fields of values[1..], in order
    private EditText[] fields;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Writes the fragment's values as the config when the device holds others; true when the
     * device holds them afterwards.
     */
    public static boolean isUnchanged(MultiCoreFragment fragment) {
        // Nothing is written when the device already matches, for example when Apply has already
        // written the same numbers.
        if (Arrays.equals(MultiCoreConfig.readConfig(), fragment.values)) {
            return true;
        }
        // run executes the root script on the calling thread and returns once it ends, so the read
        // below sees its result.
        new MpConfigurator(MultiCoreConfig.buildConfig(fragment.values), true).run();
        // Reading again checks the write: a failed root command leaves the old config in place and
        // yields false.
        return Arrays.equals(MultiCoreConfig.readConfig(), fragment.values);
    }

    @Override
    public final int resolveState(int mode) {
        Context context = getAppContext();
        VoltageProfile voltageProfile = VoltageStore.loadProfile();
        // Mode 0 drops the config from the boot profile; any other mode stores the current values.
        voltageProfile.multiCoreConfig = mode == 0 ? null : values;
        VoltageStore.saveProfile(voltageProfile);
        PreferencesEditor edit = Preferences.getEditor();
        // The mode is stored as text; for example, mode 2 is stored as "2".
        edit.putString(context.getString(R.string.PREFSKEY_CPU_BOOT_MP), String.valueOf(mode));
        Preferences.commit(edit);
        CpuHelper cpuHelper = new CpuHelper(context);
        // When applyVoltageProfile returns false and the mode is 2, a background apply is started
        // and 0 is returned instead of 2.
        if (!cpuHelper.applyVoltageProfile(context, voltageProfile) && mode == 2) {
            cpuHelper.applyVoltageInBackground(context, true);
            mode = 0;
        }
        lib3c_boot_service.updateBootReceiver(context);
        return mode;
    }

    /** The boot mode, negative when the device's config differs from the one kept for boot. */
    @Override
    public final int getState() {
        int mode = AppUtils.getMultiCoreBootMode(getAppContext());
        // For example, boot mode 2 with a device config unlike the saved one gives -2; mode 0 is
        // returned as is, without reading the config.
        if (mode != 0 && !Arrays.equals(MultiCoreConfig.readConfig(), (int[]) VoltageStore.loadProfile().multiCoreConfig)) {
            return -mode;
        }
        return mode;
    }

    /** Takes the device's config as values again, off the UI thread. */
    public void finish() {
        values = MultiCoreConfig.readConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container, R.layout.at_cpu_mp);
        view.findViewById(R.id.button_apply).setOnClickListener(this);
        // The read happens off the UI thread, and values is assigned only inside the posted task
        // on the main thread, where updateView also runs.
        new Thread(() -> {
            int[] config = MultiCoreConfig.readConfig();
            handler.post(() -> {
                values = config;
                // If the view has been destroyed in the meantime, updateView finds no view and
                // returns.
                updateView();
            });
        }).start();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.at_menu_reset, menu);
        menuInflater.inflate(R.menu.at_menu_save_load, menu);
    }

    /** Reset is offered once the first config is kept. */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem reset = menu.findItem(R.id.menu_reset);
        // The backup file is created by the first buildConfig script that runs, so reset appears
        // only after a first write.
        if (reset != null)
            reset.setVisible(new File(MultiCoreConfig.ORIGINAL_PATH).exists());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_reset) {
            // Mode 2 performs the reset; addTask registers the running task with the fragment.
            ServiceConfigTask task = new ServiceConfigTask(this, 2);
            task.executeSerial();
            addTask(task);
        } else if (itemId == R.id.menu_save) {
            lib3c_edit_text nameField = new lib3c_edit_text(getActivity());
            nameField.setInputType(524433);
            AlertDialogBuilder.askName(getActivity(), nameField, new DialogClickListener(this, nameField, 1));
            ThemeHelper.applyTheme(getAppContext(), nameField);
        } else if (itemId == R.id.menu_load) {
            // The browser opens at the app's data path, and the chosen file goes to
            // FileSelectListener with kind 1.
            FileBrowserDialog fileSelectDialog = new FileBrowserDialog(getActivity(), getString(R.string.text_load), Preferences.getDataPath(getActivity()), false, new FileSelectListener(1, this));
            fileSelectDialog.prepare();
            fileSelectDialog.show();
        }
        // Every branch falls through to the parent, so the parent's own menu items are still
        // handled.
        return super.onOptionsItemSelected(item);
    }

    /** Shows values: one row per count of online cores. */
    public void updateView() {
        View view = getView();
        if (view == null) {
            return;
        }
        TextView message = view.findViewById(R.id.mp_message);
        TableLayout table = view.findViewById(R.id.mp_table);
        table.removeAllViews();
        // Each row takes four numbers after the version; for example, 9 numbers give 2 rows, a
        // lone version gives 0, and leftover numbers are not shown.
        int rows = values.length > 1 ? (values.length - 1) / 4 : 0;
        // Apply stays disabled when there is nothing to edit.
        view.findViewById(R.id.button_apply).setEnabled(rows != 0);
        if (rows == 0) {
            message.setText(R.string.text_mp_none);
            return;
        }
        message.setText(getString(R.string.text_mp_version, values[0]));

        TableRow header = new TableRow(getContext());
        for (int text : new int[]{R.string.text_mp_cores, R.string.text_mp_up, R.string.text_mp_up_ms, R.string.text_mp_down, R.string.text_mp_down_ms}) {
            TextView label = new TextView(getContext());
            label.setText(text);
            header.addView(label);
        }
        table.addView(header);

        // fields is rebuilt on each call in row-major order, so fields[k] edits values[k + 1].
        fields = new EditText[rows * 4];
        for (int r = 0; r < rows; r++) {
            TableRow row = new TableRow(getContext());
            TextView cores = new TextView(getContext());
            cores.setText(String.valueOf(r + 1));
            row.addView(cores);
            for (int j = 0; j < 4; j++) {
                EditText field = new EditText(getContext());
                field.setInputType(InputType.TYPE_CLASS_NUMBER);
                // For example, row 1, column 2 shows values[7], the third threshold for two online
                // cores.
                field.setText(String.valueOf(values[1 + r * 4 + j]));
                fields[r * 4 + j] = field;
                row.addView(field);
            }
            table.addView(row);
        }
    }

    /** Apply: writes the edited values (an empty or bad field keeps its value). */
    @Override
    public void onClick(View button) {
        // Edits go into a copy, so values is replaced as a whole only after every field has been
        // read.
        int[] edited = values.clone();
        for (int i = 0; i < fields.length; i++) {
            Integer value = IntParser.parseInteger(fields[i].getText().toString().trim());
            if (value != null) {
                // Field i holds values[i + 1], skipping the version, which is never editable.
                edited[i + 1] = value;
            }
        }
        values = edited;
        ServiceConfigTask task = new ServiceConfigTask(this, 1);
        task.executeSerial();
        addTask(task);
    }

    @Override
    public void onHide() {
        // values is null until the first read has finished, and until then there is nothing to
        // write.
        if (values != null)
            new ServiceConfigTask(this, 0).executeSerial();
        super.onHide();
    }
}
