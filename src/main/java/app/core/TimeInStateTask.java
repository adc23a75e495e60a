/*
 * Background task that reads per-core CPU frequency residency from sysfs, turns it into time spent
 * at each frequency since the previous snapshot held by the owning CpuTimeFragment, and fills that
 * fragment's histograms, time table and pie chart. doInBackground tries up to three sources in
 * turn: the combined all_time_in_state file, the overall_stats file, then one stats file per core.
 * It then merges the per-core times into FreqStats keyed by frequency, with key 0 standing for
 * deep sleep, computes percentages, and groups neighbouring cores whose times differ little into
 * sameFreqRanges. onPostExecute reads those fields and builds one histogram and one table column
 * per core group, or a single averaged column when owner.perCore is off. A counter going backwards
 * makes it ask the owner to reset its baseline.
 */
package app.core;

import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ccc71.st.cpu.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;

import lib3c.app.cpu_manager.widgets.table_layout;
import lib3c.ui.widgets.lib3c_histogram_view;
import lib3c.ui.widgets.lib3c_label;
import lib3c.ui.widgets.lib3c_pie_chart_view;
import lib3c.ui.widgets.lib3c_progress_bar;
import lib3c.ui.widgets.lib3c_switch;

public final class TimeInStateTask extends BackgroundTask<Void> {
    public final lib3c_pie_chart_view pieChart;
    public final ArrayList<TimeRow> entries = new ArrayList<>();
    public final ArrayList<TimeRow> totalEntries = new ArrayList<>();
    /**
     * Per-core list of {frequency, time} pairs in ascending frequency; a slot may be null for a
     * core with no readable data. It starts as the owner's list and is handed back to the owner in
     * onPostExecute.
     */
    public ArrayList<ArrayList<long[]>> cpuTimes = new ArrayList<>();
    /**
     * Time statistics keyed by frequency; key 0 holds deep sleep, meaning the elapsed time not
     * taken up by any listed frequency.
     */
    public final HashMap<Long, FreqStats> freqStats = new HashMap<>();
    /**
     * Same statistics ordered by FreqKeyComparator, which holds a reference to freqStats; it is
     * filled only once every FreqStats has its totals.
     */
    public final TreeMap<Long, FreqStats> sortedStats;
    /**
     * Averaged {frequency, time} pairs without deep sleep, filled only when owner.perCore is off
     * and given to the single histogram.
     */
    public final ArrayList<long[]> totalTimes = new ArrayList<>();
    public final CpuTimeFragment owner;
    /**
     * True when the pie chart's data is the very object stored as its tag (a reference
     * comparison). onPostExecute then shows total percentages and the deep-sleep colour; otherwise
     * it shows active percentages and greys deep sleep.
     */
    public final boolean tagMatchesData;
    /**
     * Number of table columns: one per core group, or one when not per-core, plus the percent
     * column.
     */
    public int rowCount = 0;
    public int cpuCount;

    /**
     * Set when a frequency's cumulative time went down between snapshots; onPostExecute then calls
     * owner.resetTimes().
     */
    public boolean counterReset;

    // ranges of cores with the same times, int[0] = first core, int[1] = last core
    public ArrayList<int[]> sameFreqRanges = new ArrayList<>();

    /**
     * Looks up the pie chart through owner.rootView, so the fragment's view must exist when the
     * task is created.
     */
    public TimeInStateTask(CpuTimeFragment owner) {
        this.owner = owner;

        pieChart = owner.rootView.findViewById(R.id.pie_chart);

        // The comparator reads the same map that doInBackground fills, so the TreeMap is only
        // loaded after the stats are complete.
        FreqKeyComparator comparator = new FreqKeyComparator();
        comparator.stats = freqStats;
        sortedStats = new TreeMap<>(comparator);

        // Captured at construction, before onPostExecute can change the chart's data or tag.
        tagMatchesData = (pieChart.getData() == pieChart.getTag());
    }

