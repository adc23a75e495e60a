/*
 * Builds status broadcasts for a list of notification plugins while running as an AsyncWorker.
 * doInBackground walks the plugins, fills each intent with a title, launch URI and rate, and adds
 * CPU or GPU readings for plugins whose package name marks them as such. It hands each plugin and
 * intent pair to onProgressUpdate through publishProgress, and onProgressUpdate sends the intent
 * as an explicit broadcast to the plugin's package. CPU and GPU readings are collected at most
 * once per run, so all plugins in one run get the same figures.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import ccc71.st.cpu.R;

import java.util.ArrayList;

public final class NotificationUpdater extends AsyncWorker {
    /**
     * Null until the first CPU or GPU plugin is handled; once set, later plugins reuse the text
     * and the readings stored in the fields at the end of the class.
     */
    public String cpuText = null;
    public String gpuText = null;
    public final ArrayList items;
    public final Context context;
    /**
     * Sent as rate / 1000 with integer division, so 5000 becomes 5 and 1500 becomes 1.
     */
    public final int rate;

    public NotificationUpdater(ArrayList list, Context context, int n) {
        this.items = list;
        this.context = context;
        this.rate = n;
    }

    @Override
    public final void doInBackground(Object[] array) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            NotificationPlugin plugin = (NotificationPlugin) this.items.get(i);
            // The launch URI is built once and stored on the plugin, so later runs with the same
            // plugin objects skip this step.
            if(plugin.intentUri == null)
                plugin.intentUri = UiHelper.buildLaunchIntent(context, UiHelper.resolveLaunchTarget(plugin.launchKey)).toUri(Intent.URI_INTENT_SCHEME);
            Intent intent = new Intent();
            intent.putExtra("title", this.context.getString(R.string.app_name));
            intent.putExtra("intent", plugin.intentUri);
            intent.putExtra("rate", rate / 1000);
            // Plugins are picked by package name: ".cpu." anywhere or a "cpu_" prefix, and the
            // same for "gpu". Others get only the common extras.
            if (plugin.packageName.contains(".cpu.") || plugin.packageName.startsWith("cpu_")) {
                if (cpuText == null) {
                    CpuControl io = new CpuControl(context);
                    this.cpuLoad = io.getCpuLoad();
                    // Averages the current frequency over all cores with integer division. For
                    // example, 1000, 1200, 800 and 1000 give 4000 / 4 = 1000. With no cores
                    // reported, core 0 alone is read.
                    int coreCount = CpuControl.getCpuCount();
                    if (coreCount != 0) {
                        // average current frequency over all cores
                        this.cpuFreq = 0;
                        for (int core = 0; core < coreCount; core++) {
                            this.cpuFreq += io.readCurFreq(core);
                        }
                        this.cpuFreq /= coreCount;
                    } else {
                        this.cpuFreq = io.readCurFreq(0);
                    }
                    this.cpuMaxFreq = CpuControl.getMaxFreq(0);
                    this.cpuTemp = CpuControl.getCpuTemp();
                    this.cpuCore = CpuControl.getCpuCount();

                    // Each reading that is zero is left out of the text. The temperature is kept
                    // in tenths, so 452 is shown as 45.2 through the float division.
                    if(cpuFreq != 0) {
                        if(cpuLoad != 0) {
                            if(cpuTemp != 0)
                                cpuText = "CPU @ " + IntParser.formatFrequency(cpuFreq) + " - " + IntParser.formatPercent(cpuLoad) + " - " + AppPaths.formatTemperature(context, (float) cpuTemp / 10);
                            else
                                cpuText = "CPU @ " + IntParser.formatFrequency(cpuFreq) + " - " + IntParser.formatPercent(cpuLoad);
                        } else {
                            if(cpuTemp != 0)
                                cpuText = "CPU @ " + IntParser.formatFrequency(cpuFreq) + " - " + AppPaths.formatTemperature(context, (float) cpuTemp / 10);
                            else
                                cpuText = "CPU @ " + IntParser.formatFrequency(cpuFreq);
                        }
                    } else {
                        if(cpuLoad != 0) {
                            if(cpuTemp != 0)
                                cpuText = "CPU " + IntParser.formatPercent(cpuLoad) + " - " + AppPaths.formatTemperature(context, (float)cpuTemp / 10);
                            else
                                cpuText = "CPU " + IntParser.formatPercent(cpuLoad);
                        } else {
                            if(cpuTemp != 0)
                                cpuText = "CPU " + AppPaths.formatTemperatureTenths(AppPaths.getTemperatureUnit(context), cpuTemp);
                            else
                                cpuText = "CPU";
                        }
                    }
                }

                intent.putExtra("text", cpuText);
                intent.putExtra("cpu_load", this.cpuLoad);
                intent.putExtra("cpu_freq", this.cpuFreq);
                intent.putExtra("cpu_max_freq", this.cpuMaxFreq);
                // Integer division here turns a stored 452 into 45 in the extra.
                intent.putExtra("cpu_temp", this.cpuTemp / 10);
                intent.putExtra("cpu_core", this.cpuCore);
            } else if (plugin.packageName.contains(".gpu.") || plugin.packageName.startsWith("gpu_")) {
                if (gpuText == null) {
                    ChartHelper ni = new ChartHelper(context);
                    gpuLoad = ni.getGpuLoad();
                    gpuFreq = ni.getGpuFreq();
                    gpuMaxFreq = ni.getGpuMaxFreq();
                    gpuTemp = ni.getGpuTemp();
                    if(gpuFreq != 0) {
                        // Frequencies above 10,000,000 are divided by 1000 before both the text
                        // and the extra, so 600000000 becomes 600000.
                        if(gpuFreq > 10000000)
                            gpuFreq = gpuFreq / 1000;
                        if(gpuLoad != 0) {
                            // Unlike the CPU branch, GPU temperatures are shown only when
                            // positive, so negative readings are left out too.
                            if(gpuTemp > 0)
                                gpuText = "GPU @ " + IntParser.formatFrequency(gpuFreq) + " - " + IntParser.formatPercent(gpuLoad) + " - " + AppPaths.formatTemperature(context, (float) gpuTemp / 10);
                            else
                                gpuText = "GPU @ " + IntParser.formatFrequency(gpuFreq) + " - " + IntParser.formatPercent(gpuLoad);
                        } else {
                            if(gpuTemp > 0)
                                gpuText = "GPU @ " + IntParser.formatFrequency(gpuFreq) + " - " + AppPaths.formatTemperature(context, (float) gpuTemp / 10);
                            else
                                gpuText = "GPU @ " + IntParser.formatFrequency(gpuFreq);
                        }
                    } else {
                        if(gpuLoad != 0) {
                            if(gpuTemp > 0)
                                gpuText = "GPU @ " + IntParser.formatPercent(gpuLoad) + " - " + AppPaths.formatTemperature(context, (float) gpuTemp / 10);
                            else
                                gpuText = "GPU " + IntParser.formatPercent(gpuLoad);
                        } else
                            gpuText = "GPU";
                    }
                }

                intent.putExtra("text", gpuText);
                intent.putExtra("gpu_load", this.gpuLoad);
                intent.putExtra("gpu_freq", this.gpuFreq);
                intent.putExtra("gpu_temp", this.gpuTemp / 10);
                intent.putExtra("gpu_max_freq", this.gpuMaxFreq);
            }
            // 268435456 is 0x10000000, the value of Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(268435456);
            publishProgress(plugin, intent);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
    }

    @Override
    public final void onProgressUpdate(Object[] objects) {
        Object[] objectArray = objects;
        String string = ((NotificationPlugin) objectArray[0]).packageName;
        Intent intent = (Intent) objectArray[1];
        String string2 = string;
        // The receiver class is named by the plugin's package plus ".pmw_notification", so the
        // broadcast goes only to that component.
        intent.setClassName(string2, string2 + ".pmw_notification");
        this.context.sendBroadcast(intent);
    }

    /**
     * Last readings, shared between building the text and filling the extras; they stay unchanged
     * for the rest of a run once the matching text is set.
     */
    public int cpuLoad;
    public int cpuFreq;
    public int cpuMaxFreq;
    public int cpuTemp;
    public int cpuCore;

    public int gpuLoad;
    public int gpuFreq;
    public int gpuMaxFreq;
    public int gpuTemp;
}
