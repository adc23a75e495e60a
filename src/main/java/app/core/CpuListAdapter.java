/*
 * Builds one row per cluster from parallel arrays: governors sets the row count, and minFreqs and
 * maxFreqs must be at least as long. Each row is reused when possible and reset from CpuHelper
 * with its cluster's core range, frequency table, the available governors and the cluster's
 * current values. The fragment is held through a WeakReference, so the adapter does not keep a
 * closed fragment alive.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

import lib3c.ui.profiles.lib3c_config_cpu;

/**
 * The CPU screen's list of clusters (cores sharing a frequency table), one lib3c_config_cpu row
 * each with the cluster's governor and frequency limits; the rows apply what the user changes.
 */
public final class CpuListAdapter extends BaseAdapter {
    public final BaseFragment host;
    public final WeakReference<CpuFragment> fragmentRef;
    public final CpuHelper cpuHelper;
    /** Per cluster: its governor and its limits, in kHz. */
    public String[] governors;
    public int[] minFreqs;
    public int[] maxFreqs;

    public CpuListAdapter(BaseFragment host, CpuFragment fragment, CpuHelper cpuHelper, String[] governors, int[] minFreqs, int[] maxFreqs) {
        this.host = host;
        this.fragmentRef = new WeakReference<>(fragment);
        this.cpuHelper = cpuHelper;
        this.governors = governors;
        this.minFreqs = minFreqs;
        this.maxFreqs = maxFreqs;
    }

    @Override
    public int getCount() {
        return governors.length;
    }

    @Override
    public Object getItem(int position) {
        return governors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView of any other type is not reused, and a new row is made instead.
        lib3c_config_cpu row = convertView instanceof lib3c_config_cpu ? (lib3c_config_cpu) convertView : new lib3c_config_cpu(parent.getContext());
        // The adapter becomes the row's listener. Every setting below is applied again, because a
        // reused row may have shown another cluster.
        row.configListener = this;
        row.setCPU(position);
        // the cluster's cores run from its first core to the next cluster's first core
        int first = cpuHelper.getFreqStep(position);
        // A cluster ends where the next cluster's first core begins, and the last cluster ends at
        // the core count. For example, steps 0 and 4 on 8 cores give cores 0-3 and 4-7.
        int end = position + 1 < getCount() ? cpuHelper.getFreqStep(position + 1) : CpuHelper.getCpuCount();
        // At least one core is listed, even if two clusters report the same first core.
        int[] cores = new int[Math.max(1, end - first)];
        for (int i = 0; i < cores.length; i++)
            cores[i] = first + i;
        row.setCores(cores);
        row.setFrequencies(cpuHelper.getFreqTable(position));
        // The list of available governors is read again for every row.
        row.setGovernors(cpuHelper.getGovernors(false));
        row.setGovernor(governors[position]);
        row.setMaxFrequency(maxFreqs[position]);
        row.setMinFrequency(minFreqs[position]);
        return row;
    }
}
