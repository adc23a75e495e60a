package app.core;

import android.widget.Button;
import android.widget.ListView;

import ccc71.st.cpu.R;

import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_frequency;

/**
 * Reads the governors and frequency limits of the CPU screen, per cluster for its list and per
 * core for its multi-core table, then shows them. Built with build, it first sets the screen up:
 * the multi-core table when chosen, and the usage bars.
 */
public final class LoadCpuInfoTask extends BackgroundTask {
    public final CpuFragment fragment;
    public final boolean build;

    public String[] governorNames;
    /** Per cluster: its first core, its governor and limits. */
    public int[] coreIds;
    public String[] governors;
    public int[] minFreqs;
    public int[] maxFreqs;
    /** Per core, when the multi-core table may show: governor, limits, online state, frequencies. */
    public String[] coreGovernors;
    public int[] coreMinFreqs;
    public int[] coreMaxFreqs;
    public int[] coreStates;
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

        int clusters = helper.getFreqTableCount();
        coreIds = new int[clusters];
        governors = new String[clusters];
        minFreqs = new int[clusters];
        maxFreqs = new int[clusters];
        for (int i = 0; i < clusters; i++) {
            coreIds[i] = helper.getFreqStep(i);
            governors[i] = CpuHelper.getGovernor(coreIds[i]);
            minFreqs[i] = CpuHelper.getMinFreq(coreIds[i]);
            maxFreqs[i] = CpuHelper.getMaxFreq(coreIds[i]);
        }

        if (build || fragment.multiCore) {
            int cores = CpuHelper.getCpuCount();
            coreGovernors = new String[cores];
            coreMinFreqs = new int[cores];
            coreMaxFreqs = new int[cores];
            coreStates = new int[cores];
            coreTables = new int[cores][];
            for (int i = 0; i < cores; i++) {
                coreGovernors[i] = CpuHelper.getGovernor(i);
                coreMinFreqs[i] = CpuHelper.getMinFreq(i);
                coreMaxFreqs[i] = CpuHelper.getMaxFreq(i);
                coreStates[i] = CpuHelper.getCpuOnlineState(i);
                coreTables[i] = helper.getFreqTableFor(i);
            }
        }

        if (fragment.dataCache == null)
            fragment.dataCache = new CpuDataCache();
        fragment.releaseTask(this);
    }

    @Override
    public void onPostExecute(Object unused) {
        if (fragment.isClosing())
            return;
        fragment.governorNames = governorNames;
        fragment.coreIds = coreIds;

        if (build) {
            // the table of cores is shown when the user chose it last time
            boolean multi = Preferences.getSharedPreferences().getBoolean("multiCpu", false);
            fragment.multiCore = multi && fragment.toggleMultiCpuViews();
            fragment.createUsageBars();
            fragment.reloadCpus();
        }

        ListView list = fragment.rootView.findViewById(R.id.lv_cpus);
        CpuListAdapter adapter = (CpuListAdapter) list.getAdapter();
        if (adapter == null) {
            list.setAdapter(new CpuListAdapter(fragment, fragment, fragment.getCpuHelper(), governors, minFreqs, maxFreqs));
        } else {
            adapter.governors = governors;
            adapter.minFreqs = minFreqs;
            adapter.maxFreqs = maxFreqs;
            adapter.notifyDataSetChanged();
        }

        if (coreGovernors != null)
            showCores();
    }

    /**
     * Shows the per-core values in the views of the multi-core table, and has them apply what the
     * user changes (with root).
     */
    public final void showCores() {
        CpuClickListener listener = new CpuClickListener(fragment);
        boolean root = lib3c_root.rootAvailable;
        int count = Math.min(fragment.governorSpinners.size(), coreGovernors.length);
        for (int i = 0; i < count; i++) {
            lib3c_drop_down governor = fragment.governorSpinners.get(i);
            governor.setTag(i);
            governor.setEntries(governorNames);
            governor.setSelected(coreGovernors[i]);
            governor.setOnItemSelectedListener(listener);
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

        count = Math.min(fragment.onOffButtons.size(), coreStates.length);
        for (int i = 0; i < count; i++) {
            Button button = fragment.onOffButtons.get(i);
            // 0: left to the system (online file writable), 2: online, otherwise offline
            if (coreStates[i] == 0)
                button.setText(fragment.getString(R.string.text_free).toLowerCase(Locale.getDefault()));
            else if (coreStates[i] == 2)
                button.setText(R.string.text_online);
            else
                button.setText(R.string.text_offline);
        }
    }
}
