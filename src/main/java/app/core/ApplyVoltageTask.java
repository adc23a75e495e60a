/*
 * Runs the voltage apply off the UI thread while an indeterminate progress dialog is shown. The
 * values the device reports replace the fragment's voltages, and the bars are then redrawn from
 * them.
 */
package app.core;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Applies a VoltageFragment's current voltages to the device, showing message meanwhile, then
 * shows on the bars the voltages the device reports: the bar at row, or every bar for -1.
 */
public final class ApplyVoltageTask extends app.utils.android.BackgroundTask {
    public final VoltageFragment fragment;
    public final Activity activity;
    public final String message;
    public final int row;
    public ProgressDialog progress;

    public ApplyVoltageTask(VoltageFragment fragment, Activity activity, String message, int row) {
        this.fragment = fragment;
        this.activity = activity;
        this.message = message;
        this.row = row;
    }

    @Override
    protected void onPreExecute() {
        // With no activity there is no dialog, and the apply runs silently.
        if (activity != null)
            progress = ProgressDialog.show(activity, null, message, true);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The returned table replaces the one that was sent, so the fragment keeps what the device
        // accepted.
        fragment.currentVoltages = fragment.applyBootVoltage.applyVoltages(fragment.currentVoltages);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dismissed before the fragment check, so the dialog closes even if the fragment went
        // away.
        if (progress != null)
            progress.dismiss();
        // Bars are left alone once the fragment is closing or has no bars.
        if (fragment.voltageBars == null || fragment.isClosing())
            return;
        if (row >= 0) {
            fragment.refreshBar(row);
        } else {
            for (int i = 0; i < fragment.voltageBars.length; i++) {
                fragment.refreshBar(i);
            }
        }
    }
}