    /**
     * Computes all the time data in background
     */
    @Override
    public final void doInBackground(Void ... backp) {
        // previousTimes is the baseline that every delta below is measured from.
        CpuDataCache cpuDataCache = owner.dataCache;
        ArrayList<ArrayList<long[]>> oldCpuTimes = owner.previousTimes;
        CpuHelper cpuHelper = owner.cpuHelper;
        cpuTimes = owner.cpuTimes;

        // Refresh cpu data
        if (cpuDataCache != null && cpuHelper != null) {
            owner.currentTime = cpuDataCache.getUptime();

            ArrayList<ArrayList<long[]>> times = cpuTimes;
            int cores = CpuHelper.getCpuCount();
            // When the owner already had data, the last fallback overwrites cores in place by
            // index instead of appending them.
            boolean alreadyGotData = times != null;
            if (times == null) {
                times = new ArrayList<>(cores);
                cpuTimes = times;
            }

            int nRead = 0;


            boolean hasNewTimeInState = false;
            long readTotal = 0;
            ArrayList<long[]> coreTimes;
            int core;
            // First source: a header line followed by lines that each hold a frequency and one
            // value per core, so reading starts at index 1 to skip the header.
            FileHandle timeInState = FileFactory.getFile("/sys/devices/system/cpu/cpufreq/all_time_in_state");
            if (timeInState.exists()) {
                String[] lines = SysFs.readLines(timeInState.getPath());
                int nLines = lines.length;
                if (lines.length > 0) {
                    for (core = 0; core < cores; core++) {
                        coreTimes = new ArrayList<>();
                        for (int f = 1; f < nLines; f++) {
                            String[] freqLine = lines[f].split("[ \t]+");
                            // Lines with fewer than cores+1 columns are ignored; a core value that
                            // does not parse is stored as 0.
                            if (freqLine.length >= cores + 1) {
                                int val = Integer.parseInt(freqLine[0]);
                                try {
                                    nRead = Integer.parseInt(freqLine[core + 1]);
                                    readTotal += nRead;
                                } catch (Exception e) {
                                    nRead = 0;
                                }
                                coreTimes.add(new long[] {val, nRead});
                            }
                        }
                        if (!coreTimes.isEmpty()) {
                            if (times.size() > core) {
                                times.set(core, coreTimes);
                            } else {
                                times.add(coreTimes);
                            }
                        }
                    }
                    // This source counts only if some core value is non-zero; all zeros fall
                    // through to the next source.
                    if (!times.isEmpty() && readTotal != 0) {
                        hasNewTimeInState = true;
                    }
                }
            }
            FileHandle overallTimeInState = null;

            // Second source, tried only when the first gave nothing.
            if (!hasNewTimeInState) {
                overallTimeInState = FileFactory.getFile("/sys/devices/system/cpu/cpufreq/overall_stats/overall_time_in_state");
            }
            if (!hasNewTimeInState && overallTimeInState != null && overallTimeInState.exists()) {
                BufferedReader input = null;
                int line = 0;
                try {
                    coreTimes = new ArrayList<>();
                    input = new BufferedReader(new InputStreamReader(overallTimeInState.getInputStream()), 256);

                    String readLine;
                    while ((readLine = input.readLine()) != null) {
                        // readLine is like "XXXXXXXX SSSSSSSSS"
                        String[] data = readLine.split(" +");
                        if (data.length == 2) {
                            long k = Long.parseLong(data[0]);
                            long f = Long.parseLong(data[1]);

                            // Entries are kept sorted by inserting before the first larger
                            // frequency. Meeting a frequency that is already in the current list
                            // marks the start of the next core's block, so the list is stored at
                            // index line and a new one begun. Example: lines for 300, 600, 300,
                            // 600 give two cores with two frequencies each.
                            int t = 0;
                            while (coreTimes.size() > t && coreTimes.get(t)[0] < k) t++;
                            if (coreTimes.size() > t && coreTimes.get(t)[0] == k) {
                                // we moved to the next, add it to the list
                                if (times.size() > line) {
                                    times.set(line, coreTimes);
                                } else {
                                    times.add(coreTimes);
                                }
                                line++;
                                coreTimes = new ArrayList<>();
                                t = 0;
                            }
                            coreTimes.add(t, new long[] {k, f});
                        }
                    }
                    // Store the last block, which no repeated frequency closed.
                    if (times.size() > line) {
                        times.set(line, coreTimes);
                    } else {
                        times.add(coreTimes);
                    }
                    line++;
                    hasNewTimeInState = !times.isEmpty();
                } catch (Exception e) {
                    FileUtils.logCrash(e, true);
                    Log.e("3c.control", "Failed to get cpu time_in_state from global file", e);
                } finally {
                    if (input != null) {
                        try {input.close();} catch (Exception ignored) {}
                    }
                }
                // Reaching exactly one block per core marks the data as new, even when a read
                // error ended the loop.
                if (line == cores) hasNewTimeInState = true;
            }
            // Third source: one stats file per core, used when neither combined file gave data.
            if (!hasNewTimeInState) {
                for (core = 0; core < cores; core++) {
                    if (CpuHelper.hasTimeInState()) try {
                        coreTimes = new ArrayList<>();
                        // The path is built by swapping the core number into the cpu0 path, e.g.
                        // cpu3 for core 3.
                        String[] readLines = SysFs.readLines("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state"
                                .replace("cpu0", "cpu" + core));
                        int readLine;
                        for (String readLine1 : readLines) {
                            String[] times_khz = readLine1.split(" +");
                            if (times_khz.length == 2) {
                                long k = Long.parseLong(times_khz[0]);
                                long f = Long.parseLong(times_khz[1]);

                                // Same sorted insert by frequency as for the overall file.
                                readLine = 0;
                                while (coreTimes.size() > readLine && coreTimes.get(readLine)[0] < k) readLine++;
                                coreTimes.add(readLine, new long[] {k, f});
                            }
                        }
                    } catch (Exception e) {
                        Log.e("3c.control", "Failed to get cpu time_in_state", e);
                        coreTimes = null;
                    } else coreTimes = null;

                    // A core without data adds a null only when the list is still too short, so
                    // an earlier entry is kept otherwise.
                    if (coreTimes != null) {
                        // A first load appends in core order; a refresh replaces the core's slot
                        // and appends only if the list is shorter.
                        if (alreadyGotData) {
                            if (times.size() > core) {
                                times.set(core, coreTimes);
                            } else {
                                times.add(coreTimes);
                            }
                        } else {
                            times.add(coreTimes);
                        }
                    } else if (times.size() <= core) {
                        times.add(null);
                    }
                }
            }

            // cpuCount counts slots including null ones, so a core without data still takes a
            // position.
            cpuCount = cpuTimes.size();
            if (cpuCount == 0) {
                cancel();
            }

            // now that we have data from all cpus, try to merge them into an average
            FreqStats sleepStats = new FreqStats();
            // Deep sleep is stored under key 0 and told apart later by fs != 0.
            this.freqStats.put(0L, sleepStats);
            sleepStats.color = owner.getFrequencyColor(-1L, Preferences.getThemeMode(owner.getAppContext()));
            FreqStats freqStats;
            for (int t = 0; t < cpuCount; t++) {
                // Starts from the uptime elapsed since CpuTimeFragment.startTime; each frequency's
                // delta is subtracted, and what remains for this core is counted as deep sleep.
                long t0 = owner.currentTime - CpuTimeFragment.startTime;
                ArrayList<long[]> l = cpuTimes.get(t);
                if (l != null) {
                    for (int i = 0; i < l.size(); i++) {
                        long val = l.get(i)[0];
                        // Raw values are scaled by 10; the formatting in onPostExecute treats the
                        // result as milliseconds (60000 per minute).
                        long newV = 10 * l.get(i)[1];
                        // The baseline is 0 when the previous snapshot lacks this core or
                        // position, so the full cumulative value counts. The old value is matched
                        // by list position i, not by frequency.
                        long oldV = (oldCpuTimes == null || oldCpuTimes.size() <= t ||
                                oldCpuTimes.get(t) == null || oldCpuTimes.get(t).size() <= i ||
                                oldCpuTimes.get(t).get(i) == null ? 0 :
                                10 * oldCpuTimes.get(t).get(i)[1]);
                        // create the entry for a frequency not seen yet
                        freqStats = this.freqStats.get(val);
                        if (freqStats == null) {
                            freqStats = new FreqStats();
                            this.freqStats.put(val, freqStats);
                            freqStats.color = owner.getFrequencyColor(val, Preferences.getThemeMode(owner.getAppContext()));
                            // In per-core mode times holds one value per core by index, so a
                            // frequency first seen on core t gets t zero entries for the cores
                            // before it.
                            if (owner.perCore) {
                                for (int j = 0; j < t; j++) {
                                    //noinspection AutoBoxing
                                    freqStats.times.add(0L);
                                }
                            }
                        }
                        long delta = newV - oldV;
                        // A negative delta means the counter went back: the delta is dropped and
                        // the baseline entry takes the new value.
                        if (delta < 0) {
                            // counter reset, use current value
                            counterReset = true;
                            delta = 0;
                            if (oldCpuTimes != null) oldCpuTimes.get(t).get(i)[1] = newV;
                        }
                        t0 -= delta;
                        // Per-core mode appends one value per core. Otherwise slot 0 accumulates
                        // the average, e.g. deltas 4000 and 2000 on two cores give 2000 + 1000 =
                        // 3000, with integer division dropping remainders.
                        if (owner.perCore) {
                            //noinspection AutoUnboxing
                            freqStats.times.add(delta);
                        } else if (freqStats.times.isEmpty()) {
                            //noinspection AutoUnboxing,UseValueOf
                            freqStats.times.add(delta / cpuCount);
                        } else {
                            freqStats.times.set(0, freqStats.times.get(0) + delta / cpuCount);
                        }
                    }
                }
                // Clamp so that sleep time is never negative when the frequency deltas exceed the
                // elapsed time.
                if (t0 < 0) t0 = 0;
                if (owner.perCore) {
                    //noinspection UseValueOf,AutoBoxing
                    sleepStats.times.add(t0);
                } else {
                    if (sleepStats.times.isEmpty()) {
                        //noinspection AutoUnboxing,UseValueOf
                        sleepStats.times.add(t0 / cpuCount);
                    } else {
                        sleepStats.times.set(0, sleepStats.times.get(0) + t0 / cpuCount);
                    }
                }
            }
            // get the total time, all cores included, frequency 0 is left out of the active total
            long totalTime = 0;
            // totalTimeI excludes deep sleep and is the base for activePercent.
            long totalTimeI = 0;
            for (Long fs : this.freqStats.keySet()) {
                freqStats = this.freqStats.get(fs);
                if (freqStats == null) continue;
                int t = 0;
                while (t < freqStats.times.size()) {
                    long ti = freqStats.times.get(t);
                    freqStats.time += ti;
                    totalTime += ti;
                    // Deep sleep counts toward time and totalTime but not toward activeTime or
                    // totalTimeI.
                    if (fs != 0) {
                        freqStats.activeTime += ti;
                        totalTimeI += ti;
                    }
                    t++;
                }
            }
            // build chart entries and percentages
            for (Long fs : this.freqStats.keySet()) {
                freqStats = this.freqStats.get(fs);
                if (freqStats == null) continue;
                // entries gets every frequency, deep sleep included, with its total time;
                // totalEntries gets only real frequencies with their active time.
                TimeRow entry = new TimeRow();
                entry.color = freqStats.color;
                if (fs != 0) entry.label = IntParser.formatFrequency(fs.intValue());
                else entry.label = owner.deepSleepLabel;
                entry.value = freqStats.time;
                entries.add(entry);

                if (fs != 0) {
                    entry = new TimeRow();
                    entry.color = freqStats.color;
                    entry.label = IntParser.formatFrequency(fs.intValue());
                    entry.value = freqStats.activeTime;
                    totalEntries.add(entry);
                }

                // Percentages are in hundredths of a percent: 2500 ms out of 10000 ms gives 2500,
                // shown as 25%. With no time at all every frequency reads 100, while activePercent
                // falls back to 0.
                if (totalTime != 0) {
                    freqStats.percent = (int) (freqStats.time * 10000 / totalTime);
                } else {
                    freqStats.percent = 100;
                }
                if (totalTimeI != 0) {
                    freqStats.activePercent = (int) (freqStats.activeTime * 10000 / totalTimeI);
                } else {
                    freqStats.activePercent = 0;
                }
            }

            sortedStats.putAll(this.freqStats);

            // make the total
            if (!owner.perCore) {
                // Outside per-core mode slot 0 already holds the averaged time, which becomes the
                // single histogram's input.
                for (Long fs : this.freqStats.keySet()) {
                    if (fs == 0) continue;
                    freqStats = this.freqStats.get(fs);
                    if (freqStats == null) continue;
                    //noinspection UseValueOf,AutoBoxing
                    long[] val = {fs, freqStats.times.get(0)};
                    totalTimes.add(val);
                }
            }

            // Sorts the data
            Collections.sort(entries, new SortComparator(1));
            Collections.sort(totalEntries, new SortComparator(2));

            // Finds cores with same times
            for (Long f : sortedStats.keySet()) {
                freqStats = sortedStats.get(f);
                if (freqStats == null) continue;
                ArrayList<Long> n = freqStats.times;
                // For each frequency, neighbouring cores whose times differ by no more than 1000
                // ms form a run. A run that overlaps a range already found narrows that range to
                // the intersection, so later frequencies can split a group; a run that overlaps
                // none is added as a new range. Example: times 5000, 5200, 9000, 9100 give ranges
                // [0,1] and [2,3].
                int sametime_start = 0;
                long lastFreq = 0;
                long last = 0;
                // lastFreq and last keep the final pair compared, which decides below whether the
                // trailing run is recorded.
                for (int u = 1, len = n.size(); u < len; u++) {
                    lastFreq = n.get(u - 1);
                    last = n.get(u);
                    if (Math.abs(last - lastFreq) > 1000) {
                        // break, u-1 was the end with same time
                        int[] interval = null;
                        // Only the first overlapping range is narrowed; the run is then used up
                        // and not added again, since sametime_start moves to u.
                        for (int f0 = 0; f0 < sameFreqRanges.size(); f0++) {
                            int start = sameFreqRanges.get(f0)[0];
                            int end = sameFreqRanges.get(f0)[1];
                            if ((start >= sametime_start && start <= u - 1) ||
                                    (end >= sametime_start && end <= u - 1)) {
                                interval = new int[] {Math.max(start, sametime_start),
                                        Math.min(end, u-1)};
                            }
                            if (interval != null) {
                                if (interval[0] <= interval[1]) {
                                    sameFreqRanges.get(f0)[0] = interval[0];
                                    sameFreqRanges.get(f0)[1] = interval[1];
                                } else {
                                    sameFreqRanges.remove(f0);
                                }
                                sametime_start = u;
                                break;
                            }
                        }
                        // finalIdx is the run length, and single-core runs count too: a break at u
                        // = 1 adds [0,0].
                        int finalIdx = u - sametime_start;
                        if (finalIdx > 0) {
                            sameFreqRanges.add(new int[] {sametime_start, u - 1});
                        }
                        sametime_start = u;
                    }
                }
                // take care of last value
                if (Math.abs(last - lastFreq) < 1000) {
                    // The trailing run up to the last core is handled the same way, but only when
                    // the last two cores were close. A list with a single value gives [0,0].
                    int end = n.size() - 1;
                    int[] interval = null;
                    for (int f0 = 0; f0 < sameFreqRanges.size(); f0++) {
                        int start = sameFreqRanges.get(f0)[0];
                        int endP = sameFreqRanges.get(f0)[1];
                        if ((start >= sametime_start && start <= end) ||
                                (endP >= sametime_start && endP <= end)) {
                            interval = new int[] {Math.max(start, sametime_start),
                                    Math.min(endP, end)};
                        }
                        if (interval != null) {
                            if (interval[0] <= interval[1]) {
                                sameFreqRanges.get(f0)[0] = interval[0];
                                sameFreqRanges.get(f0)[1] = interval[1];
                            } else {
                                sameFreqRanges.remove(f0);
                            }
                            sametime_start = n.size();
                            break;
                        }
                    }
                    int finalIdx = n.size() - sametime_start;
                    if (finalIdx > 0) {
                        sameFreqRanges.add(new int[] {sametime_start, end});
                    }
                }
            }

            // sort ranges by their first core
            ArrayList<int[]> sorted = new ArrayList<>(sameFreqRanges.size());
            // Insertion sort on the first core; ranges with equal starts stay in the order they
            // were found.
            for (int[] done : sameFreqRanges) {
                int i;
                for (i = 0; i < sorted.size(); i++) {
                    if (done[0] < sorted.get(i)[0]) break;
                }
                if (i != -1) {
                    sorted.add(i, done);
                } else {
                    sorted.add(done);
                }
            }
            sameFreqRanges = sorted;
        } else {
            cancel();
        }

        // Count columns by walking the cores and jumping over each range, so a range is one
        // column. Example: four cores with ranges [0,1] and [2,3] give 2 columns plus the percent
        // column, so rowCount is 3.
        int nRanges = sameFreqRanges.size();
        if (nRanges != 0 && owner.perCore) {
            // for each core
            int c = 0;
            // Ranges are matched in order against the current core, which relies on them being
            // sorted by first core.
            for (int t = 0; t < cpuCount; t++) {
                rowCount++;
                if (c < nRanges && sameFreqRanges.get(c)[0] == t) {
                    t = sameFreqRanges.get(c)[1];
                    c++;
                }
            }
            rowCount++; // percent column
        } else if (owner.perCore) {
            rowCount = cpuCount + 1;
        } else {
            rowCount = 2;
        }

        owner.onTimesLoaded(this);
    }

