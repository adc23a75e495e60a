/*
 * Background loader that reads CPU figures into public fields, one group per flag. enableFeature
 * maps the numbers 1 to 7 onto those flags and must be called before load. A single CpuHelper is
 * created on the first load and then reused. Results go to the fields the code names: the governor
 * of CPU 0 to kernelVersion, the online CPU count to maxFrequency, and the temperature to uptime.
 */
package app.core;

import android.content.Context;

public class StatsLoader extends BackgroundLoader
{
    public CpuHelper stats;
    public boolean loadAverage;
    public boolean loadCores;
    public boolean loadUptime;
    public boolean loadStats;
    public boolean loadKernel;
    public boolean loadMaxFrequency;
    public boolean loadMinFrequency;
    public int coreCount;
    public int averageFrequencyIndex;
    public int maxFrequency;
    public String averageFrequency;
    public int minFrequencyIndex;
    public int minFrequency;
    public String kernelVersion;
    public int uptime;
    public String maxFrequencyLabel;
    public String minFrequencyLabel;

    @Override
    public final void load (final Context context) {
        if (stats == null)
            stats = new CpuHelper(context);

        if (loadCores)
            coreCount = stats.getCpuLoad();

        if (loadStats)
            kernelVersion = CpuHelper.getGovernor(0);

        if (loadUptime)
            maxFrequency = stats.getOnlineCpus().size();

        if (loadKernel)
            uptime = CpuHelper.getCpuTemp() * 10; // whole degrees, kept in tenths as the temperature item reads them

        if (loadAverage) {
            int[] curFreqs = stats.readPerCpuFreq();
            int curFreqAvg = 0;

            // An empty array leaves the average at 0 instead of dividing by zero. The sum is a
            // long, so large readings cannot overflow it; 1200000, 1800000 and 2400000 sum to
            // 5400000 and average 1800000.
            if (curFreqs.length != 0) {
                long sum = 0;

                for (int freq : curFreqs) {
                    sum += freq;
                }

                curFreqAvg = (int) (sum / curFreqs.length);
            }

            averageFrequency = IntParser.formatFrequency(curFreqAvg);
            averageFrequencyIndex = CpuHelper.getFreqPercent(curFreqAvg);
        }

        if (loadMaxFrequency) {
            // Frequency step 0 gives the max label, and its percent is stored in
            // minFrequencyIndex.
            int curFreq = stats.readCurFreq(stats.getFreqStep(0));
            maxFrequencyLabel = IntParser.formatFrequency(curFreq);
            minFrequencyIndex = CpuHelper.getFreqPercent(curFreq);
        }

        if (loadMinFrequency) {
            // Frequency step 1 gives the min label, and its percent is stored in minFrequency.
            int curFreq = stats.readCurFreq(stats.getFreqStep(1));
            minFrequencyLabel = IntParser.formatFrequency(curFreq);
            minFrequency = CpuHelper.getFreqPercent(curFreq);
        }
    }

    /**
     * Unknown types are ignored, and this method only ever sets flags, so repeated calls add
     * features.
     */
    public final void enableFeature (final int type) {
        if (type == 1)
            loadCores = true;
        else if (type == 2)
            loadAverage = true;
        else if (type == 3)
            loadUptime = true;
        else if (type == 4)
            loadStats = true;
        else if (type == 5)
            loadKernel = true;
        else if (type == 6)
            loadMaxFrequency = true;
        else if (type == 7)
            loadMinFrequency = true;
    }
}
