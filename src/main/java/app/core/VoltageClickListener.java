/*
 * Handles the voltage tab's buttons, one kind each: shifting every voltage, saving the device's
 * table to a file in the data folder, and loading a saved file picked in a file browser. Shifts
 * change currentVoltages in place and then start the fragment's apply task. Saves run as serial
 * background tasks registered with the fragment, and once done they reload the tab with a
 * VoltageLoadTask.
 */
package app.core;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ccc71.st.cpu.R;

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
        // Kinds other than 0 to 4 do nothing on a click.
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
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }

    public final void shiftVoltages(int delta) {
        for (int[] row : fragment.currentVoltages) {
            // Only the value column of each row changes, in place; kind 4 passes the negated step,
            // so 1100 becomes 1075 with a step of 25.
            row[fragment.valueColumn] += delta;
        }
        fragment.startApplyTask(-1);
    }

    /** The folder of the saved voltage tables. */
    public final String getVoltagesPath(Context context) {
        // The path ends with a slash, so a file name can be appended to it directly.
        return Preferences.getDataPath(context) + "/voltages/";
    }

    /** Lists the saved tables; the one picked is applied (ActionTask2 kind 5). */
    public final void chooseVoltages() {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity to host the dialog, and nothing is shown.
        if (activity == null)
            return;
        FileSelectListener listener = new FileSelectListener(5, new Pair<>(fragment.applyBootVoltage, new FrequencyHolder(fragment)));
        FileBrowserDialog dialog = new FileBrowserDialog(activity, fragment.getString(R.string.text_voltage_select), getVoltagesPath(activity), false, listener);
        dialog.prepare();
        dialog.show();
    }

    /** Asks for a name; the table is saved under it (DialogClickListener kind 3). */
    public final void askName() {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null)
            return;
        lib3c_edit_text nameText = new lib3c_edit_text(activity);
        AlertDialogBuilder.askName(activity, nameText, new DialogClickListener(this, nameText, 3));
    }

    public final void saveResetVoltages() {
        // The reset table is saved under the file name CpuHelper gives for the mp-decision voltage
        // table, not under a name the user chose.
        saveVoltages(CpuHelper.getMpdecisionVoltageTableName(fragment.getAppContext()));
    }

    /**
     * Writes the device's voltages to path off the UI thread, then loads the tab again so that it
     * offers the reset.
     */
    public final void saveVoltages(final String path) {
        // The context and helper are read before the task starts, so the background step does not
        // fetch them from the fragment.
        final Context context = fragment.getAppContext();
        final CpuHelper helper = fragment.applyBootVoltage;
        BackgroundTask<Void> task = new BackgroundTask<Void>() {
            @Override
            public void doInBackground(Void... params) {
                helper.writeVoltageFile(path);
                // The task releases itself from the fragment while still in the background, before
                // onPostExecute runs.
                fragment.releaseTask(this);
            }

            @Override
            public void onPostExecute(Void result) {
                // A closing fragment is not reloaded, so no views are refreshed after it has gone.
                if (!fragment.isClosing()) {
                    new VoltageLoadTask(fragment).execute(BackgroundTask.executor, context);
                }
            }
        };
        // Serial execution keeps the file writes in the order they were asked for.
        task.executeSerial();
        fragment.addTask(task);
    }
}
