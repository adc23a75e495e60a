/*
 * Works in two stages. doInBackground reads the governor names and, on a build pass or while the
 * multi-core table is shown, each core's governor, limits and frequency table. onPostExecute then
 * hands these results to the fragment, rebuilds the screen on a build pass, and fills the per-core
 * views. Every task it starts goes through start, so the fragment tracks it.
 */
package app.core;

import android.view.View;

import ccc71.st.cpu.R;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_frequency;

/**
 * Reads the governors and the per-core frequency limits of the CPU screen's multi-core table, then
 * shows them; the cores' on/off buttons get their states from UiTask. Built with build, it first
 * sets the screen up: the multi-core table when chosen, the usage bars, and the list of clusters
 * (MpdTask).
 */
public final class LoadCpuInfoTask extends BackgroundTask {
    public final CpuFragment fragment;
    public final boolean build;

    public String[] governorNames;
    /** Per core, when the multi-core table may show: governor, limits, frequencies. */
    public String[] coreGovernors;
    public int[] coreMinFreqs;
    public int[] coreMaxFreqs;
    public int[][] coreTables;

    public LoadCpuInfoTask(CpuFragment fragment) {
        this(fragment, true);
    }

    public LoadCpuInfoTask(CpuFragment fragment, boolean build) {
        this.fragment = fragment;
        this.build = build;
    }

    @Override
    public void doInBackground(Object[] params) {
        CpuHelper helper = fragment.getCpuHelper();
        governorNames = helper.getGovernors(false);

        // When this step is skipped the arrays stay null, which later tells onPostExecute not to
        // call showCores.
        if (build || fragment.multiCore) {
            // Every array gets one slot per core; for example, 8 cores give indexes 0 to 7.
            int cores = CpuHelper.getCpuCount();
            coreGovernors = new String[cores];
            coreMinFreqs = new int[cores];
            coreMaxFreqs = new int[cores];
            coreTables = new int[cores][];
            for (int i = 0; i < cores; i++) {
                coreGovernors[i] = CpuHelper.getGovernor(i);
                coreMinFreqs[i] = CpuHelper.getMinFreq(i);
                coreMaxFreqs[i] = CpuHelper.getMaxFreq(i);
                coreTables[i] = helper.getFreqTableFor(i);
            }
        }

        // The cache is created only when it is missing, so a later pass keeps the one already in
        // place.
        if (fragment.dataCache == null)
            fragment.dataCache = new CpuDataCache();
        fragment.releaseTask(this);
    }

    @Override
    public void onPostExecute(Object unused) {
        // Results are dropped once the fragment is closing; none of its fields or views are
        // updated.
        if (fragment.isClosing())
            return;
        fragment.governorNames = governorNames;

        if (build) {
            // a table of cores already shown is built anew, so that its views are listed again
            if (fragment.rootView.findViewById(R.id.lv_cpus).getVisibility() != View.VISIBLE)
                fragment.toggleMultiCpuViews();
            // the table of cores is shown when the user chose it last time
            boolean multi = Preferences.getSharedPreferences().getBoolean("multiCpu", false);
            // Because of the short-circuit, toggleMultiCpuViews runs here only when the saved
            // choice is true, and multiCore then takes its result.
            fragment.multiCore = multi && fragment.toggleMultiCpuViews();
            fragment.createUsageBars();
            fragment.reloadCpus();
            start(new MpdTask(fragment, 0));
        }

        if (coreGovernors != null)
            showCores();
        if (!fragment.onOffButtons.isEmpty())
            start(new UiTask(fragment));
    }

    public final void start(BackgroundTask task) {
        // Runs the task in parallel with other tasks and adds it to the fragment's list of tasks.
        task.executeParallel();
        fragment.addTask(task);
    }

    /**
     * Shows the per-core values in the views of the multi-core table, and has them apply what the
     * user changes (with root).
     */
    public final void showCores() {
        CpuClickListener listener = new CpuClickListener(fragment);
        boolean root = lib3c_root.rootAvailable;
        // Only as many cores as have both spinners and read values are filled; for example, 4
        // spinners and 8 cores fill 4.
        int count = Math.min(fragment.governorSpinners.size(), coreGovernors.length);
        for (int i = 0; i < count; i++) {
            lib3c_drop_down governor = fragment.governorSpinners.get(i);
            // The tag carries the core index, because a single listener serves the views of every
            // core.
            governor.setTag(i);
            governor.setEntries(governorNames);
            governor.setSelected(coreGovernors[i]);
            governor.setOnItemSelectedListener(listener);
            // Without root the values are still shown, but they cannot be changed.
            governor.setEnabled(root);

            lib3c_frequency max = fragment.maxFreqViews.get(i);
            max.setTag(i);
            max.setFrequencies(coreTables[i]);
            max.setFrequency(coreMaxFreqs[i]);
            max.setOnFrequencyChanged(listener);
            max.setEnabled(root);

            lib3c_frequency min = fragment.minFreqViews.get(i);
            min.setTag(i);
            min.setFrequencies(coreTables[i]);
            min.setFrequency(coreMinFreqs[i]);
            min.setOnFrequencyChanged(listener);
            min.setEnabled(root);
        }
    }
}
