/*
 * Collects diagnostic information for a support archive and supplies the settings screen's
 * activity class, header resource and string class. addSupportFiles opens five text entries under
 * path/support, writes the preferences sorted by key and closes that entry first, then fills the
 * app, CPU and mount entries in turn and closes the rest at the end. Along the way it reports
 * progress, passing 70 with steps 25, 30, 35, 40 and 50. Much of the CPU data comes from static
 * fields on CpuHelper, ThermalConfig and ChartHelper, some filled by probe calls made just before
 * they are read. The cache, import and widget hooks do nothing.
 */
package lib3c.ui;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.core.BaseTask;
import app.core.BootClock;
import app.core.ChartHelper;
import app.core.CpuHelper;
import app.core.FileFactory;
import app.core.GpuControl;
import app.core.IntParser;
import app.core.MagiskInfo;
import app.core.ModuleInit;
import app.core.MultiCoreConfig;
import app.core.Preferences;
import app.core.SettingsHandler;
import app.core.StorageMounts;
import app.core.StringsHolder;
import app.core.SupportWriter;
import app.core.TaskProgress;
import app.core.ThermalConfig;
import app.core.AppUtils;

import ccc71.st.cpu.R;
import ccc71.st.cpu.settings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeSet;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_receiver;

public class lib3c_app_settings implements SettingsHandler {
    
    /**
     * Empty: clearing the cache does nothing for this handler.
     */
    @Override
    public void clearCache(Context context) {
        
    }

    @Override
    public Class<?> getSettingsActivity() {
        return settings.class;
    }

    @Override
    public int getHeaderId() {
        return R.xml.at_hcs_headers;
    }

    public Class<?> getStringClass() {
        return StringsHolder.class;
    }

