/*
 * Runs the times tab's refresh cycle. onResumeRefresh reads once and starts a Timer that posts
 * refresh to the UI thread every REFRESH_PERIOD, and onPauseRefresh and onDestroy cancel that
 * timer. Each refresh starts a serial TimeInStateTask, which hands its stats back through
 * onTimesLoaded. A reset copies the last reading into the static previousTimes and startTime; as
 * statics, these outlive the fragment, so the baseline is kept after leaving the tab. The seconds
 * and per-core switches only flip a flag and refresh.
 */
package app.core;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import ccc71.st.cpu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import lib3c.ui.widgets.lib3c_histogram_view;
import lib3c.ui.widgets.lib3c_pie_chart_view;
import lib3c.ui.widgets.lib3c_switch;

/**
 * The "times" tab: the time each core spent at each frequency, and in deep sleep, since boot or
 * since the last reset, read from cpufreq's time_in_state by TimeInStateTask while the tab is
 * shown. Tapping the pie chart hides or shows deep sleep.
 */
public class CpuTimeFragment extends RefreshableFragment implements View.OnClickListener {
    /** Milliseconds between two readings while the tab is shown. */
    public static final int REFRESH_PERIOD = 10000;

    /** When the times are counted from, in milliseconds since boot (deep sleep included): 0 until a reset. */
    public static long startTime = 0;
    /** The time_in_state counters at startTime, per core ({frequency, time} entries); empty until a reset. */
    public static ArrayList<ArrayList<long[]>> previousTimes = new ArrayList<>();

    public final CpuDataCache dataCache = new CpuDataCache();
    public CpuHelper cpuHelper;
    /** The counters of the last reading, per core, and when it was made. */
    public ArrayList<ArrayList<long[]>> cpuTimes;
    public long currentTime;
    public HashMap<Long, FreqStats> frequencyStats = new HashMap<>();
    public final SparseArray<lib3c_histogram_view> histograms = new SparseArray<>();
    public boolean perCore = false;
    public boolean showSeconds = false;
    public String cpuLabel;
    public String deepSleepLabel;
    public String tableHeader;
    public Timer refreshTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cpuHelper = new CpuHelper(getAppContext());
        cpuLabel = getString(R.string.text_cpu);
        deepSleepLabel = getString(R.string.text_deep_sleep);
        tableHeader = getString(R.string.text_frequency);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_cpu_times);
        lib3c_switch seconds = rootView.findViewById(R.id.s_seconds);
        seconds.setChecked(showSeconds);
        seconds.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            showSeconds = checked;
            refresh();
        });
        lib3c_switch cores = rootView.findViewById(R.id.s_per_core);
        cores.setChecked(perCore);
        cores.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            perCore = checked;
            refresh();
        });
        rootView.findViewById(R.id.button_reset_times).setOnClickListener(v -> {
            resetTimes();
            refresh();
        });
        return rootView;
    }

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        // stopRefresh runs before a new Timer is made, so resuming twice never leaves two timers
        // running.
        refresh();
        stopRefresh();
        refreshTimer = new Timer();
        // The first timed run comes one period after the immediate refresh, then every period
        // after that: 10 s, 20 s, and so on.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // rootView is copied once, so the null check and the post see the same view.
                View root = rootView;
                if (isStopped())
                    cancel();
                else if (root != null)
                    root.post(CpuTimeFragment.this::refresh);
            }
        }, REFRESH_PERIOD, REFRESH_PERIOD);
    }

    @Override
    public void onPauseRefresh() {
        super.onPauseRefresh();
        stopRefresh();
    }

    public final void stopRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /** True while the tab is not shown or is leaving its activity. */
    public final boolean isStopped() {
        // refreshing is the base class's flag for whether the tab is being shown.
        return !refreshing || isClosing();
    }

    /** Reads the times again and shows them; the readings run one after the other, as they share cpuTimes. */
    public final void refresh() {
        // No new task is started once the fragment is closing.
        if (isClosing())
            return;
        TimeInStateTask task = new TimeInStateTask(this);
        task.executeSerial();
        addTask(task);
    }

    /** Called by the task, off the UI thread, once its stats are complete. */
    public final void onTimesLoaded(TimeInStateTask task) {
        // This runs on the task's thread, so the map is replaced as a whole reference rather than
        // changed in place.
        frequencyStats = task.freqStats;
        releaseTask(task);
    }

    /** Counts the times from the last reading on. */
    public final void resetTimes() {
        ArrayList<ArrayList<long[]>> times = new ArrayList<>();
        // Before the first reading, cpuTimes is null and the baseline becomes empty.
        if (cpuTimes != null) {
            for (ArrayList<long[]> core : cpuTimes) {
                ArrayList<long[]> copy = null;
                // A core without data stays null in the baseline, which keeps the per-core indexes
                // aligned.
                if (core != null) {
                    copy = new ArrayList<>();
                    for (long[] entry : core) {
                        // Entries are cloned, so later readings cannot change the baseline through
                        // shared arrays.
                        copy.add(entry.clone());
                    }
                }
                times.add(copy);
            }
        }
        previousTimes = times;
        // startTime takes the time of the last reading rather than the current time, so the
        // baseline counters and their time match.
        startTime = currentTime;
    }

    /**
     * The colour of a frequency, from green for the lowest to red for the highest of the device;
     * deep sleep (-1) in grey. themeMode is Preferences.getThemeMode: 1 for the light theme,
     * which gets darker colours.
     */
    public final int getFrequencyColor(long frequency, int themeMode) {
        // Each channel is capped at 0xB0 for the light theme and at 0xFF otherwise.
        int max = themeMode == 1 ? 0xB0 : 0xFF;
        if (frequency < 0)
            return 0xFF000000 | (max / 2 * 0x010101);
        // The percent is clamped to 0-100, so a frequency outside the device's range still gives a
        // valid colour.
        int percent = Math.max(0, Math.min(100, CpuHelper.getFreqPercent((int) frequency)));
        int red = max * percent / 100;
        int green = max * (100 - percent) / 100;
        // Red rises and green falls with the percent, while blue stays 0x40. For example, 25
        // percent on the dark theme gives red 63 and green 191, which is 0xFF3FBF40.
        return 0xFF000000 | (red << 16) | (green << 8) | 0x40;
    }

    /** The pie chart was tapped: deep sleep is hidden from it, or shown again. */
    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        lib3c_pie_chart_view pieChart = (lib3c_pie_chart_view) v;
        // TimeInStateTask reads the chart's data and tag: the same list while deep sleep is shown
        if (pieChart.getTag() == pieChart.getData())
            pieChart.setData(new ArrayList<>(pieChart.getData()), false);
        else
            pieChart.setData((ArrayList<TimeRow>) pieChart.getTag(), false);
        // The chart is read again, so its data is rebuilt for the mode just chosen.
        refresh();
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before the base class tears down, so no refresh is posted after
        // destroy.
        stopRefresh();
        super.onDestroy();
    }
}
