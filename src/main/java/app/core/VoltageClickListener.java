package app.core;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ccc71.st.cpu.R;

import java.io.File;

import lib3c.ui.widgets.lib3c_edit_text;

/**
 * The voltage tab's buttons, by kind: 0 loads and applies voltages saved in the app's data folder,
 * 1 saves the current ones there under a name, 2 keeps the current voltages as the reset voltages
 * (for tables that hold none), 3 and 4 raise and lower every voltage by one step; 5, a long click
 * on the reset button, keeps the current voltages as the new reset voltages.
 */
public final class VoltageClickListener implements View.OnClickListener, View.OnLongClickListener {
    public final VoltageFragment fragment;
    public final int kind;

    public VoltageClickListener(VoltageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                chooseVoltages();
                break;
            case 1:
                askName();
                break;
            case 2:
                saveResetVoltages();
                break;
            case 3:
                shiftVoltages(fragment.stepUv);
                break;
            case 4:
                shiftVoltages(-fragment.stepUv);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        saveResetVoltages();
        return true;
    }

    public final void shiftVoltages(int delta) {
        for (int[] row : fragment.currentVoltages) {
            row[fragment.valueColumn] += delta;
        }
        fragment.startApplyTask(-1);
    }

    /** The folder of the saved voltage tables. */
    public final String getVoltagesPath(Context context) {
        return Preferences.getDataPath(context) + "/voltages/";
    }

    public final void chooseVoltages() {
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null)
            return;
        final String[] names = new File(getVoltagesPath(activity)).list();
        if (names == null || names.length == 0) {
            Toast.makeText(activity, R.string.text_voltage_none, Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.button_load);
        builder.setItems(names, (dialog, which) -> {
            int[][] voltages = CpuHelper.readVoltageTable(getVoltagesPath(activity) + names[which]);
            if (voltages != null) {
                fragment.currentVoltages = voltages;
                fragment.startApplyTask(-1);
            }
            Toast.makeText(activity, voltages != null ? R.string.text_voltage_loaded : R.string.text_voltage_loaded_ko, Toast.LENGTH_SHORT).show();
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show(true);
    }

    public final void askName() {
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null)
            return;
        final lib3c_edit_text nameText = new lib3c_edit_text(activity);
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.text_voltage_name);
        builder.setView(nameText);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String name = nameText.getText().toString();
            if (name.length() != 0)
                saveVoltages(getVoltagesPath(activity) + name.replace(" ", "_"), true);
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show(true);
    }

    public final void saveResetVoltages() {
        saveVoltages(CpuHelper.getMpdecisionVoltageTableName(fragment.getAppContext()), false);
    }

    /**
     * Writes the device's voltages to path off the UI thread; then either tells whether it worked,
     * or loads the tab again so that it offers the reset.
     */
    public final void saveVoltages(final String path, final boolean tell) {
        final Context context = fragment.getAppContext();
        final CpuHelper helper = fragment.applyBootVoltage;
        BackgroundTask<Void> task = new BackgroundTask<Void>() {
            boolean saved;

            @Override
            public void doInBackground(Void... params) {
                saved = helper.writeVoltageFile(path);
                fragment.releaseTask(this);
            }

            @Override
            public void onPostExecute(Void result) {
                if (tell) {
                    if (saved)
                        Toast.makeText(context, context.getString(R.string.text_voltage_saved) + " " + path, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, R.string.text_voltage_saved_ko, Toast.LENGTH_SHORT).show();
                } else if (!fragment.isClosing()) {
                    new VoltageLoadTask(fragment).execute(BackgroundTask.executor, context);
                }
            }
        };
        task.executeSerial();
        fragment.addTask(task);
    }
}