    /**
     * The task argument must be a BaseTask, because it is cast for progress updates; any other
     * TaskProgress type throws ClassCastException partway, after the preferences entry is already
     * written. Entry names are built as path + "/support/...", so a path of "x" yields
     * "x/support/cpu_info.txt".
     */
    @Override
    public void addSupportFiles(Context context, SupportWriter zip, String path, TaskProgress task) {
        // write CPU info
        CpuHelper helper = new CpuHelper(context);
        BootClock clock = new BootClock();
        BufferedOutputStream out0 = zip.openFile(path+"/support/app_extra_info.txt");
        BufferedOutputStream out1 = zip.openFile(path+"/support/cpu_info.txt");       
        OutputStream outProc = zip.openFile(path+"/support/process_info.txt");
        BufferedOutputStream out2 = zip.openFile(path+"/support/mount_info.txt");
        
        // save current preferences
        BufferedOutputStream out = zip.openFile(path+"/support/prefs.txt");
        HashMap<String, ?> KEYS = Preferences.getInstance().map;
        // Keys are copied into a case-insensitive TreeSet so the dump is alphabetical regardless
        // of case; keys that differ only in case count as one, so of "Theme" and "theme" only the
        // first added is written.
        TreeSet<String> keys = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (String key : KEYS.keySet()) {
            keys.add(key);
        }
        for (String key : keys) {
            Object value = KEYS.get(key);
            // Each line reads key = value with a CRLF ending; a null value prints the text null,
            // so it looks the same as the string "null".
            SupportWriter.writeLine(out, key + " = " + (value == null ? "null" : value.toString()) + "\r\n");
        }
        // The preferences entry is closed before the others are filled; close failures are
        // swallowed here and in the closes at the end.
        try { out.close(); } catch (Exception ignored) {}
        
        BaseTask progress = (BaseTask) task;
        progress.updateProgress(70, "Adding installation information", 25);
        
        // getComponentEnabledSetting returns the PackageManager state constant for the boot
        // receiver (0 default, 1 enabled, 2 disabled), written as the raw number.
        int result = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, lib3c_boot_receiver.class));
        SupportWriter.writeLine(out0, "Boot service: " + result + "\r\n");
        MagiskInfo info = new MagiskInfo(context);
        SupportWriter.writeLine(out0, "Magisk: " + info.getVersion() + " / " + info.getPath() + "\r\n\r\n");
        SupportWriter.writeLine(out0, "Tegra Processor: " + CpuHelper.userCapSupported.booleanValue() + "\r\n\r\n");
        // Both durations go from milliseconds to seconds before formatting: a kernel boot time
        // 90,000 ms before now gives 90. The second figure uses the clock's elapsed time instead
        // of the wall clock.
        SupportWriter.writeLine(out0, "Up-time: " + IntParser.formatDuration((new Date().getTime() - clock.kernelBootTimeMillis) / 1000) +
                " / " + IntParser.formatDuration(clock.getElapsedMillis() / 1000) + "\r\n");
        SupportWriter.writeLine(out0, "Start-time: " + new Date(clock.kernelBootTimeMillis).toLocaleString() +
                " / " + new Date(clock.bootTimeMillis).toLocaleString() + "\r\n");
        SupportWriter.writeLine(out0, "\r\n");

        progress.updateProgress(70, "Adding CPU information", 30);
        
        SupportWriter.writeLine(out1, "CPU information (" + Build.MODEL + " - " + Build.PRODUCT + " - " + Build.DEVICE + ")\r\n\r\n");
        SupportWriter.writeLine(out1, "GPU information (" + ChartHelper.getGpuInfo() + ")\r\n\r\n");
        SupportWriter.writeLine(out1, "Number of CPUs:" + helper.getFreqTableCount() + "\r\n");
        SupportWriter.writeLine(out1, "Number of cores:" + CpuHelper.cpuCount + " (online:" + helper.getOnlineCpus().size() + ")\r\n");
        // A curFreqIndex of -1 is treated as not yet probed, so readCurFreq(0) is run to fill it;
        // after that, -2 is read as unsupported.
        if (CpuHelper.curFreqIndex == -1) helper.readCurFreq(0);
        SupportWriter.writeLine(out1, "Frequency supported: " + (CpuHelper.curFreqIndex != -2) + "\r\n");
        if (ThermalConfig.isAvailable()) {
            SupportWriter.writeLine(out1, "Thermal supported: YES - " +
                    ThermalConfig.configIndex + "\r\n");
            // detectConfig fills config.data and the static configIndex. Index 0 maps to the fixed
            // msm_thermal path, a positive index picks that entry from config.data as a String
            // array, and a negative index leaves no file to dump.
            ThermalConfig config = new ThermalConfig((Context) null, 12);
            config.detectConfig();
            String thermalfile = null;
            if (ThermalConfig.configIndex >= 0) {
                if (ThermalConfig.configIndex == 0) {
                    thermalfile = "/sys/kernel/msm_thermal/conf";
                } else {
                    thermalfile = ((String[]) config.data)[ThermalConfig.configIndex];
                }
            }
            // A directory is dumped into the CPU entry right away, while a single file is queued
            // in zip.pendingPaths instead of being dumped here.
            if (thermalfile != null) {
                if (new File(thermalfile).isDirectory()) {
                    SupportWriter.dumpPath(out1, thermalfile, true);
                } else {
                    zip.pendingPaths.add(thermalfile);
                }
            }
        } else {
            SupportWriter.writeLine(out1, "Thermal supported: NO\r\n");
        }
        // getCpuTemp is called only while tempSensor is still -1, meaning not yet probed, and -2
        // means no sensor. The same guard is repeated before each later read, so those calls are
        // made only if the index is still -1.
        if (CpuHelper.tempSensor == -1) CpuHelper.getCpuTemp();
        SupportWriter.writeLine(out1, "Temperature supported: " + (CpuHelper.tempSensor != -2) + "\r\n");
        if (CpuHelper.tempSensor == -1) CpuHelper.getCpuTemp();
        if (CpuHelper.tempSensor != -2) {
            if (CpuHelper.tempSensor == -1) CpuHelper.getCpuTemp();
            SupportWriter.writeLine(out1, " Temp file: " + (CpuHelper.tempSensor >= 0 ? CpuHelper.tempFiles[CpuHelper.tempSensor] : "unknown") + "\r\n");
            // Every thermal zone's type and temp files are read by wildcard and written as two
            // separate lists, all types and then all temps, with nothing pairing them.
            ArrayList<String> types = lib3c_root.readMatchingFiles("/sys/devices/virtual/thermal/thermal_zone*/type", "");
            if (types != null) {
                for (String type : types) {
                    SupportWriter.writeLine(out1, "-> " + type + "\r\n");
                }
            }
            ArrayList<String> temps = lib3c_root.readMatchingFiles("/sys/devices/virtual/thermal/thermal_zone*/temp", "");
            if (temps != null) {
                for (String temp : temps) {
                    SupportWriter.writeLine(out1, "-> " + temp + "\r\n");
                }
            }
            SupportWriter.writeLine(out1, "\r\n");
            if (CpuHelper.tempSensor == -1) CpuHelper.getCpuTemp();
            String filename = CpuHelper.tempSensor >= 0 ?
                    CpuHelper.tempFiles[CpuHelper.tempSensor] :
                    "unknown";
            
            // The whole directory holding the chosen temperature file is dumped, not just that
            // file.
            File file = new File(filename);
            SupportWriter.dumpPath(out1, file.getParent(), true);
            SupportWriter.writeLine(out1, "\r\n");
        }
        SupportWriter.writeLine(out1, "TimeInStates supported: " + CpuHelper.hasTimeInState() + "\r\n");
        // voltage is true only when voltage control is reported and loading the table leaves a
        // non-negative index; the type label below reads voltageTableIndex even when
        // hasVoltageControl returned false.
        boolean voltage = false;
        if (CpuHelper.hasVoltageControl(context)) {
            helper.loadVoltageTable(false);
            voltage = CpuHelper.voltageTableIndex >= 0;
        }
        String voltageType = "Unknown";
        // The kind code at the table index picks the label, suffixed with the index: kind 2 at
        // index 5 gives VDD_NoReset:5, and kinds outside 0 to 4 leave Unknown.
        if (CpuHelper.voltageTableIndex >= 0) {
            int kind = CpuHelper.voltageTableKind[CpuHelper.voltageTableIndex];
            if (kind == 0) {
                voltageType = "STD_Reset:" + CpuHelper.voltageTableIndex;
            } else if (kind == 1) {
                voltageType = "STD_NoReset:" + CpuHelper.voltageTableIndex;
            } else if (kind == 2) {
                voltageType = "VDD_NoReset:" + CpuHelper.voltageTableIndex;
            } else if (kind == 3) {
                voltageType = "VDD_Multi_NoReset:" + CpuHelper.voltageTableIndex;
            } else if (kind == 4) {
                voltageType = "HAVS_NoReset:" + CpuHelper.voltageTableIndex;
            }
        }
        SupportWriter.writeLine(out1, "Voltage supported: " + voltage + " type " + voltageType +
                " - " + CpuHelper.freqAscending + "\r\n");
        ModuleInit.init();
        ChartHelper.hasGpu();
        SupportWriter.writeLine(out1, "GPU supported: " + ChartHelper.hasGpu() + "\r\n");
        // gpus is sized by gpuCount and filled in the order of the supported flags. A class whose
        // no-argument newInstance fails is logged and skipped, which leaves a null slot at the end
        // that the loop below passes over.
        GpuControl[] gpus = new GpuControl[ChartHelper.gpuCount];
        int cnt = 0;
        int length = ChartHelper.gpuSupported.length;
        for (int i = 0; i < length; i++) {
            if (ChartHelper.gpuSupported[i]) {
                Class<? extends GpuControl> clasz = ChartHelper.gpuClasses[i];
                GpuControl gpu = null;
                try {
                    gpu = clasz.newInstance();
                } catch (Exception e) {
                    Log.e("3c.control", "Failed to instantiate gpu interface " + clasz.getName(), e);
                }
                if (gpu != null) {
                    gpus[cnt] = gpu;
                    cnt++;
                }
            }
        }
        
        for (GpuControl gpu : gpus) {
            if (gpu != null) {
                SupportWriter.writeLine(out1, "   Found GPU interfaces: " + gpu.getName() + "\r\n");
                // When an interface has no base path, only its name is written.
                String file = gpu.getBasePath();
                if (file != null) {
                    SupportWriter.dumpPath(out1, file, true);
                }
            }
        }
        SupportWriter.writeLine(out1, "MPDecision supported: " + MultiCoreConfig.isSupported() + " = version " + MultiCoreConfig.version + "\r\n");

        progress.updateProgress(70, "Adding tweaks information", 35);
        
        SupportWriter.writeLine(out1, "\r\nBoot Settings:\r\n");
        // The mode from getCpuSettingsMode is written as a number, with (boot-script) appended
        // when the file at script00Path exists.
        SupportWriter.writeLine(out1, "CPU settings: " + AppUtils.getCpuSettingsMode() + (FileFactory.getFile((String) helper.script00Path).exists() ? " (boot-script)" : "") + "\r\n");
        
        SupportWriter.writeLine(out1, "\r\n");

        progress.updateProgress(70, "Adding CPU files content", 40);
        
        SupportWriter.dumpPath(out1, "/sys/devices/system/cpu/cpu0/cpufreq/stats", true);
        SupportWriter.writeLine(out1, "\r\n");
        SupportWriter.dumpPath(out1, "/sys/devices/system/cpu/cpu0", false);
        SupportWriter.writeLine(out1, "\r\n");
        SupportWriter.dumpPath(out1, "/sys/devices/system/cpu/cpu1", false);
        SupportWriter.writeLine(out1, "\r\n");
        
        SupportWriter.dumpPath(out1, "/system/etc/virtuous_oc", true);
        SupportWriter.writeLine(out1, "\r\n");
        
        progress.updateProgress(70, "Adding mount information", 50);
        
        SupportWriter.writeLine(out2, "Recognized Mount Points:\r\n");
        SupportWriter.writeLine(out2, "========================\r\n");
        // Raw /proc/mounts lines come first; if the read returns null, only the heading is
        // written.
        ArrayList<String> mounts = lib3c_root.readLines("/proc/mounts", false);
        if (mounts != null) {
            for (String mount : mounts) {
                SupportWriter.writeLine(out2, "mnt: " + mount + "\r\n");
            }
        }
        
        // same list again, as parsed by the storage mounts helper
        SupportWriter.writeLine(out2, "Recognized Mount Points:\r\n");
        SupportWriter.writeLine(out2, "========================\r\n");
        // Each of the three lists on the StorageMounts instance is loaded only if empty and then
        // copied to an array; devices, mount points and ro values are then matched by index.
        StorageMounts template = new StorageMounts(context);
        Context mountsContext = (Context) template.context;
        ArrayList devices = (ArrayList) template.devices;
        if (devices.isEmpty()) {
            template.loadMounts(mountsContext, true);
        }
        String[] mts = (String[]) devices.toArray(new String[0]);
        ArrayList points = (ArrayList) template.urls;
        if (points.isEmpty()) {
            template.loadMounts(mountsContext, true);
        }
        String mt[] = (String[]) points.toArray(new String[0]);
        ArrayList fsTypes = (ArrayList) template.ro;
        if (fsTypes.isEmpty()) {
            template.loadMounts(mountsContext, true);
        }
        String fs[] = (String[]) fsTypes.toArray(new String[0]);
        // If the mount-point or ro array is shorter than the device array, the out-of-range index
        // throws and the catch writes undefined for that line. With 5 devices and 3 points,
        // entries 3 and 4 print as on undefined (undefined).
        for (int i = 0; i < mts.length; i++) {
            try {
                SupportWriter.writeLine(out2, "mnt: " + mts[i] + " on " + mt[i] + " (" + fs[i] + ")\r\n");
            } catch (Exception ex) {
                SupportWriter.writeLine(out2, "mnt: " + mts[i] + " on undefined (undefined)\r\n");
            }
        }
        
        SupportWriter.writeLine(out2, "Recognized SD Mount Points:\r\n");
        SupportWriter.writeLine(out2, "===========================\r\n");
        String[] sdss = template.getExternalDirs();
        String[] mrs = template.resolvePaths(context);
        String[] nts = template.getPartitionDevices(context);
        // The loop runs over the external dirs and reads the resolved paths and partition devices
        // at the same position, so both of those arrays must be at least as long as sdss.
        for (int i = 0; i < sdss.length; i++) {
            SupportWriter.writeLine(out2, "mnt: " + sdss[i] + " on " + mrs[i] + " (" + nts[i] + ")\r\n");
        }
        SupportWriter.writeLine(out2, "OS SD List:\r\n");
        SupportWriter.writeLine(out2, "===========\r\n");
        // getExternalFilesDirs can hold null entries for storage that is not currently available;
        // these get a placeholder line rather than being skipped.
        File[] ffs = context.getExternalFilesDirs("");
        for (File ff : ffs) {
            if (ff != null) {
                SupportWriter.writeLine(out2, "mnt: " + ff.getPath() + "\r\n");
            } else {
                SupportWriter.writeLine(out2, "mnt: Null???\r\n");
            }
        }
        
        // The closes run in a different order from the opens. Only outProc is null-checked, and
        // any close failure is ignored.
        try { out1.close(); } catch (Exception ignored) {}
        try { out0.close(); } catch (Exception ignored) {}
        if (outProc != null) try { outProc.close(); } catch (Exception ignored) {}
        try { out2.close(); } catch (Exception ignored) {}
    }

    @Override
    public void updateImportedSettings(Context context, String imported_cache_path, String package_name) {
        // nothing needed
    }
    
    @Override
    public void exportWidgets(Context context) {
    }
}
