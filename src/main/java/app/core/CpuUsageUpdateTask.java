/*
 * Background task that samples CPU data for a CpuFragment and then writes it into the fragment's
 * views. doInBackground fills the task's fields with core count, overall load, per-bar frequency
 * and step percentage, online cores and optionally temperature. onPostExecute pushes those fields
 * into the views unless the owner is closing. The mode, per-core or per-frequency-table, is copied
 * from owner.multiCore when the task is built.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import ccc71.st.cpu.R;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_usage_bar;

public final class CpuUsageUpdateTask extends BackgroundTask {
    public final CpuFragment owner;
    public final boolean showPerCore;

    public int[] coreIds;

    public int[] coreFrequencies;

    public int[] coreLoads;

    public ArrayList onlineCores;

    public int coreCount;

    public int overallPercent;

    public int uptimeTicks;

    public CpuUsageUpdateTask(CpuFragment owner) {
        super();

        this.owner = owner;
        showPerCore = owner.multiCore;
    }

    @Override
    public final void doInBackground(Object[] objects) {
        Void[] aVoid = (Void[]) objects;

        // Per-core mode has one entry per CPU; otherwise there is one entry per frequency table,
        // each mapped to a CPU id through getFreqStep.
        if (showPerCore)
            coreCount = owner.getCpuHelper().getCpuCount();
        else
            coreCount = owner.getCpuHelper().getFreqTableCount();

        overallPercent = owner.getCpuHelper().getCpuLoad();

        // Fill in info based on type of usage bar
        coreIds = new int[coreCount];
        coreFrequencies = new int[coreCount];
        coreLoads = new int[coreCount];

        for (int i = 0; i < coreCount; i++) {
            if (showPerCore) {
                coreIds[i] = i;
                coreFrequencies[i] = owner.getCpuHelper().readCurFreq(i);
                coreLoads[i] = owner.getCpuHelper().getStepPercent(coreFrequencies[i], owner.getCpuHelper().getFreqTableFor(i));
            } else {
                // Here i indexes a table, so the CPU id to sample comes from getFreqStep(i) and is
                // stored for the later online check.
                coreIds[i] = owner.getCpuHelper().getFreqStep(i);
                coreFrequencies[i] = owner.getCpuHelper().readCurFreq(coreIds[i]);
                coreLoads[i] = owner.getCpuHelper().getStepPercent(coreFrequencies[i], owner.getCpuHelper().getFreqTable(i));
            }
        }

        onlineCores = owner.getCpuHelper().getOnlineCpus();

        // Temperature is read only when the fragment has a view for it, and the value is kept in
        // uptimeTicks.
        if (owner.cpuTempView != null)
            uptimeTicks = owner.getCpuHelper().getCpuTemp();

        owner.releaseTask(this);
    }

    @Override
    public final void onPostExecute(Object object) {
        Void aVoid = (Void) object;

        if (owner.isClosing())
            return;

        lib3c_usage_bar overallBar = (lib3c_usage_bar) owner.rootView.findViewById(R.id.cpu_load_bar);
        // A result of -1 from getCpuLoad means no reading, so the bar is hidden instead of set.
        if (overallPercent != -1)
            overallBar.setPercent(overallPercent);
        else
            overallBar.setVisibility(View.GONE);

        // Per-core bars are only updated when the bar layout still matches this task's mode
        if (showPerCore == owner.multiCore && owner.usageBars != null) {
            for (int i = 0; i < coreCount; i++) {
                // Bars occupy every other slot of usageBars: entries 0, 1 and 2 use slots 0, 2 and
                // 4.
                int bar_pos = i * 2;
                lib3c_usage_bar bar = owner.usageBars[bar_pos];
                ((ViewGroup) bar.getParent()).setVisibility(View.VISIBLE);

                // A null online list shows every bar as offline; the int id is boxed for the
                // contains lookup.
                if (onlineCores != null && onlineCores.contains(coreIds[i])) {
                    bar.setPercent(coreLoads[i], IntParser.formatFrequency(coreFrequencies[i]));
                } else {
                    bar.setPercent(-1, owner.offlineText);
                }
            }
        }
        if (owner.cpuTempView != null)
            owner.cpuTempView.setText(Preferences.formatTemperature(owner.themeId, uptimeTicks));
        // getUptime is divided by 1000 before formatting, so 90500 becomes 90.
        owner.upTimeView.setText(IntParser.formatDuration(owner.dataCache.getUptime() / 1000L));
    }
}