    @Override
    @SuppressWarnings("AutoBoxing")
    public final void onPostExecute(Void v) {
        // The reset is requested even when the fragment has already stopped.
        if (counterReset) {
            owner.resetTimes();
        }
        if (owner.isStopped()) return;
        FragmentActivity activity = owner.getActivity();
        SparseArray<lib3c_histogram_view> histograms = owner.histograms;
        HashMap<Long, FreqStats> freqMap = owner.frequencyStats;
        ArrayList<ArrayList<long[]>> oldCpuTimes = owner.previousTimes;

        if (activity == null) return;

        // Keep the latest readings on the owner for the next task.
        owner.cpuTimes = cpuTimes;

        // update histograms
        ViewGroup chartHolder = owner.rootView.findViewById(R.id.histograms);
        // There is one histogram row per column except percent; a different count means the
        // grouping changed, so all rows are rebuilt.
        if (chartHolder.getChildCount() != rowCount - 1) {
            chartHolder.removeAllViews();
            histograms.clear();
        }
        // Outside per-core mode one combined histogram is drawn; cpuCount is overwritten for the
        // rest of this method.
        if (!owner.perCore) cpuCount = 1;
        int nCores = cpuCount;
        int c = 0;
        // t is the first core of a group while the row is built, then jumps to the group's last
        // core, so histograms are keyed by first core but are given the last core's times.
        for (int t = 0; t < nCores; t++) {
            lib3c_histogram_view chart = histograms.get(t);
            if (chart == null) {
                TableRow row = new TableRow(activity);
                row.setPadding(5, 5, 5, 5);
                TextView label = new lib3c_label(activity);
                label.setPadding(0, 0, 10, 0);
                if (owner.perCore) {
                    // Labels are 1-based: range [0,1] shows the cpu label with 1-2, and a core
                    // outside any range shows its number only when there are several cores.
                    // Outside per-core mode the label stays empty.
                    if (c < sameFreqRanges.size() && sameFreqRanges.get(c)[0] == t) {
                        int end = sameFreqRanges.get(c)[1];
                        if (end == t) {
                            label.setText(owner.cpuLabel + " " + (t+1));
                        } else {
                            label.setText(owner.cpuLabel + " " + (t+1) + "-" + (sameFreqRanges.get(c)[1]+1));
                        }
                    } else {
                        label.setText(owner.cpuLabel + " " + (cpuCount > 1 ? t + 1 : ""));
                    }
                }
                row.addView(label);

                // A core with no data gets no chart and its row is never added, so the next run
                // finds no histogram for it and tries again.
                if (owner.cpuTimes.get(t) != null) {
                    chart = new lib3c_histogram_view(activity);
                    row.addView(chart, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                    chartHolder.addView(row);
                    histograms.put(t, chart);
                }
            }
            if (c < sameFreqRanges.size() && sameFreqRanges.get(c)[0] == t) {
                t = sameFreqRanges.get(c)[1];
                c++;
            }
            if (owner.perCore) {
                if (owner.cpuTimes != null &&
                        owner.cpuTimes.get(t) != null &&
                        chart != null) {
                    // The previous snapshot is passed only when it has an entry for this core.
                    if (oldCpuTimes.size() > t && oldCpuTimes.get(t) != null) {
                        chart.setSingleTimes(owner.cpuTimes.get(t), oldCpuTimes.get(t), freqMap);
                    } else {
                        chart.setSingleTimes(owner.cpuTimes.get(t), null, freqMap);
                    }
                }
            } else {
                if (chart != null && totalTimes != null) {
                    chart.setSingleTimes(totalTimes, null, freqMap);
                }
            }
        }

        // update table
        table_layout timeTable = owner.rootView.findViewById(R.id.time_table);
        timeTable.setMainHeader(owner.tableHeader);

        LinearLayout headerH = timeTable.headerHorizontalTable;
        LinearLayout tableH = timeTable.headerVerticalTable;
        tableH.removeAllViews();

        TableLayout tableV = timeTable.dataTable;
        tableV.removeAllViews();
        // Header labels are rebuilt only when their count differs from rowCount; the vertical
        // header and the data rows are always cleared and refilled.
        boolean init = timeTable.getHeaderHorizontalTable().getChildCount() == 0 ||
                timeTable.getHeaderHorizontalTable().getChildCount() != rowCount;
        if (init) {
            headerH.removeAllViews();
            c = 0;
            // Uses the same grouping as the histograms so that the header columns line up with
            // them.
            for (int t = 0; t < nCores; t++) {
                if (owner.perCore) {
                    if (sameFreqRanges.size() > c && sameFreqRanges.get(c)[0] == t) {
                        int start = sameFreqRanges.get(c)[0];
                        int end = sameFreqRanges.get(c)[1];
                        if (start == end) {
                            timeTable.addHeaderLabel(owner.cpuLabel + " " + (sameFreqRanges.get(c)[0]+1));
                        } else {
                            timeTable.addHeaderLabel(owner.cpuLabel + " " + (sameFreqRanges.get(c)[0]+1) + "-" + (sameFreqRanges.get(c)[1]+1));
                        }
                        t = sameFreqRanges.get(c)[1];
                        c++;
                    } else {
                        timeTable.addHeaderLabel(owner.cpuLabel + " " + (cpuCount > 1 ? t + 1 : ""));
                    }
                } else {
                    timeTable.addHeaderLabel("");
                }
            }
            // The last column holds the percentage.
            timeTable.addHeaderLabel("%");
        }

        // one table row per frequency
        boolean noRowAdded = true;
        for (Long fs : sortedStats.keySet()) {
            FreqStats freqStats = sortedStats.get(fs);
            if (freqStats == null) continue;
            ArrayList<Long> n = freqStats.times;
            String freq;
            if (fs == 0L) {
                freq = owner.deepSleepLabel;
            } else freq = IntParser.formatFrequency(fs.intValue());
            int color;
            // Deep sleep turns grey when the pie's data is not its tag, the same case in which
            // active percentages are shown below.
            if (tagMatchesData || fs != 0L) color = freqStats.color;
            else color = 0x80808080;

            ArrayList<String> frequencies = new ArrayList<>();

            long val = 0;
            int c0 = 0;
            int cells = 0;
            boolean empty = true;
            int s = n.size();
            int t;
            // One cell per column: a grouped range shows the value of its first core, and t then
            // skips to its last core.
            for (t = 0; t < s; t++) {
                if (n.get(t) < 0) val = 0;
                else val = n.get(t);
                String text;
                if (owner.showSeconds) text = IntParser.formatTime(val, true);
                else {
                    // days, hours and minutes, minutes dropped when zero
                    StringBuilder builder = new StringBuilder();
                    // Example: 90000000 ms is 1500 minutes, 25 hours and 1 day. Built front-first,
                    // that reads 1 day, 1 hour, 0 minutes, and the zero minutes are then cut. A
                    // value under one minute yields an empty string.
                    long minutes = val / 60000;
                    boolean noMinutes;
                    if (minutes != 0) {
                        long minute = minutes % 60;
                        builder.insert(0, IntParser.minuteUnit);
                        builder.insert(0, minute);
                        noMinutes = minute == 0;
                        long hours = minutes / 60;
                        if (hours != 0) {
                            builder.insert(0, IntParser.hourUnit);
                            builder.insert(0, hours % 24);
                            long days = hours / 24;
                            if (days != 0) {
                                builder.insert(0, IntParser.dayUnit);
                                builder.insert(0, days % 28);
                            }
                        }
                    } else {
                        noMinutes = true;
                    }
                    text = builder.toString();
                    // The cut removes one digit plus the unit, which matches the single 0 left
                    // when the minutes are zero.
                    if (noMinutes && text.length() > IntParser.minuteUnit.length() + 1)
                        text = text.substring(0, text.length()-IntParser.minuteUnit.length()-1);
                }
                if (!text.isEmpty()) empty = false;
                frequencies.add(text);
                cells++;
                if (sameFreqRanges.size() > c0 && sameFreqRanges.get(c0)[0] == t) {
                    t = sameFreqRanges.get(c0)[1];
                    c0++;
                }
            }
            // A frequency whose cells are all empty gets no row.
            if (empty) continue;

            TextView label = new lib3c_label(timeTable.getContext());
            label.setTextColor(color);
            label.setText(freq);
            label.setGravity(Gravity.CENTER);
            tableH.addView(label, timeTable.centeredParams);
            // An invisible progress bar follows each label, pairing with the visible bar added
            // under its data row.
            View spacer = new lib3c_progress_bar(timeTable.getContext(), null);
            spacer.setVisibility(View.INVISIBLE);
            tableH.addView(spacer, timeTable.narrowParams);

            timeTable.currentRow = new TableRow(timeTable.getContext());
            for (String text : frequencies) {
                timeTable.addHeaderCell(text);
            }
            // pad the missing columns
            if (s < nCores) {
                if (c0 < sameFreqRanges.size()) {
                    int nRanges = sameFreqRanges.size();
                    for (; c0 < nRanges; c0++) {
                        timeTable.addHeaderCell("");
                        cells++;
                    }
                } else {
                    for (; s < nCores; s++) {
                        timeTable.addHeaderCell("");
                        cells++;
                    }
                }
            }
            for (; rowCount - 1 > cells; cells++) {
                timeTable.addHeaderCell("");
            }
            // Percent values are in hundredths, so dividing by 100 gives whole percent (2567 shows
            // as 25); the bar uses a max of 10000 and keeps the hundredths.
            timeTable.addHeaderCell(IntParser.formatPercent((tagMatchesData ? freqStats.percent : freqStats.activePercent) / 100));
            int percent = tagMatchesData ? freqStats.percent : freqStats.activePercent;
            tableV.addView(timeTable.currentRow);
            if (percent > -1) {
                ProgressBar bar = new lib3c_progress_bar(timeTable.getContext(), null);
                bar.setMax(10000);
                bar.setProgress(percent);
                bar.setSecondaryProgress(0);
                tableV.addView(bar, timeTable.textParams);
            }

            noRowAdded = false;
        }
        // If no row showed because every value was under a minute, switch to showing seconds and
        // check the matching switch.
        if (noRowAdded && !owner.showSeconds) {
            owner.showSeconds = true;
            lib3c_switch s_seconds = owner.rootView.findViewById(R.id.s_seconds);
            s_seconds.setChecked(true);
        }
        headerH.getViewTreeObserver().addOnGlobalLayoutListener(timeTable);
        tableH.getViewTreeObserver().addOnGlobalLayoutListener(timeTable);

        // A tag that differs from the data marks the mode where deep sleep is hidden. The entries
        // are cloned, the deep-sleep clone is set to 0 and shown, and the unchanged list is stored
        // as the tag so the next run sees the same mode. Otherwise data and tag become the same
        // object.
        if (pieChart.getTag() != null && pieChart.getTag() != pieChart.getData()) {
            ArrayList<TimeRow> notEmptyEntries = new ArrayList<>();
            TimeRow shallow = null;
            for (TimeRow p : entries) {
                TimeRow clone = p.clone();
                notEmptyEntries.add(clone);
                if (clone.label.equals(owner.deepSleepLabel)) shallow = clone;
            }
            if (shallow != null) {
                shallow.value = 0; // hide deep sleep entry
                pieChart.setData(notEmptyEntries, false);
            } else {
                pieChart.setData(entries, false);
            }
            pieChart.setTag(entries);
        } else {
            pieChart.setData(entries, false);
            pieChart.setTag(entries);
        }
        pieChart.setOnClickListener(owner);
    }
}
