/*
 * Builds a new CpuHelper from the given context and loads its table, then stores on the fragment
 * the helper, a copy of the table and the reset table before releasing itself; onPostExecute then
 * refreshes the views.
 */
package app.core;

import android.content.Context;

/**
 * Reads the device's voltage table for a VoltageFragment off the UI thread (the table, a helper
 * that applies changes, and the reset voltages the titles compare with), then shows it.
 */
public final class VoltageLoadTask extends BackgroundTask<Context> {
    public final VoltageFragment fragment;

    public VoltageLoadTask(VoltageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doInBackground(Context... params) {
        // The context must be the first execute argument, as VoltageClickListener passes the app
        // context.
        Context context = params[0];
        CpuHelper helper = new CpuHelper(context);
        helper.loadVoltageTable(true);
        fragment.applyBootVoltage = helper;
        fragment.voltageTable = helper.copyVoltageTable();
        fragment.baseVoltages = helper.getVoltageResetTable(context);
        fragment.releaseTask(this);
    }

    @Override
    public void onPostExecute(Context result) {
        if (fragment.voltageTable != null && !fragment.isClosing())
            fragment.refreshViews();
    }
}
