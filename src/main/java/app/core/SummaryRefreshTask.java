package app.core;

import android.content.Context;
import android.view.View;

import ccc71.st.cpu.R;

import java.util.Timer;
import java.util.TimerTask;

import lib3c.ui.widgets.lib3c_usage_bar;

/**
 * Takes one sample of the graphics screen: CPU load, frequency and temperature, and the GPU's, adds
 * it to the graphs and shows it in the summary texts. The first sample also finds what the device
 * offers. Mode 0 samples for newly bound views and sets them up; mode 1 does the same, then starts
 * the refresh timer (one sample a second, mode 2) while the screen refreshes.
 */
public final class SummaryRefreshTask extends BackgroundTask {
    public final CpuGraphicsFragment fragment;
    public final int mode;
    public final Context context;

    public SummaryRefreshTask(CpuGraphicsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
        this.context = fragment.getAppContext();
    }

    @Override
    public void doInBackground(Object[] params) {
        synchronized (fragment) {
            if (fragment.cpuInfo == null) {
                CpuInfo cpu = new CpuInfo(context);
                GpuInfo gpu = new GpuInfo(context);
                cpu.update();
                gpu.update();
                fragment.coreCount = cpu.coreCount;
                fragment.cpuLoadAvailable = cpu.load != -1;
                fragment.cpuTempAvailable = cpu.temperature > 0;
                fragment.gpuMenuAllowed = gpu.control != null;
                fragment.gpuFreqAvailable = gpu.frequency > 0;
                fragment.gpuTempAvailable = gpu.temperature > 0;
                fragment.cpuFreqAvailable = cpu.frequency > 0;
                fragment.gpuLoadAvailable = gpu.load != -1;
                for (int i = 0; i < cpu.coreCount; i++)
                    fragment.coreItems.add(new GraphItem());
                fragment.playMenuAllowed = true;
                fragment.gpuInfo = gpu;
                fragment.cpuInfo = cpu;
            } else {
                fragment.cpuInfo.update();
                fragment.gpuInfo.update();
            }
        }
    }

    @Override
    public void onPostExecute(Object unused) {
        if (fragment.isClosing())
            return;
        CpuInfo cpu = fragment.cpuInfo;
        GpuInfo gpu = fragment.gpuInfo;
        fragment.lastCpuLoad = cpu.load;
        fragment.lastCpuFreq = cpu.frequency;
        fragment.lastCpuTemp = cpu.temperature;
        fragment.lastGpuLoad = gpu.load;
        fragment.lastGpuFreq = gpu.frequency;
        fragment.lastGpuTemp = gpu.temperature;

        // load and temperatures are kept times 100, frequencies in kHz
        fragment.loadItem.addValue(Math.max(0, cpu.load) * 100);
        fragment.freqItem.addValue(cpu.frequency);
        fragment.tempItem.addValue(Math.max(0, cpu.temperature) * 100);
        fragment.gpuLoadItem.addValue(Math.max(0, gpu.load));
        fragment.gpuFreqItem.addValue(Math.max(0, gpu.frequency));
        fragment.gpuTempItem.addValue(Math.max(0, gpu.temperature) * 100);
        for (int i = 0; i < fragment.coreItems.size(); i++)
            ((GraphItem) fragment.coreItems.get(i)).addValue(cpu.frequencies[i]);

        if (mode != 2)
            setupViews();

        int unit = Preferences.getTempUnit(context);
        fragment.cpuLoadText.setText(cpu.load != -1 ? IntParser.formatPercent(cpu.load) : "-");
        fragment.cpuFreqText.setText(IntParser.formatFrequency(cpu.frequency));
        fragment.cpuTempText.setText(cpu.temperature > 0 ? Preferences.formatTemperature(unit, cpu.temperature) : "-");
        fragment.gpuLoadText.setText(gpu.load != -1 ? IntParser.formatPercent(gpu.load) : "-");
        fragment.gpuFreqText.setText(gpu.frequency > 0 ? IntParser.formatFrequency(gpu.frequency) : "-");
        fragment.gpuTempText.setText(gpu.temperature > 0 ? Preferences.formatTemperature(unit, gpu.temperature) : "-");

        for (int i = 0; i < fragment.freqsLayout.getChildCount() && i < cpu.frequencies.length; i++) {
            lib3c_usage_bar bar = (lib3c_usage_bar) fragment.freqsLayout.getChildAt(i);
            if (cpu.frequencies[i] > 0)
                bar.setPercent(cpu.percents[i], IntParser.formatFrequency(cpu.frequencies[i]));
            else
                bar.setPercent(-1, fragment.getString(R.string.text_offline));
        }

        fragment.cpuLoadGraph.invalidate();
        fragment.tempGraph.invalidate();
        fragment.freqGraph.invalidate();
        fragment.gpuLoadGraph.invalidate();
        fragment.gpuFreqGraph.invalidate();
        fragment.gfxGpuTemps.invalidate();

        if (mode == 1 && fragment.refreshing && fragment.refreshTimer == null) {
            fragment.refreshTimer = new Timer();
            fragment.refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    fragment.refreshHandler.sendEmptyMessage(fragment.refreshHandler.kind);
                }
            }, 1000, 1000);
        }
    }

    /**
     * Gives the graphs their series and the per-core list its bars, and shows the panes of the view
     * mode chosen (the CPU ones when the device has no GPU the app can read).
     */
    public final void setupViews() {
        fragment.cpuLoadGraph.setItems(fragment.loadItem);
        fragment.tempGraph.setItems(fragment.tempItem);
        fragment.freqGraph.setItems(fragment.freqItem);
        fragment.gpuLoadGraph.setItems(fragment.gpuLoadItem);
        fragment.gpuFreqGraph.setItems(fragment.gpuFreqItem);
        fragment.gfxGpuTemps.setItems(fragment.gpuTempItem);

        if (fragment.freqsLayout.getChildCount() != fragment.coreCount) {
            fragment.freqsLayout.removeAllViews();
            for (int i = 0; i < fragment.coreCount; i++) {
                lib3c_usage_bar bar = new lib3c_usage_bar(fragment.freqsLayout.getContext());
                bar.setTitle(fragment.getString(R.string.text_core) + " " + (i + 1));
                fragment.freqsLayout.addView(bar);
            }
        }

        String viewMode = fragment.gpuMenuAllowed ? Preferences.getString("cpu_gfx", "cpu") : "cpu";
        fragment.showView(viewMode);
        if (!fragment.cpuTempAvailable)
            fragment.tempDetails.setVisibility(View.GONE);
        fragment.refreshMenu();
    }
}
