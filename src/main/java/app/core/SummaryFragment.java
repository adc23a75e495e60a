package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ccc71.st.cpu.R;

import java.util.Timer;
import java.util.TimerTask;

import lib3c.ui.widgets.lib3c_usage_bar;

/**
 * The summary tab: CPU load, average frequency, each cluster's frequency, governor, cores online,
 * temperature and up time, read by a StatsLoader once a second while the tab is shown.
 */
public class SummaryFragment extends RefreshableFragment {
    public final StatsLoader stats = new StatsLoader();
    public final CpuDataCache dataCache = new CpuDataCache();
    public Timer refreshTimer = null;
    public int tempUnit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int type = 1; type <= 7; type++)
            stats.enableFeature(type);
        tempUnit = Preferences.getTempUnit(getAppContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_summary);
        ((lib3c_usage_bar) rootView.findViewById(R.id.summary_load)).setTitle(getString(R.string.text_load));
        ((lib3c_usage_bar) rootView.findViewById(R.id.summary_freq)).setTitle(getString(R.string.text_average_freq));
        ((lib3c_usage_bar) rootView.findViewById(R.id.summary_cluster_1)).setTitle(getString(R.string.text_cluster) + " 1");
        ((lib3c_usage_bar) rootView.findViewById(R.id.summary_cluster_2)).setTitle(getString(R.string.text_cluster) + " 2");
        return rootView;
    }

    @Override
    public final void onResumeRefresh() {
        super.onResumeRefresh();
        stopRefresh();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Context context = getAppContext();
                synchronized (stats) {
                    stats.load(context);
                }
                View root = rootView;
                if (root != null)
                    root.post(SummaryFragment.this::showStats);
            }
        }, 0, 1000);
    }

    @Override
    public final void onPauseRefresh() {
        super.onPauseRefresh();
        stopRefresh();
    }

    public final void stopRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * StatsLoader's fields hold, in order of its features: coreCount the load, kernelVersion the
     * governor of core 0, maxFrequency the cores online, uptime the temperature (tenths of a
     * degree); then the average frequency, and the current frequency of the first core of
     * clusters 1 and 2, each with its place in the frequency range.
     */
    public final void showStats() {
        if (isClosing())
            return;
        synchronized (stats) {
            ((lib3c_usage_bar) rootView.findViewById(R.id.summary_load)).setPercent(stats.coreCount);
            ((lib3c_usage_bar) rootView.findViewById(R.id.summary_freq)).setPercent(stats.averageFrequencyIndex, stats.averageFrequency);
            ((lib3c_usage_bar) rootView.findViewById(R.id.summary_cluster_1)).setPercent(stats.minFrequencyIndex, stats.maxFrequencyLabel);
            lib3c_usage_bar cluster2 = rootView.findViewById(R.id.summary_cluster_2);
            if (stats.stats.getFreqTableCount() > 1) {
                cluster2.setVisibility(View.VISIBLE);
                cluster2.setPercent(stats.minFrequency, stats.minFrequencyLabel);
            } else {
                cluster2.setVisibility(View.GONE);
            }
            ((TextView) rootView.findViewById(R.id.summary_governor)).setText(stats.kernelVersion);
            ((TextView) rootView.findViewById(R.id.summary_cores)).setText(stats.maxFrequency + " / " + CpuHelper.getCpuCount());
            ((TextView) rootView.findViewById(R.id.summary_temp)).setText(stats.uptime > 0 ? Preferences.formatTemperature(tempUnit, stats.uptime / 10.0f) : "-");
        }
        ((TextView) rootView.findViewById(R.id.summary_uptime)).setText(IntParser.formatDuration(dataCache.getUptime() / 1000L));
    }
}
