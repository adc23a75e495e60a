/*
 * Probes the Linux cpufreq, thermal and proc interfaces, caches the results in static fields, and
 * turns requested governor, frequency and voltage settings into shell scripts that are run through
 * MpConfigurator or copied to boot script paths. Most state is static and shared across instances;
 * several int caches use -1 for not probed yet and -2 for probed with nothing found, so most
 * probes run once per process. The first constructor fills cpuCount and the capability flags the
 * setters read. readVoltageTable, buildVoltageScript and getVoltageResetTable index the per-format
 * arrays with voltageTableIndex and read voltageSteps, so loadVoltageTable must run first.
 */
package app.core;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import lib3c.lib3c_root;

/**
 * Instances carry the script paths, the current-frequency path list, the second-group frequency
 * table, the reentry flag and the context; every other cache is static and shared.
 */
public final class CpuHelper {
    /**
     * Boot script for voltage, thermal and multi-core settings; a String when built by the
     * single-argument constructor, and applyVoltageProfile casts it to String.
     */
    public final Object script00Path;
    /**
     * Boot script for governor and frequency settings, written by applyCpuState, which casts it to
     * String.
     */
    public final Object script01Path;

    /**
     * Hardware frequency range of cpu0, read lazily by getFreqPercent; a max of 0 means not read
     * yet.
     */
    public static int hwMinFreq = 0;
    public static int hwMaxFreq = 0;

    /**
     * -1 until getCpuTemp has probed, -2 when no sensor works, otherwise the index into tempFiles
     * of the file to read.
     */
    public static int tempSensor = -1;

    /**
     * Last temperature after readTemperature's sign handling and normalization; getCpuTemp returns
     * it between reads.
     */
    public static int cpuTemp = 0;
    /**
     * Last frequency read by detectCurFreqFile or readCurFreq; readCurFreq returns it unchanged
     * when no current-frequency file was found.
     */
    public static int curFreq;
    /**
     * Timestamp and cumulative /proc/stat totals from the previous getCpuLoad sample; the load is
     * computed from the difference to these.
     */
    public static long lastStatTime;
    public static long lastTotalTime;
    public static long lastIdleTime;

    /**
     * Set while runScript reloads the voltage table, so a reload that reaches runScript again
     * returns instead of recursing.
     */
    public boolean writingScript = false;
    public Context context;
    /**
     * Parallel to freqTables: freqCpus[i] is the lowest CPU index that uses freqTables[i], kept in
     * ascending order, which getFreqTableFor relies on when mapping a CPU to its table.
     */
    public static int[] freqCpus;
    public static int[][] freqTables;

    public static int[][] voltageSteps = null;
    /**
     * Candidate temperature files probed in order by getCpuTemp; entries 2 and 7 are generic
     * thermal zones, and getCpuTemp overwrites those elements with the zone it picks, since only
     * the array reference is final.
     */
    public static final String[] tempFiles = new String[]{
            "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
            "/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp",
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/class/i2c-adapter/i2c-4/4-004c/temperature",
            "/sys/devices/platform/omap/omap_temp_sensor.0/temperature",
            "/sys/devices/platform/tegra_tmon/temp1_input",
            "/sys/devices/platform/s5p-tmu/temperature",
            "/sys/devices/virtual/thermal/thermal_zone0/temp",
    };

    /**
     * Available governors, null until loadCpuInfo reads them.
     */
    public static String[] governors = null;

    /**
     * -1 before detectCurFreqFile runs, -2 when neither path gave a nonzero reading, otherwise an
     * index into curFreqPaths.
     */
    public static int curFreqIndex = -1;
    /**
     * -1 before loadVoltageTable runs, -2 when no table could be parsed, otherwise the shared
     * index into voltageTablePaths, uvTablePaths and voltageTableKind.
     */
    public static int voltageTableIndex = -1;
    /**
     * -1 until hasTimeInState runs, then 1 if a time-in-state file had content, else 0.
     */
    public static int timeInStateSupport = -1;

    /**
     * Cleared by readFreqSteps when the table file lists frequencies from high to low, and nothing
     * here sets it back to true; for kinds 0 and 1 it decides whether voltages are read and
     * written in reverse row order.
     */
    public static boolean freqAscending = true;

    /**
     * Ascending frequency steps of the first CPU table; loadVoltageTable returns this when it
     * skips reloading.
     */
    public static int[] freqSteps = null;
    // voltage table format for each entry of voltageTablePaths
    public static final int[] voltageTableKind = new int[]{
            0,
            0,
            0,
            4,
            1,
            2,
            3,
            1,
            2,
            2
    };

    /**
     * Read locations for voltage tables, tried in order by loadVoltageTable; the first one that
     * parses wins.
     */
    public static final String[] voltageTablePaths = new String[]{
            "/sys/devices/system/cpu/cpufreq/frequency_voltage_table",
            "/sys/devices/system/cpu/cpu0/cpufreq/frequency_voltage_table",
            "/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_freq_voltage_table",
            "/sys/devices/system/cpu/cpu0/cpufreq/vdd_levels_havs",
            "/sys/devices/system/cpu/cpu0/cpufreq/UV_mV_table",
            "/sys/devices/system/cpu/cpufreq/vdd_table/vdd_levels",
            "/sys/devices/system/cpu/cpu0/cpufreq/vdd_levels",
            "/sys/class/misc/customvoltage/UV_mV_table",
            "/sys/class/misc/customvoltage/vdd_levels",
            "/sys/devices/system/cpu/cpufreq/vdd_table/vdd_level"
    };

    /**
     * Write targets used by buildVoltageScript at the same index as the table that was read; from
     * index 3 on they equal the read paths.
     */
    public static final String[] uvTablePaths = new String[]{
            "/sys/devices/system/cpu/cpufreq/UV_mV_table",
            "/sys/devices/system/cpu/cpu0/cpufreq/UV_mV_table",
            "/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_UV_mV_table",
            "/sys/devices/system/cpu/cpu0/cpufreq/vdd_levels_havs",
            "/sys/devices/system/cpu/cpu0/cpufreq/UV_mV_table",
            "/sys/devices/system/cpu/cpufreq/vdd_table/vdd_levels",
            "/sys/devices/system/cpu/cpu0/cpufreq/vdd_levels",
            "/sys/class/misc/customvoltage/UV_mV_table",
            "/sys/class/misc/customvoltage/vdd_levels",
            "/sys/devices/system/cpu/cpufreq/vdd_table/vdd_level"
    };

    /**
     * Null until the first single-argument constructor checks whether the files exist; setMaxFreq
     * and setMaxFreqAll unbox userCapSupported, so that constructor must have run before them.
     */
    public static Boolean userCapSupported = null;
    public static Boolean screenOffMaxSupport = null;

    /**
     * 0 until getCpuCount computes it.
     */
    public static int cpuCount = 0;
    /**
     * Last load percentage from getCpuLoad, -1 when unknown.
     */
    public static int loadPercent = -1;

    /**
     * String array of cpu0 current-frequency files in the single-argument constructor;
     * detectCurFreqFile, readCurFreq and readPerCpuFreq cast it to String[].
     */
    public final Object curFreqPaths;
    /**
     * Time of the last temperature read, used to limit sensor reads to one per 900 ms.
     */
    public static long lastTempReadTime = 0L;

    /**
     * Frequency table of the second CPU group when one is found, set by loadFreqTables or
     * loadCpuInfo; loadCpuInfo casts it to int[].
     */
    public Object altFreqTable;

    /**
     * On the first construction in the process this also probes the screen-off and user-cap files
     * and computes cpuCount.
     */
    public CpuHelper(Context _context) {
        script00Path = ModuleInit.getScriptDirectory() + "99_at_00_cpu";
        script01Path = ModuleInit.getScriptDirectory() + "99_at_01_cpu";
        curFreqPaths = new String[]{
                "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq",
                "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_cur_freq",
        };
        new ArrayList<>();
        this.altFreqTable = null;
        this.writingScript = false;
        // A null context is accepted; methods that use context, such as loadCpuInfo's external
        // storage fallback, then pass null on.
        if (_context != null) {
            this.context = _context.getApplicationContext();
        }

        // screenOffMaxSupport doubles as the run-once marker for these probes.
        if (screenOffMaxSupport == null) {
            screenOffMaxSupport = FileFactory.getFile("/sys/devices/system/cpu/cpu0/cpufreq/screen_off_max_freq").exists();
            userCapSupported = FileFactory.getFile("/sys/module/cpu_tegra/parameters/cpu_user_cap").exists();
            getCpuCount();
        }
    }

    /**
     * Stores the given objects without probing hardware or converting the context to the
     * application context; curFreqPaths and altFreqTable become callback objects rather than a
     * path array and a frequency table.
     */
    public CpuHelper(Context _context, PathProvider script00Path, ThermalConfig script01Path) {
        context = _context;
        this.script00Path = script00Path;
        this.script01Path = script01Path;
        this.curFreqPaths = new CpuHelperCallback(this, true);
        this.altFreqTable = new CpuHelperCallback(this, false);
    }

    /**
     * File inside the app's data directory that getVoltageResetTable reads through
     * readVoltageTable when the loaded table kind is not 0.
     */
    public static String getMpdecisionVoltageTableName(Context context) {
        String tllPath;
        tllPath = context.getApplicationInfo().dataDir;

        return tllPath + "/resetVoltage";
    }

    /**
     * A throwaway helper runs readCurFreq(0), which sets curFreqIndex; the result is false only
     * when no current-frequency file gave a nonzero value.
     */
    public static boolean hasVoltageControl(Context _context) {
        if (curFreqIndex == -1)
            new CpuHelper(_context).readCurFreq(0);

        return curFreqIndex != -2;
    }

    /**
     * Constructing a helper fills cpuCount first; getCpuTemp then probes, and a first reading of 0
     * also marks the sensor as absent.
     */
    public static boolean hasTemperatureSensor(Context _context) {
        if (tempSensor == -1) {
            new CpuHelper(_context);
            if (getCpuTemp() == 0) {
                tempSensor = -2;
            }
        }

        return tempSensor != -2;
    }

    /**
     * Tries the per-core stats file, then two aggregate files, and accepts the first whose first
     * line is non-empty; the answer is cached in timeInStateSupport.
     */
    public static boolean hasTimeInState() {
        if (timeInStateSupport == -1) {
            String[] contents = SysFs.readLines("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state");
            if (contents.length > 0 && !contents[0].isEmpty()) {
                timeInStateSupport = 1;
            } else {
                contents = SysFs.readLines("/sys/devices/system/cpu/cpufreq/all_time_in_state");
                if (contents.length > 0 && !contents[0].isEmpty()) {
                    timeInStateSupport = 1;
                } else {
                    contents = SysFs.readLines("/sys/devices/system/cpu/cpufreq/overall_stats/overall_time_in_state");
                    if (contents.length > 0 && !contents[0].isEmpty()) {
                        timeInStateSupport = 1;
                    } else {
                        timeInStateSupport = 0;
                        return false;
                    }
                }
            }
        }

        return timeInStateSupport == 1;
    }

    /**
     * Requires the current-frequency probe to succeed, then loads the voltage table if not already
     * loaded; true when an index into voltageTablePaths was found.
     */
    public static boolean hasVoltageTable(Context _context) {
        if (!hasVoltageControl(_context))
            return false;

        new CpuHelper(_context).loadVoltageTable(false);

        return voltageTableIndex >= 0;
    }

    /**
     * Load a voltage table from a given file that uses the current voltage table format.
     *
     * @param path the path to the table file
     * @return the table, or null if it cannot be read
     */
    public static int[][] readVoltageTable(String path) {
        // The result has the shape of voltageSteps with column 0 copied from it, and rows the file
        // does not cover stay 0. If voltageSteps is null or voltageTableIndex is negative, the
        // exception is caught below and null is returned.
        int[][] table = null;

        FileHandle file = FileFactory.getFile(path);
        if (file.exists()) {
            try {
                String line = SysFs.readString(path);
                if (line != null) {
                    // The three characters skipped match the "#! " that begins the header line
                    // buildVoltageScript produces, which lists the chosen voltages.
                    line = line.substring(3); // skip the leading prefix
                    table = new int[voltageSteps.length][voltageSteps[0].length];
                    int row;

                    // Unknown kinds fall through to the kinds 0 and 1 parse, which reads one
                    // space-separated voltage per row into column 1.
                    switch (voltageTableKind[voltageTableIndex]) {
                        default:
                        case 0:
                        case 1:
                            String[] volts = ArrayUtils.split(line, ' ');
                            // With a descending source table values are stored from the bottom up:
                            // for three values a b c, a goes to row 2 and c to row 0, while column
                            // 0 is still filled in row order.
                            for (row = 0; row < volts.length && row < table.length; row++) {
                                table[row][0] = voltageSteps[row][0];
                                if (freqAscending)
                                    table[row][1] = Integer.parseInt(volts[row]);
                                else
                                    table[volts.length - row - 1][1] = Integer.parseInt(volts[row]);
                            }
                            break;
                        case 2:
                            volts = ArrayUtils.split(line, ' ');
                            // Kind 2 values are always taken in row order, regardless of
                            // freqAscending.
                            for (row = 0; row < volts.length && row < table.length; row++) {
                                table[row][0] = voltageSteps[row][0];
                                table[row][1] = Integer.parseInt(volts[row]);
                            }
                            break;
                        case 3: // one column per core, separated by '/'
                            // Each '/'-separated segment is one core and loses its first character
                            // before splitting on spaces. Core 0 values are read from position row
                            // and later cores from row + 1, and only as many cores as voltageSteps
                            // has voltage columns are filled.
                            volts = ArrayUtils.split(line, '/');
                            for (int i = 0; i < volts.length && i + 1 < voltageSteps[0].length; i++) {
                                String[] mv = ArrayUtils.split(volts[i].substring(1), ' ');
                                // the first column holds one extra value
                                for (row = 0; row < table.length; row++) {
                                    table[row][0] = voltageSteps[row][0];
                                    table[row][i + 1] = Integer.parseInt(mv[i == 0 ? row : row + 1]);
                                }
                            }
                            break;
                        case 4: // havs tables
                            volts = ArrayUtils.split(line, ' ');
                            for (row = 0; row < volts.length && row < table.length; row++) {
                                // Each token holds two voltages as "first/second", stored in
                                // columns 1 and 2.
                                String[] mv = ArrayUtils.split(volts[row], '/');
                                table[row][0] = voltageSteps[row][0];
                                table[row][1] = Integer.parseInt(mv[0]);
                                table[row][2] = Integer.parseInt(mv[1]);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                // Any parse or index error, including too few values in a segment, discards the
                // whole table.
                Log.w("3c.control", "Failed loading voltage table", e);
                table = null;
            }
        }

        return table;
    }

    /**
     * Leaves cpuTemp unchanged when the file cannot be read. A non-numeric value becomes -1, which
     * getCpuTemp treats as a dead sensor; other negative values are made positive, so "-45000"
     * becomes 45000 before normalization.
     */
    public static void readTemperature(int sensor) {
        String line = SysFs.readString(tempFiles[sensor]);

        if (line != null) {
            int v;

            try {
                v = Integer.parseInt(line);
            } catch (NumberFormatException e) {
                v = -1;
            }

            cpuTemp = v;
            if (cpuTemp < -1) {
                cpuTemp = -cpuTemp;
            }
            if (cpuTemp != -1) {
                cpuTemp = FreqMath.normalizeTemperature(cpuTemp);
            }
        }
    }

    /**
     * Turns a requested table (rows of frequency then voltages) into shell echo commands for the
     * write file of the loaded table kind. For each row the requested voltage is used when both
     * frequency and voltage are nonzero, otherwise the loaded default from voltageSteps. The text
     * starts with a header line of "#!" plus the chosen voltages, followed by the commands.
     * voltageSteps must have at least as many rows as the input.
     */
    public String buildVoltageScript(int[][] FreqVoltsTable) {
        StringBuilder id = new StringBuilder("#!");
        StringBuilder script = new StringBuilder();

        // Loads the table on first use so voltageTableIndex and voltageSteps are available below.
        if (voltageSteps == null)
            loadVoltageTable(false);

        try {
            String openVoltFile;

            int nb = FreqVoltsTable.length;

            boolean write;
            // Throws when voltageTableIndex is negative, which the catch below turns into a result
            // holding only the header.
            openVoltFile = uvTablePaths[voltageTableIndex];

            switch (voltageTableKind[voltageTableIndex]) {
                // Kind 0 writes each voltage as voltageSteps column 2 minus the chosen value: with
                // 1250 in column 2 and a requested 1200, the file receives 50. All rows go into
                // one echo line, reversed when the source table was descending.
                case 0:
                    script.append("echo \"");
                    // values are written as the difference to the reset voltage
                    if (freqAscending) {
                        for (int row = 0; row < nb; row++) {
                            if (FreqVoltsTable[row][0] != 0 && FreqVoltsTable[row][1] != 0) {
                                id.append(" ").append(FreqVoltsTable[row][1]);
                                script.append(voltageSteps[row][2] - FreqVoltsTable[row][1]).append(" ");
                            } else {
                                id.append(" ").append(voltageSteps[row][1]);
                                script.append(voltageSteps[row][2] - voltageSteps[row][1]).append(" ");
                            }
                        }
                    } else {
                        for (int row = nb - 1; row >= 0; row--) {
                            if (FreqVoltsTable[row][0] != 0 && FreqVoltsTable[row][1] != 0) {
                                id.append(" ").append(FreqVoltsTable[row][1]);
                                script.append(voltageSteps[row][2] - FreqVoltsTable[row][1]).append(" ");
                            } else {
                                id.append(" ").append(voltageSteps[row][1]);
                                script.append(voltageSteps[row][2] - voltageSteps[row][1]).append(" ");
                            }
                        }
                    }
                    script.append("\" > ").append(openVoltFile).append("\n");
                    break;
                // Kind 4 writes one line per row, "frequency first second", and leaves out rows
                // with no frequency or with both voltages 0; a single 0 voltage is replaced by its
                // default. Skipped rows add nothing to the header either.
                case 4: // havs tables
                    for (int row = 0; row < nb; row++) {
                        // skip rows without frequency or voltages
                        write = FreqVoltsTable[row][0] != 0 && (FreqVoltsTable[row][1] != 0 || FreqVoltsTable[row][2] != 0);
                        if (write) {
                            script.append("echo \"");
                            script.append(FreqVoltsTable[row][0]).append(" ");
                            if (FreqVoltsTable[row][1] != 0) {
                                id.append(" ").append(FreqVoltsTable[row][1]);
                                script.append(FreqVoltsTable[row][1]);
                            } else {
                                id.append(" ").append(voltageSteps[row][1]);
                                script.append(voltageSteps[row][1]);
                            }
                            script.append(" ");
                            if (FreqVoltsTable[row][2] != 0) {
                                id.append("/").append(FreqVoltsTable[row][2]);
                                script.append(FreqVoltsTable[row][2]);
                            } else {
                                id.append("/").append(voltageSteps[row][2]);
                                script.append(voltageSteps[row][2]);
                            }
                            script.append("\" > ").append(openVoltFile).append("\n");
                        }
                    }
                    break;

                // Kind 1 is kind 0 with absolute voltages instead of differences.
                case 1:
                    script.append("echo \"");
                    if (freqAscending) {
                        for (int row = 0; row < nb; row++) {
                            if (FreqVoltsTable[row][0] != 0 && FreqVoltsTable[row][1] != 0) {
                                id.append(" ").append(FreqVoltsTable[row][1]);
                                script.append(FreqVoltsTable[row][1]).append(" ");
                            } else {
                                id.append(" ").append(voltageSteps[row][1]);
                                script.append(voltageSteps[row][1]).append(" ");
                            }
                        }
                    } else {
                        for (int row = nb - 1; row >= 0; row--) {
                            if (FreqVoltsTable[row][0] != 0 && FreqVoltsTable[row][1] != 0) {
                                id.append(" ").append(FreqVoltsTable[row][1]);
                                script.append(FreqVoltsTable[row][1]).append(" ");
                            } else {
                                id.append(" ").append(voltageSteps[row][1]);
                                script.append(voltageSteps[row][1]).append(" ");
                            }
                        }
                    }
                    script.append("\" > ").append(openVoltFile).append("\n");
                    break;

                // Kind 2 writes one "frequency voltage" line per row, always in row order; the
                // frequency comes from the input even when the voltage falls back to the default.
                case 2:
                    for (int row = 0; row < nb; row++) {
                        if (FreqVoltsTable[row][0] != 0 && FreqVoltsTable[row][1] != 0) {
                            id.append(" ").append(FreqVoltsTable[row][1]);
                            script.append("echo \"");
                            script.append(FreqVoltsTable[row][0]).append(" ").append(FreqVoltsTable[row][1]);
                            script.append("\" > ").append(openVoltFile).append("\n");
                        } else {
                            id.append(" ").append(voltageSteps[row][1]);
                            script.append("echo \"");
                            script.append(FreqVoltsTable[row][0]).append(" ").append(voltageSteps[row][1]);
                            script.append("\" > ").append(openVoltFile).append("\n");
                        }
                    }
                    break;

                // Kind 3 writes cpu0's column first, then repeats for each other core using column
                // cpu + 1 and the same path with cpu0 replaced by that core; the header separates
                // cores with '/'.
                case 3: // one table per core
                    String openVoltFile0;
                    openVoltFile0 = openVoltFile;
                    for (int row = 0; row < nb; row++) {
                        if (FreqVoltsTable[row][0] != 0 && FreqVoltsTable[row][1] != 0) {
                            id.append(" ").append(FreqVoltsTable[row][1]);
                            script.append("echo \"");
                            script.append(FreqVoltsTable[row][0]).append(" ").append(FreqVoltsTable[row][1]);
                            script.append("\" > ").append(openVoltFile0).append("\n");
                        } else {
                            id.append(" ").append(voltageSteps[row][1]);
                            script.append("echo \"");
                            script.append(FreqVoltsTable[row][0]).append(" ").append(voltageSteps[row][1]);
                            script.append("\" > ").append(openVoltFile0).append("\n");
                        }
                    }

                    for (int cpu = 1; cpu < cpuCount; cpu++) {
                        // String.replace swaps every "cpu0" in the path, so
                        // .../cpu0/cpufreq/vdd_levels becomes .../cpu3/cpufreq/vdd_levels for core
                        // 3.
                        openVoltFile = openVoltFile0.replace("cpu0", "cpu" + cpu);
                        id.append("/");

                        for (int row = 0; row < nb; row++) {
                            if (FreqVoltsTable[row][0] != 0 && FreqVoltsTable[row][cpu + 1] != 0) {
                                id.append(" ").append(FreqVoltsTable[row][cpu + 1]);
                                script.append("echo \"");
                                script.append(FreqVoltsTable[row][0]).append(" ").append(FreqVoltsTable[row][cpu + 1]);
                                script.append("\" > ").append(openVoltFile).append("\n");
                            } else {
                                id.append(" ").append(voltageSteps[row][cpu + 1]);
                                script.append("echo \"");
                                script.append(FreqVoltsTable[row][0]).append(" ").append(voltageSteps[row][cpu + 1]);
                                script.append("\" > ").append(openVoltFile).append("\n");
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Nothing to do, if an exception is thrown then no table available ?
        }
        // The header is put in front last, so even when building stopped early the result starts
        // with it; with no rows it is just "#!" and a newline.
        script.insert(0, id.append("\n"));

        return script.toString();
    }

    /**
     * Returns the frequency steps parsed from the first voltage table file that reads
     * successfully, filling voltageSteps and freqAscending as a side effect. Unless always is
     * true, a completed earlier probe short-circuits and freqSteps is returned instead, which may
     * differ from a freshly parsed table.
     */
    public int[] loadVoltageTable(boolean always) { // return frequency steps
        if (voltageTableIndex != -1 && !always)
            return freqSteps;
        int t = -2;
        int[] fTable = null;
        BaseFileNode file;

        // The label lets the success path leave the loop after the first table that parses.
        theLoop:
        for (int t2 = 0; t2 < voltageTablePaths.length; t2++) {
            file = FileFactory.getFile(voltageTablePaths[t2]);
            if (file.exists()) {
                try {
                    // Parses frequencies and voltages together; readFreqSteps describes the
                    // accepted line formats.
                    fTable = readFreqSteps(file, true);
                    t = t2;

                    // Kind 3 has one file per core; cpu0's file gives the frequencies and the
                    // other files only supply their voltage columns.
                    if (voltageTableKind[t2] == 3) {
                        // load voltage information for the other cores
                        for (int cpu = 1; cpu < cpuCount; cpu++) {
                            file = FileFactory.getFile(voltageTablePaths[t2].replace("cpu0", "cpu" + cpu));
                            readVoltageColumn(file, cpu);
                        }
                    } else if (voltageTableKind[t2] == 4) { // havs
                        // For kind 4 the two voltage columns are swapped on every row when the
                        // first row has column 1 greater than column 2, so that in the first row
                        // column 1 is the smaller one.
                        if (voltageSteps.length != 0 && voltageSteps[0][1] > voltageSteps[0][2]) {
                            Log.w("3c.control", "HAVS: Reverting min/max");
                            int l = voltageSteps.length;
                            for (int i = 0; i < l; i++) {
                                int tmp = voltageSteps[i][1];
                                voltageSteps[i][1] = voltageSteps[i][2];
                                voltageSteps[i][2] = tmp;
                            }
                        }
                    }
                    break theLoop;
                } catch (FileNotFoundException e) {
                    // Without root the error is logged and the next path is tried. With root a
                    // chmod 666 of this file is issued and null is returned at once, leaving
                    // voltageTableIndex at its old value so a later call probes again.
                    boolean display = lib3c_root.rootAvailable;

                    if (display) {
                        String openFile = voltageTablePaths[t2];
                        if (display) {
                            StringBuilder command = new StringBuilder();
                            command.append("chmod 666 ").append(openFile).append("\n");

                            // If we are on the main thread, run script on a subthread to avoid blocking
                            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                                Thread subThread = new ScriptThread(this, command);
                                subThread.setPriority(Thread.MIN_PRIORITY);
                                subThread.start();
                            } else // otherwise run it directly
                            {
                                runScript(command.toString());
                            }
                        }
                        return null;
                    }
                    Log.e("3c.control", "Failed to read voltage table: " + file.getPath() + ": " + e);
                    fTable = null;
                } catch (Exception e) {
                    Log.e("3c.control", "Failed to load voltage table from " + file.getPath() + ": " + e);
                    fTable = null;
                }
            }
        }
        // -2 when no path parsed, which hasVoltageTable and the voltage helpers treat as no table.
        voltageTableIndex = t;

        return fTable;
    }

    /**
     * Reads each core's available frequencies, sorts descending lists, widens them to the core's
     * hardware min and max, and records a new table only when a core's list differs from the
     * previous core's. Example: cores 0-3 sharing list A and 4-7 sharing list B give freqCpus {0,
     * 4}. When no core reports a list, loadCpuInfo(false) fills the fields from other sources.
     */
    public void loadFreqTables() {
        // try to read all cores
        ArrayList<Integer> cpus = new ArrayList<>();
        ArrayList<int[]> tables = new ArrayList<>();
        int[] previous = null;
        // Shadows the static field with the same value, fixing the loop bound for this pass.
        int cpuCount = CpuHelper.getCpuCount();
        for (int cpu = 0; cpu < cpuCount; cpu++) {
            int[] steps = SysFs.readIntArray("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/scaling_available_frequencies", ' ');
            if (steps.length != 0) {
                int[] fSteps;
                // Only the first and last entries are compared, so a list counts as descending
                // when it starts higher than it ends.
                if (steps[0] > steps[steps.length - 1]) {
                    Arrays.sort(steps);
                }

                // check that min and max are not out of bounds
                int min = SysFs.readInt(0, "/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/cpuinfo_min_freq");
                int max = SysFs.readInt(0, "/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/cpuinfo_max_freq");
                fSteps = clampFreqSteps(min, max, steps);

                // A core with an empty list is skipped without updating previous, so the next
                // reporting core is compared with the last core that had a list.
                if (cpu == 0 || !Arrays.equals(previous, fSteps)) {
                    cpus.add(cpu);
                    tables.add(fSteps);
                }

                previous = fSteps;
            }
        }

        // populate cpus
        freqCpus = new int[cpus.size()];
        freqTables = new int[cpus.size()][];
        for (int i = 0; i < cpus.size(); i++) {
            freqCpus[i] = cpus.get(i);
            freqTables[i] = tables.get(i);
        }

        // fall back to defaults
        if (cpus.size() == 0) {
            // loadVoltage is false here, so loadCpuInfo does not call back into this method.
            loadCpuInfo(false);
        }

        // freqSteps and the second-group table follow the first two tables found.
        if (cpus.size() > 0) {
            freqSteps = freqTables[0];
            if (cpus.size() > 1) {
                altFreqTable = freqTables[1];
            }
        }
    }

    /**
     * Ensure the frequency steps and governors are loaded
     */
    public synchronized void ensureLoaded() {
        // Loads only while governors or freqSteps is still null; once both are set this does
        // nothing.
        if (governors == null || freqSteps == null) {
            loadCpuInfo(true);
        }
    }

    /**
     * Load CPU info
     *
     * @param loadVoltage true to reload the per-core frequency tables
     */
    public void loadCpuInfo(boolean loadVoltage) {
        // Read available governors
        String[] ss;
        // The governor list may be one space-separated line or one governor per line; both shapes
        // end up as a fresh array.
        try {
            ss = SysFs.readLines("/sys/devices/system/cpu/cpu0/cpufreq/scaling_available_governors");
            if (ss.length == 1) {
                // one line, split by space
                String[] tmp = ArrayUtils.split(ss[0], ' ');
                ss = new String[tmp.length];
                System.arraycopy(tmp, 0, ss, 0, tmp.length);
            } else {
                String[] tmp = ss;
                ss = new String[tmp.length];
                System.arraycopy(tmp, 0, ss, 0, tmp.length);
            }
        } catch (NumberFormatException e) {
            // Only NumberFormatException is handled, giving an empty governor list.
            Log.e("3c.files", "Cannot parse int array ", e);
            ss = new String[]{};
        }
        governors = ss;

        // Read available frequencies
        if (loadVoltage) {
            // Per-core tables are read first; when they exist they take priority over every
            // fallback below.
            loadFreqTables();
        }

        // With two or more tables both freqSteps and altFreqTable are settled and the method ends.
        // With exactly one table the fallbacks are skipped but the second-group probe below still
        // runs.
        if (freqCpus != null && freqCpus.length > 0) {
            freqSteps = freqTables[0];
            if (freqCpus.length > 1) {
                altFreqTable = freqTables[1];
                return;
            }
        } else {
            // No per-core tables: fall back through cpu0's available-frequency list, the voltage
            // table, time_in_state, a copy on external storage, /sys/power/cpufreq_table and
            // finally a synthetic grid, stopping at the first that yields a table.
            int[] tmpTable = null;

            int[] fTable = null;
            if (FileFactory.getFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_available_frequencies").exists()) {
                String line = SysFs.readString("/sys/devices/system/cpu/cpu0/cpufreq/scaling_available_frequencies");

                if (line != null) {
                    tmpTable = parseFreqList(line);
                }

                // Steps are widened to cpu0's hardware limits; if the file could not be read,
                // tmpTable stays null and so does the result.
                fTable = clampFreqSteps(SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"), SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"), tmpTable);

                // Loads the voltage table as well; its returned steps are not used on this path.
                loadVoltageTable(false);
            } else {
                fTable = loadVoltageTable(false);
                if (fTable == null) {
                    BaseFileNode file = FileFactory.getFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state");
                    if (file.exists()) {
                        try {
                            // read_voltage false: only the first column of time_in_state is
                            // parsed, as frequencies.
                            fTable = readFreqSteps(file, false);
                        } catch (Exception e) {
                            Log.e("3c.control", "Failed to load timeInStateFile: " + e);
                        }
                    }
                }

                FileHandle file;
                file = FileFactory.getFile(StorageMounts.getExternalStorageRoot(context) + "/scaling_available_frequencies");
                if (fTable == null && file.exists()) {
                    String line = SysFs.readString(file.getPath());
                    if (line != null) {
                        tmpTable = parseFreqList(line);
                    }
                    fTable = tmpTable;
                    fTable = clampFreqSteps(SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"), SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"), fTable);
                }

                file = FileFactory.getFile("/sys/power/cpufreq_table");
                if (fTable == null && file.exists()) {
                    String line = SysFs.readString(file.getPath());
                    if (line != null) {
                        tmpTable = parseFreqList(line);
                    }

                    fTable = tmpTable;
                    if (fTable != null) {
                        if (fTable[0] > fTable[fTable.length - 1]) {
                            Arrays.sort(fTable);
                        }
                        if (FileFactory.getFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").exists()) {
                            int value = SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                            int cpuMin = SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");

                            // When cpu0's hardware max is below the table's highest entry, the
                            // table covers more than one CPU group: cpu0 keeps only its own range,
                            // and the second group's range is cut from the full list using cpu2's
                            // limits on up to four CPUs, otherwise cpu4's.
                            if (value < fTable[fTable.length - 1]) {
                                int[] cpuMaxFreqTable = FreqMath.filterRange(cpuMin, value, fTable);
                                fTable = cpuMaxFreqTable;
                                fTable = clampFreqSteps(cpuMin, value, fTable);

                                // table of the second cluster, taken from the full table
                                value = SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq".replace("cpu0", "cpu" + (cpuCount <= 4 ? 2 : 4)));
                                cpuMin = SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq".replace("cpu0", "cpu" + (cpuCount <= 4 ? 2 : 4)));
                                cpuMaxFreqTable = FreqMath.filterRange(cpuMin, value, tmpTable);
                                altFreqTable = cpuMaxFreqTable;
                                altFreqTable = clampFreqSteps(cpuMin, value, (int[]) altFreqTable);
                            }
                        }
                    }
                }

                // Last resort: steps every 100000 from min, with max appended when the range is
                // not a multiple. Example: min 300000 and max 1512000 give 14 entries, 300000 to
                // 1500000 plus 1512000; max 1500000 gives 13 entries ending at it.
                if (fTable == null) {
                    try {
                        FileHandle fMax = FileFactory.getFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                        FileHandle fMin = FileFactory.getFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
                        if (fMax.exists() && fMin.exists()) {
                            int max = SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                            int min = SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
                            int i;
                            boolean even = max - min == (max - min) / 100000 * 100000;
                            int l = (max - min) / 100000 + 1 + (even ? 0 : 1);
                            fTable = new int[l];
                            for (i = 0; i < l; i++) {
                                fTable[i] = min + 100000 * i;
                            }
                            if (!even) {
                                fTable[l - 1] = max;
                            }
                            // Returns straight away, so this path skips the second-group probe and
                            // the freqCpus setup below.
                            freqSteps = fTable;
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                    // Reached when the cpuinfo limits are absent or reading them failed; freqSteps
                    // becomes empty rather than null.
                    Log.e("3c.control", "Could not determine frequency steps");
                    fTable = new int[]{};
                }
            }

            freqSteps = fTable;
        }

        // check and load altFreq table
        if ((int[]) altFreqTable == null) {
            // Second-group steps from a multi-cluster driver file, trying two names; when both are
            // empty the method ends without touching freqCpus.
            int[] fSteps = SysFs.readIntArray("/sys/devices/system/cpu/cpufreq/mp-cpufreq/cpu_freq_table", ' ');
            if (fSteps.length == 0) {
                fSteps = SysFs.readIntArray("/sys/devices/system/cpu/cpufreq/mp-cpufreq/cluster1_freq_table", ' ');
                if (fSteps.length == 0)
                    return;
            }

            // sort descending tables
            if (fSteps[0] > fSteps[fSteps.length - 1]) {
                Arrays.sort(fSteps);
            }

            // populate altFreq
            int value = SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq".replace("cpu0", "cpu" + (cpuCount == 4 ? 2 : 4)));
            // Limits come from cpu2 on exactly four CPUs, otherwise from cpu4.
            int min = SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq".replace("cpu0", "cpu" + (cpuCount == 4 ? 2 : 4)));
            altFreqTable = clampFreqSteps(min, value, fSteps);
        }

        // check freqTables
        if (freqCpus == null || freqCpus.length == 0) {
            // When per-core reading found nothing, freqCpus and freqTables are built from
            // freqSteps and, if present, the second-group table; freqCpus[0] stays 0 from array
            // initialization.
            if (freqSteps != null && altFreqTable != null) {
                freqCpus = new int[2];
                freqCpus[1] = cpuCount == 4 ? 2 : 4;
                freqTables = new int[2][];
                freqTables[0] = freqSteps;
                freqTables[1] = (int[]) altFreqTable;
            } else if (freqSteps != null) {
                freqCpus = new int[1];
                freqTables = new int[1][];
                freqTables[0] = freqSteps;
            }
        } else if (freqCpus.length == 1 && altFreqTable != null) {
            // A single per-core table plus a second-group table from the probes above becomes two
            // tables, the second starting at cpu2 on four CPUs and at cpu4 otherwise.
            freqCpus = new int[2];
            freqCpus[1] = cpuCount == 4 ? 2 : 4;
            freqTables = new int[2][];
            freqTables[0] = freqSteps;
            freqTables[1] = (int[]) altFreqTable;
        }
    }

    /**
     * Apply a voltage profile
     *
     * @param context The context
     * @param profile The profile to apply
     * @return true if applied in background or the script was written
     */
    public boolean applyVoltageProfile(Context context, VoltageProfile profile) {
        // A full script is written only when the profile has at least one part and at least one of
        // the three boot modes is 2; each part is then included only when its own boot mode is 2.
        // In every other case the voltages are applied in the background and true is returned
        // without writing a script.
        String scriptName = (String) script00Path;

        if (((int[][]) profile.voltages != null || (ThermalLevel[]) profile.thermalLevels != null || (int[]) profile.multiCoreConfig != null) &&
                (AppUtils.getVoltageBootMode(context) == 2 || AppUtils.getThermalBootMode(context) == 2 || AppUtils.getMultiCoreBootMode(context) == 2)) {
            // Full profile available and supported

            int[][] voltTable = AppUtils.getVoltageBootMode(context) == 2 ? (int[][]) profile.voltages : null;
            ThermalLevel[] thermalProfile = (AppUtils.getThermalBootMode(context) == 2) ? (ThermalLevel[]) profile.thermalLevels : null;
            // interval is passed to ThermalConfig.buildScript as the thermal margin.
            int thermalMargin = profile.interval;
            int[] multiCoreConfig = (AppUtils.getMultiCoreBootMode(context) == 2) ? (int[]) profile.multiCoreConfig : null;

            String source = null;
            try {
                StringBuilder buff = new StringBuilder();
                buff.append("#!/system/bin/sh\n");
                // extra is true, so this script uses the cpu_extra_protection marker, separate
                // from the cpu_protection marker of applyCpuState's script.
                appendProtectionScript(buff, true);

                // Create CPU script
                if (voltTable != null) {
                    buff.append("\n").append(buildVoltageScript(voltTable));
                }

                // Create thermal script
                if (thermalProfile != null) {
                    buff.append("\n").append(ThermalConfig.buildScript(thermalProfile, thermalMargin));
                }

                // Multi core config
                if (multiCoreConfig != null) {
                    buff.append("\n");
                    new MultiCoreConfig(this.context, 0);
                    buff.append(MultiCoreConfig.buildConfig(multiCoreConfig));
                }

                source = buff.toString();
            } catch (Exception e) {
                Log.e("3c.control", "Failed to read source script: " + e);
            }

            // The script is written to a temporary file in the app's data directory, then
            // MpConfigurator runs commands that copy it over the boot script with dd, delete the
            // temporary file and make the target executable; success is judged only by the target
            // existing afterwards.
            if (source != null) {
                try {
                    // Save to intermediate file
                    FileHandle fd_s = FileFactory.getFile(context.getApplicationInfo().dataDir + "/at_other_cpu_script.tmp");
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fd_s.getOutputStream()), 256);
                    writer.write(source);
                    writer.close();

                    // Copy to destination
                    String scriptStr = "dd if=" + fd_s.getShellPath() + " of=" + scriptName + "\n";


                    // delete temporary file
                    scriptStr += "rm " + fd_s.getShellPath() + "\n";

                    // make the script executable
                    scriptStr += "chmod 777 " + scriptName + "\n";

                    new MpConfigurator(scriptStr, true).run();

                    return FileFactory.getFile(scriptName).exists();
                } catch (IOException e) {
                    // An IOException while writing the temporary file or running the copy ends in
                    // false.
                    Log.e("3c.control", "Can't copy script to " + scriptName);
                }
            }
        } else {
            // apply in background without writing a boot script
            applyVoltageInBackground(context, true);
            return true;
        }

        return false;
    }

    /**
     * Apply the input states
     *
     * @param context the Android context
     * @param state   the state to apply
     */
    public boolean applyCpuState(Context context, CpuState state) {
        // Builds a governor and frequency boot script: per-core lists when cpu_governors is set,
        // otherwise one governor and one min/max pair copied to every core. Governor tunables from
        // AppUtils.getGovernorSettings are appended after the core settings. The temporary-file
        // and dd copy sequence matches applyVoltageProfile, with its own temporary name and target
        // path.
        String scriptName = (String) script01Path;
        // The throwaway helper fills cpuCount on first use, which the single-governor branch loops
        // over.
        new CpuHelper(context);
        Preferences.getDataPath(context).concat("/governors/");

        // Settings
        String[] cpu_governors = state.cpu_governors;
        Integer[] cpu_min_frequencies = state.cpu_min_frequencies;
        Integer[] cpu_max_frequencies = state.cpu_max_frequencies;
        String governor = state.cpu_governor;
        Integer cpu_min_frequency = state.cpu_min_frequency;
        Integer cpu_max_frequency = state.cpu_max_frequency;

        // Now create file
        String source = null;
        // Per-core mode indexes cpu_min_frequencies and cpu_max_frequencies with each position of
        // cpu_governors, so both arrays must be at least as long.
        if (cpu_governors != null) {
            StringBuilder gov = new StringBuilder();

            for (String sGovernor : cpu_governors) {
                gov.append(CpuFreqController.buildEchoScript(sGovernor, AppUtils.getGovernorSettings(sGovernor)));
            }
            String clockScript = gov.toString();

            try {
                StringBuilder buff = new StringBuilder();
                buff.append("#!/system/bin/sh\n");
                appendProtectionScript(buff, false);

                // Each setting is preceded by chmod 666 on its file; for each core the governor
                // comes first, then max, then min.
                for (int cpu = 0; cpu < cpu_governors.length; cpu++) {
                    buff.append("chmod 666 ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor".replace("cpu0", "cpu" + cpu))
                            .append("\n");

                    // set governor
                    buff.append("echo \"").append(cpu_governors[cpu]).append("\" > ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor".replace("cpu0", "cpu" + cpu))
                            .append("\n");

                    // set max frequency
                    buff.append("chmod 666 ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq".replace("cpu0", "cpu" + cpu))
                            .append("\n");

                    buff.append("echo \"").append(cpu_max_frequencies[cpu]).append("\" > ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq".replace("cpu0", "cpu" + cpu))
                            .append("\n");

                    // set min frequency
                    buff.append("chmod 666 ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq".replace("cpu0", "cpu" + cpu))
                            .append("\n");

                    buff.append("echo \"").append(cpu_min_frequencies[cpu]).append("\" > ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq".replace("cpu0", "cpu" + cpu))
                            .append("\n\n");
                }

                buff.append(clockScript);

                source = buff.toString();
            } catch (Exception e) {
                Log.e("3c.control", "Failed to read source script: " + e);
            }

        } else { // old mode, 1 governor
            String governorScript = CpuFreqController.buildEchoScript(governor, AppUtils.getGovernorSettings(governor));

            // 0 when undefined
            int min_freq = cpu_min_frequency != null ? cpu_min_frequency : 0;
            // A null frequency becomes 0, which leaves the matching lines out of the script; a
            // null governor likewise leaves out the governor lines.
            int max_freq = cpu_max_frequency != null ? cpu_max_frequency : 0;

            try {
                StringBuilder buff = new StringBuilder();
                buff.append("#!/system/bin/sh\n");
                appendProtectionScript(buff, false);

                if (governor != null) {
                    buff.append("chmod 666 /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
                    buff.append("echo \"").append(governor).append("\" > ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor").append("\n");
                }

                // ... cpu0 max freq
                if (max_freq != 0) {
                    buff.append("chmod 666 /sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq\n");
                    buff.append("echo \"").append(max_freq).append("\" > ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq").append("\n");
                }

                // ... cpu0 min freq
                if (min_freq != 0) {
                    buff.append("chmod 666 /sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq\n");
                    buff.append("echo \"").append(min_freq).append("\" > ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq").append("\n\n");
                }

                // other cores
                {
                    // Other cores get the same governor, max and min as cpu0, up to cpuCount.
                    for (int cpu = 1; cpu < cpuCount; cpu++) {
                        if (governor != null) {
                            buff.append("chmod 666 ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor".replace("cpu0", "cpu" + cpu)).append("\n");
                            buff.append("echo \"").append(governor).append("\" > ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor".replace("cpu0", "cpu" + cpu)).append("\n");
                        }

                        // ... then freq
                        if (max_freq != 0) {
                            buff.append("chmod 666 ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq".replace("cpu0", "cpu" + cpu)).append("\n");
                            buff.append("echo \"").append(max_freq).append("\" > ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq".replace("cpu0", "cpu" + cpu)).append("\n");
                        }
                        if (min_freq != 0) {
                            buff.append("chmod 666 ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq".replace("cpu0", "cpu" + cpu)).append("\n");
                            buff.append("echo \"").append(min_freq).append("\" > ").append("/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq".replace("cpu0", "cpu" + cpu)).append("\n\n");
                        }
                    }
                }

                buff.append("\n").append(governorScript);

                source = buff.toString();
            } catch (Exception e) {
                Log.e("3c.control", "Failed to read source script: " + e);
            }
        }

        if (source != null) {
            try {
                // Save to intermediate file
                FileHandle fd_s = FileFactory.getFile(context.getApplicationInfo().dataDir + "/at_cpu_script.tmp");
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fd_s.getOutputStream()), 256);
                writer.write(source);
                writer.close();

                // Copy to destination
                String scriptStr = "dd if=" + fd_s.getShellPath() + " of=" + scriptName + "\n";


                // delete temporary file
                scriptStr += "rm " + fd_s.getShellPath() + "\n";

                // make the script executable
                scriptStr += "chmod 777 " + scriptName + "\n";

                new MpConfigurator(scriptStr, true).run();

                return FileFactory.getFile(scriptName).exists();
            } catch (IOException e) {
                Log.e("3c.control", "Can't copy script to " + scriptName);
            }
        }

        return false;
    }

    /**
     * Hands the application context of the given context and the flag to ActionTask2, then starts
     * the task with no arguments.
     */
    public void applyVoltageInBackground(Context context, final boolean executeScript) {
        Context contextTmp = context;
        contextTmp = contextTmp.getApplicationContext();

        final Context _context = contextTmp;
        new ActionTask2(this, executeScript, _context).execute(new Void[0]);
    }

    /**
     * Apply a voltage table and reload the voltage data
     */
    public int[][] applyVoltages(int[][] newVoltageTable) {
        // Builds the script, runs it, then forces a reread of the table so the returned copy
        // reflects what is read back from the files.
        String script = buildVoltageScript(newVoltageTable);

        // Run script and reload voltage data
        if (!script.isEmpty()) new MpConfigurator(script, true).run();

        loadVoltageTable(true);

        return copyVoltageTable();
    }

    /**
     * Creates the parent directories of mpDecPath, then writes the currently loaded voltages as a
     * script from buildVoltageScript, header line included. On an IOException the partial file is
     * deleted and false is returned.
     */
    public boolean writeVoltageFile(String mpDecPath) {
        FileHandle f_mv = FileFactory.getFile(mpDecPath);

        BaseFileNode mvFile = (BaseFileNode) f_mv.getParentFile();
        mvFile.mkdirs();

        // Load voltage data
        loadVoltageTable(false);
        // Set voltages to file
        String mpDecSettings = buildVoltageScript(voltageSteps);

        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(f_mv.getOutputStream()), 256);
            out.write(mpDecSettings);
            out.close();

            return true;
        } catch (IOException e) {
            f_mv.delete();
        } finally {
            // On success this repeats the close above; closing a BufferedWriter twice has no
            // further effect.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        return false;
    }

    /**
     * Probes the current-frequency paths in order and keeps the first that exists and reads
     * nonzero; runs only while curFreqIndex is -1 and ends at -2 when none qualifies.
     */
    public void detectCurFreqFile() {
        FileHandle file;
        String[] cur_freq_files = (String[]) curFreqPaths;

        if (curFreqIndex == -1) {
            for (int i = 0, size = cur_freq_files.length; i < size; i++) {
                file = FileFactory.getFile(cur_freq_files[i]);
                if (file.exists()) {
                    curFreq = SysFs.readInt(0, cur_freq_files[i]);
                    if (curFreq != 0) {
                        curFreqIndex = i;
                        break;
                    }
                }
            }

            if (curFreqIndex == -1)
                curFreqIndex = -2;
        }
    }

    /**
     * Run a script and reload the voltage data
     *
     * @param string the script
     */
    public void runScript(final String string) {
        // Skipped while a reload started by an earlier runScript is in progress, which stops
        // loadVoltageTable and runScript from calling each other without end.
        if (writingScript)
            return;

        new MpConfigurator(string, true).run();

        try {
            writingScript = true;
            // always is true so the table is reread after the script changed file permissions.
            loadVoltageTable(true);
            writingScript = false;
        } catch (Exception e) {
            Log.e("3c.control", "Cannot load voltage data and cannot change file permissions!");
        }
    }

    /**
     * Never returns null: if loading leaves freqSteps null, an empty array is stored and returned.
     */
    public int[] getFreqSteps() {
        if (freqSteps == null) {
            ensureLoaded();
        }
        if (freqSteps == null) {
            Log.e("3c.control", "No defined frequency steps");
            freqSteps = new int[0];
        }
        return freqSteps;
    }

    /**
     * reload acts only through ensureLoaded, which loads only while governors or freqSteps is
     * still null.
     */
    public String[] getGovernors(boolean reload) {
        if (governors == null || reload) {
            ensureLoaded();
        }
        if (governors == null) {
            governors = new String[0];
        }
        return governors;
    }

    /**
     * One entry per CPU index up to getCpuCount; an unreadable governor file gives an empty
     * string.
     */
    public static String[] getGovernorsPerCpu() {
        int count = getCpuCount();

        String[] governors = new String[count];
        for (int cpu = 0; cpu < count; cpu++) {
            governors[cpu] = getGovernor(cpu);
        }

        return governors;
    }

    /**
     * Writes with the file made writable and then read-only again, reads the value back, and on a
     * mismatch repeats the write once without checking again.
     */
    public static void setCpuOnline(int cpu, boolean state) {
        String path = "/sys/devices/system/cpu/" + "cpu" + cpu + "/online";
        lib3c_root.chmod(true, false,  "666", path);
        lib3c_root.writeFile(state ? "1" : "0", path, false);
        lib3c_root.chmod(true, false,  "444", path);
        String verify = lib3c_root.readFile(path, true);
        if (verify != null && verify.equals(state ? "1" : "0"))
            return;
        lib3c_root.chmod(true, false,  "666", path);
        lib3c_root.writeFile(state ? "1" : "0", path, false);
        lib3c_root.chmod(true, false,  "444", path);
    }

    public static void setGovernor(int cpu, Context context, String governor) {
        // cpu -1 means every core. The governor tunables script, built for cpu0, has every "cpu0"
        // replaced with the target core before running.
        if (cpu == -1) {
            setGovernorAll(context, governor);
        } else {
            StringBuilder buff = new StringBuilder();
            String openFile;

            openFile = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor";

            // With cpuCount 0 or 1 the governor is written to cpu0's file without a chmod.
            if (cpuCount > 1) {
                buff.append("chmod 666 ").append(openFile.replace("cpu0", "cpu" + cpu)).append("\n");
                buff.append("echo ").append(governor).append(" > ").append(openFile.replace("cpu0", "cpu" + cpu));
            } else {
                buff.append("echo ").append(governor).append(" > ").append(openFile);
            }

            String settings = buff.toString();
            // Without a context only the governor itself is set, not its tunables.
            if (context != null) {
                new CpuHelper(context);
                Preferences.getDataPath(context).concat("/governors/");
                String location = CpuFreqController.buildEchoScript(governor, AppUtils.getGovernorSettings(governor));
                settings += "\n" + location.replace("cpu0", "cpu" + cpu);
            }

            new MpConfigurator(settings, true).run();
        }
    }

    /**
     * Sets the same governor on every core from 0 to cpuCount - 1 with chmod 666 before each
     * write, then appends cpu0's tunables script when a context is given.
     */
    public static void setGovernorAll(Context context, String governor) {
        StringBuilder buff = new StringBuilder();
        String openFile;

        openFile = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor";

        if (cpuCount > 1) {
            buff.append("chmod 666 ").append(openFile).append("\n");
            buff.append("echo ").append(governor).append(" > ").append(openFile).append("\n");
            for (int cpu = 1; cpu < cpuCount; cpu++) {
                buff.append("chmod 666 ").append(openFile.replace("cpu0", "cpu" + cpu)).append("\n");
                buff.append("echo ").append(governor).append(" > ").append(openFile.replace("cpu0", "cpu" + cpu)).append("\n");
            }
        } else {
            buff.append("echo ").append(governor).append(" > ").append(openFile);
        }

        String settings = buff.toString();
        if (context != null) {
            new CpuHelper(context);
            Preferences.getDataPath(context).concat("/governors/");
            String location = CpuFreqController.buildEchoScript(governor, AppUtils.getGovernorSettings(governor));
            settings += "\n" + location;
        }
        new MpConfigurator(settings, true).run();
    }

    /**
     * Writes freq to every core's scaling_max_freq; cores other than 0 are set back to mode 444
     * after writing. The cap file is written only when userCapSupported is true, which must
     * already have been filled by a constructor.
     */
    public static void setMaxFreqAll(int freq) {
        // apply the same value to all CPUs
        String path = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq";
        lib3c_root.chmod(true, false,  "666", path);
        lib3c_root.writeFile(String.valueOf(freq), path, false);
        if (cpuCount > 1) {
            for (int cpu = 1; cpu < cpuCount; cpu++) {
                path = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq".replace("cpu0", "cpu" + cpu);
                lib3c_root.chmod(true, false,  "666", path);
                lib3c_root.writeFile(String.valueOf(freq), path, false);
                lib3c_root.chmod(true, false,  "444", path);
            }
        }
        if (userCapSupported)
            lib3c_root.writeFile(String.valueOf(freq), "/sys/module/cpu_tegra/parameters/cpu_user_cap", false);
    }

    /**
     * Writes the max limit for one core between chmod 666 and 444, and mirrors it into the cap
     * file when supported.
     */
    public static void setMaxFreq(int cpu, int freq) {
        // permissions on max limit
        String path = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq".replace("cpu0", "cpu" + cpu);
        lib3c_root.chmod(true, false,  "666", path);

        // Set max limit
        lib3c_root.writeFile(String.valueOf(freq), path, false);

        // restore permissions to standard
        lib3c_root.chmod(true, false,  "444", path);

        // Tegra only
        if (userCapSupported)
            lib3c_root.writeFile(String.valueOf(freq), "/sys/module/cpu_tegra/parameters/cpu_user_cap", false);
    }

    /**
     * Same pattern as setMaxFreqAll for scaling_min_freq, without a cap file.
     */
    public static void setMinFreqAll(int freq) {
        // apply the same value to all CPUs
        String path = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq";
        lib3c_root.chmod(true, false,  "666", path);
        lib3c_root.writeFile(String.valueOf(freq), path, false);
        if (cpuCount > 1) {
            for (int cpu = 1; cpu < cpuCount; cpu++) {
                path = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq".replace("cpu0", "cpu" + cpu);
                lib3c_root.chmod(true, false,  "666", path);
                lib3c_root.writeFile(String.valueOf(freq), path, false);
                lib3c_root.chmod(true, false,  "444", path);
            }
        }
    }

    public static void setMinFreq(int cpu, int freq) {
        // cpu -1 means every core.
        if (cpu == -1) {
            setMinFreqAll(freq);
        } else {
            String path = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq".replace("cpu0", "cpu" + cpu);
            lib3c_root.chmod(true, false,  "666", path);
            lib3c_root.writeFile(String.valueOf(freq), path, false);
            lib3c_root.chmod(true, false,  "444", path);
        }
    }

    /**
     * Widens an ascending table so it starts at min and ends at max, adding one entry at either
     * end when needed; a 0 limit is ignored and entries outside the range are kept. Example:
     * {300000, ..., 1500000} with min 200000 and max 1600000 gives {200000, 300000, ..., 1500000,
     * 1600000}. Null stays null, and an empty table throws unless both limits are 0.
     */
    public static int[] clampFreqSteps(int min, int max, int[] freqSteps) {
        // check null
        if (freqSteps == null) {
            return null;
        }

        // check min if defined
        if (min != 0 && freqSteps[0] > min) {
            int tmp[] = new int[freqSteps.length + 1];
            int ori = freqSteps.length;
            tmp[0] = min;
            System.arraycopy(freqSteps, 0, tmp, 1, ori);
            freqSteps = tmp;
        }

        // check max if defined
        if (max != 0 && freqSteps[freqSteps.length - 1] < max) {
            int tmp[] = new int[freqSteps.length + 1];
            int ori = freqSteps.length;
            tmp[ori] = max;
            System.arraycopy(freqSteps, 0, tmp, 0, ori);
            freqSteps = tmp;
        }

        // return result
        return freqSteps;
    }

    /**
     * Emits a shell guard: if the marker file already exists the script writes "failed" to
     * /data/local/cpu_failed and exits, otherwise it creates the marker and continues. A run while
     * the marker from an earlier run is still present therefore stops before applying anything;
     * extra picks between two separate markers.
     */
    public static void appendProtectionScript(StringBuilder buff, boolean extra) {
        String checkFile;
        if (extra)
            checkFile = "/data/local/cpu_extra_protection";
        else
            checkFile = "/data/local/cpu_protection";
        buff.append("if [ -e ").append(checkFile).append(" ] ; then\n");
        buff.append("  echo failed > ").append("/data/local/cpu_failed").append("\n");
        buff.append("chmod 777 ").append("/data/local/cpu_failed").append("\n");
        buff.append("  exit\n");
        buff.append("fi\n\n");
        buff.append("echo applied > ").append(checkFile).append("\n");
        buff.append("chmod 777 ").append(checkFile).append("\n");
    }

    /**
     * Read frequency and voltage data from file and process it
     *
     * @param file the BaseFileNode of the file
     * @param read_voltage true to read voltage table
     * @return a freq array possible
     */
    public static int[] readFreqSteps(BaseFileNode file, boolean read_voltage) {
        // Reads the file through lib3c_root and builds an ascending frequency list by insertion;
        // with read_voltage it also rebuilds voltageSteps and may clear freqAscending.
        ArrayList<String> lines = lib3c_root.readLines(file.getPath(), true);
        String line;

        // Read table informations and sort them by frequencies
        ArrayList<Integer> freqs = new ArrayList<>();
        ArrayList<Integer> volts = new ArrayList<>();
        ArrayList<Integer> volts2 = new ArrayList<>();
        int count = lines != null ? lines.size() : 0;
        int c;
        for (c = 0; c < count; c++) {
            int freq, pos = 0;
            String[] tokens;

            // Lines starting with "Min:" or "Max:" and blank lines carry no step and are skipped.
            line = lines.get(c).trim();
            // Skip steps
            if (line.startsWith("Min:") || line.startsWith("Max:") || line.isEmpty())
                continue;

            line = line.trim();
            // The separator is a run of spaces or dashes, optionally preceded by colons. Example:
            // "1000000: 1250 mV" splits into 1000000, 1250 and mV; "1200mhz: 1100" gives 1200mhz
            // and 1100, and the frequency becomes 1200000.
            tokens = line.split(":*[- ]+");

            if (tokens.length > 0) {
                String freqStr = tokens[0];
                if (freqStr.endsWith("mhz")) {
                    freq = Integer.parseInt(freqStr.substring(0, freqStr.length() - 3)) * 1000;
                } else {
                    freq = Integer.parseInt(freqStr.trim());
                }
                // pos is the first index whose value is not below freq, so an equal frequency is
                // inserted ahead of the earlier one and the list stays ascending.
                while (freqs.size() > pos && freqs.get(pos) < freq)
                    pos++;
                freqs.add(pos, freq);

                // Detect if step array are seen in ascending or descending order
                if (read_voltage) {
                    // A frequency inserted at the front after the first line means the file runs
                    // from high to low.
                    if (pos == 0 && freqs.size() != 1) {
                        freqAscending = false;
                    }

                    // Three or more tokens with "mV" third give one voltage used twice; three or
                    // more otherwise give two voltages; two tokens give one voltage used twice. A
                    // line with only a frequency throws when read_voltage is set.
                    if (tokens.length >= 3) {
                        if (tokens[2].equals("mV")) {
                            volts.add(pos, Integer.parseInt(tokens[1]));
                            volts2.add(pos, Integer.parseInt(tokens[1]));
                        } else {
                            volts.add(pos, Integer.parseInt(tokens[1]));
                            volts2.add(pos, Integer.parseInt(tokens[2]));
                        }
                    } else {
                        volts.add(pos, Integer.parseInt(tokens[1]));
                        volts2.add(pos, Integer.parseInt(tokens[1]));
                    }
                }
            }
        }

        if (read_voltage) {
            // Rows get one column per core plus the frequency when there are more than two CPUs,
            // otherwise three columns; column 1 takes the second voltage and column 2 the first.
            if (cpuCount > 2)
                voltageSteps = new int[volts.size()][cpuCount + 1];
            else
                voltageSteps = new int[volts.size()][3];

            count = volts2.size();
            for (c = 0; c < count; c++) {
                voltageSteps[c][0] = freqs.get(c);
                voltageSteps[c][1] = volts2.get(c);
                voltageSteps[c][2] = volts.get(c);
            }
        }

        int[] fTable = new int[freqs.size()];
        c = 0;
        for (int freq : freqs) {
            fTable[c++] = freq;
        }

        // check that min and max are not out of bounds
        int min = SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
        int max = SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        return clampFreqSteps(min, max, fTable);
    }

    /**
     * Read one voltage column in the table
     *
     * @param file   the file holding the column
     * @param column the column number
     * @throws IOException if something bad happens
     */
    public static void readVoltageColumn(BaseFileNode file, int column) throws IOException {
        // Parses "frequency voltage" lines from one core's file, orders them by frequency the same
        // way readFreqSteps does, and writes the voltages in that order into column column + 1 of
        // voltageSteps, which must already have enough rows and columns.
        BufferedReader buffReader = null;
        int table;

        try {
            String strLine;
            String[] tokens;

            buffReader = new BufferedReader(new InputStreamReader(file.getInputStream()), 1024);

            // Read table informations and sort them by frequencies
            ArrayList<Integer> freqs = new ArrayList<>();
            ArrayList<Integer> volts = new ArrayList<>();
            while ((strLine = buffReader.readLine()) != null) {
                strLine = strLine.trim();
                if (strLine.isEmpty())
                    continue;

                // Splits on spaces optionally preceded by colons; unlike readFreqSteps, dashes and
                // "mhz" suffixes are not handled.
                tokens = strLine.split(":* +");

                if (tokens.length > 0) {
                    int freq = Integer.parseInt(tokens[0]), pos = 0;
                    while (freqs.size() > pos && freqs.get(pos) < freq)
                        pos++;
                    freqs.add(pos, freq);
                    volts.add(pos, Integer.parseInt(tokens[1]));
                }
            }
            // Closed and nulled here so the finally block only closes after an exception.
            buffReader.close();
            buffReader = null;

            // Steps have been read, now we change the voltage table to the one given
            for (table = 0; table < volts.size(); table++) {
                voltageSteps[table][column + 1] = volts.get(table);
            }
        } finally {
            // close after use
            if (buffReader != null) {
                try {
                    buffReader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Splits on spaces or tabs and sorts ascending by insertion, keeping duplicates. Any token
     * that is not an integer, including an empty one from leading whitespace, throws
     * NumberFormatException to the caller. Example: "1500000 300000 900000" gives {300000, 900000,
     * 1500000}.
     */
    public static int[] parseFreqList(String str) {
        ArrayList<Integer> freqs = new ArrayList<>();

        String[] freqStr = str.split("[ \t]+");
        int[] tmpTable = new int[freqStr.length];
        for (String fStep : freqStr) {
            int freq = Integer.parseInt(fStep), pos = 0;
            while (freqs.size() > pos && freqs.get(pos) < freq)
                pos++;
            freqs.add(pos, freq);
        }

        for (int i = 0; i < freqs.size(); i++) {
            tmpTable[i] = freqs.get(i);
        }

        return tmpTable;
    }

    /**
     * Returns 0 when the first attribute field of the online file contains "w"; otherwise 2 when
     * the file reads 1, and 1 in every other case, including a missing file.
     */
    public static int getCpuOnlineState(int cpu) {
        FileHandle fCpuOn = FileFactory.getFile("/sys/devices/system/cpu/cpu" + cpu + "/online");
        String[] split = null;
        if (fCpuOn.isReadable())
            split = lib3c_root.getFileAttributes(fCpuOn.getPath());
        else
            split = null;
        // Fewer than three attribute fields or an unreadable file are treated as having no
        // attributes.
        if (split == null || split.length <= 2)
            split = new String[]{null, null, null};
        if (split[0] != null && split[0].contains("w"))
            return 0;

        if (SysFs.readInt(0, "/sys/devices/system/cpu/cpu" + cpu + "/online") == 1)
            return 2;

        return 1;
    }

    /**
     * Tries, in order, the possible range, kernel_max plus one, and counting cpuN directories; the
     * first positive answer is cached in cpuCount.
     */
    public static int getCpuCount() {
        if (cpuCount == 0) {
            // read expected possible CPU
            FileHandle fPossible = FileFactory.getFile("/sys/devices/system/cpu/possible");
            if (fPossible.exists()) {
                String line = SysFs.readString(fPossible.getPath());
                if (line != null) {
                    // The count is the highest number listed plus one: "0-7" gives 8 and "0-3,6"
                    // gives 7; tokens that are not numbers count as 0.
                    String[] numbers = line.split("[ \\-,]");
                    for (String number : numbers) {
                        int val = 0;
                        try {
                            val = Integer.parseInt(number);
                        } catch (NumberFormatException ignored) {
                        }
                        if (val >= cpuCount)
                            cpuCount = val + 1;
                    }
                    if (cpuCount != 0)
                        return cpuCount;
                }
            }

            FileHandle fMax = FileFactory.getFile("/sys/devices/system/cpu/kernel_max");
            if (fMax.exists()) {
                int val = SysFs.readInt(0, fMax.getPath()) + 1;
                if (val != 0) {
                    cpuCount = val;
                    return cpuCount;
                }
            }

            // count CPU
            for (int cpu = 1; cpu < 32; cpu++) {
                // Check new CPU dir
                FileHandle pathIo = FileFactory.getFile("/sys/devices/system/cpu/cpu" + cpu);
                // The first missing cpuN directory from cpu1 upward gives a count of N.
                if (!pathIo.exists()) {
                    cpuCount = cpu;
                    return cpu;
                }
            }
            cpuCount = 1;
        }

        return cpuCount;
    }

    /**
     * Linear position of freq within cpu0's hardware range: with min 300000 and max 1500000,
     * 900000 gives 50. The limits are read once and cached; equal limits give 100, and values
     * outside the range give results below 0 or above 100.
     */
    public static int getFreqPercent(int freq) {
        if (hwMaxFreq == 0) {
            // read max values
            hwMinFreq = SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
            hwMaxFreq = SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        }

        // return percent
        if (hwMaxFreq - hwMinFreq != 0)
            return (freq - hwMinFreq) * 100 / (hwMaxFreq - hwMinFreq);
        return 100;
    }

    /**
     * Same calculation against the ends of the given table; null, empty or single-value tables
     * give 100.
     */
    public static int getStepPercent(int freq, int[] freqSteps) {
        if (freqSteps == null || freqSteps.length == 0) {
            return 100;
        }

        // read max values
        int freqMin = freqSteps[0];
        int freqMax = freqSteps[freqSteps.length - 1];

        // return percent
        if (freqMax - freqMin != 0)
            return (freq - freqMin) * 100 / (freqMax - freqMin);

        return 100;
    }

    /**
     * cpu -1 reads cpu0; an unreadable file gives an empty string.
     */
    public static String getGovernor(int cpu) {
        String openFile = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor".replace("cpu0", "cpu" + (cpu == -1 ? 0 : cpu));
        String result = SysFs.readString(openFile);
        return result != null ? result : "";
    }

    /**
     * A 0 or unreadable value falls back to cpu0's hardware max, whichever core was asked for.
     */
    public static int getMaxFreq(int cpu) {
        String openFile = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq".replace("cpu0", "cpu" + cpu);
        int result = SysFs.readInt(0, openFile);

        return result == 0 ? SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq") : result;
    }

    /**
     * Same fallback, using cpu0's hardware min.
     */
    public static int getMinFreq(int cpu) {
        String openFile = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq".replace("cpu0", "cpu" + cpu);
        int result = SysFs.readInt(0, openFile);

        return result == 0 ? SysFs.readInt(0, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq") : result;
    }

    /**
     * Get current CPU temperature
     */
    public static int getCpuTemp() {
        // The probe runs only while tempSensor is -1 and stops at the first index that works,
        // because the loop also tests tempSensor.
        if (tempSensor == -1) {
            for (int i = 0; i < tempFiles.length && tempSensor == -1; i++) {
                FileHandle temperatureFile = FileFactory.getFile(tempFiles[i]);
                boolean found = temperatureFile.exists() || lib3c_root.existsAsRoot(temperatureFile.getPath());

                // A specific file is accepted on existence alone, without reading it.
                if (found && i != 2 && i != 7) // for specific files
                {
                    tempSensor = i;
                    break;
                }

                if (found && (i == 2 || i == 7)) // for generic files
                {
                    // For the generic zones, every zone's type file is listed by turning the "0"
                    // into a wildcard and "/temp" into "/type"; each result is parsed as
                    // "path:type", and the list is sorted.
                    ArrayList<String> types = lib3c_root.readMatchingFiles(tempFiles[i].replace("0", "*").replace("/temp", "/type"), null);
                    if (types != null) {
                        Collections.sort(types);
                        int l = types.size();

                        // first we try to find CPU pattern
                        int idx = -1;
                        String str;
                        for (int j = 0; j < l; j++) {
                            str = types.get(j);
                            idx = str.indexOf(':');
                            if (idx != -1) {
                                String filePath = str.substring(0, idx);
                                str = str.substring(idx + 1).toLowerCase(Locale.getDefault());

                                // The first pass accepts only zones whose type mentions cpu; the
                                // zone's mode file is set to enabled before reading, and the zone
                                // is kept only if it reads above 0.
                                if (str.contains("cpu")) {
                                    // tempFiles[i] is pointed at the zone before reading so
                                    // readTemperature(i) reads that zone; the entry keeps the last
                                    // zone tried even if none is accepted.
                                    tempFiles[i] = filePath.replace("/type", "/temp");

                                    // mode may not be enabled, try to enable it
                                    lib3c_root.writeFile("enabled", filePath.replace("/type", "/mode"), false);

                                    // check if it change something
                                    readTemperature(i);
                                    if (cpuTemp > 0) {
                                        tempSensor = i;
                                        break;
                                    }
                                }
                            }
                        }

                        // if no CPU zone works, try zones that are not known non-CPU types
                        if (tempSensor == -1) {
                            // The second pass also accepts zones whose type contains none of the
                            // listed substrings; matching is by substring, so any type containing
                            // "pa" or "ac", for example, is left out.
                            for (int j = 0; j < l; j++) {
                                str = types.get(j);
                                idx = str.indexOf(':');
                                if (idx != -1) {
                                    String filePath = str.substring(0, idx);
                                    str = str.substring(idx + 1).toLowerCase(Locale.getDefault());
                                    if (str.contains("cpu")
                                            || !(str.contains("bms")
                                            || str.contains("battery")
                                            || str.contains("vbat")
                                            || str.contains("soc")
                                            || str.contains("ddr")
                                            || str.contains("isp")
                                            || str.contains("pa")
                                            || str.contains("ac")
                                            || str.contains("board")
                                            || str.contains("diode")
                                            || str.contains("gauge")
                                            || str.contains("camera")
                                            || str.contains("aoss")
                                            || str.contains("pm61")
                                            || str.contains("flash")
                                            || str.contains("ibat")
                                            || str.contains("pmi6")
                                            || str.contains("adc")
                                            || str.contains("backlight")
                                            || str.contains("cdsp")
                                            || str.contains("wlan")
                                            || str.contains("video")
                                            || str.contains("modem")
                                            || str.contains("mdmss")
                                            || str.contains("usb")
                                    )) {
                                        tempFiles[i] = filePath.replace("/type", "/temp");

                                        // mode may not be enabled, try to enable it
                                        lib3c_root.writeFile("enabled", filePath.replace("/type", "/mode"), false);

                                        // check if it change something
                                        readTemperature(i);
                                        if (cpuTemp > 0) {
                                            tempSensor = i;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A finished probe with nothing found is recorded as -2 so it is not repeated.
            if (tempSensor == -1) {
                tempSensor = -2;
            }
        }

        if (tempSensor >= 0) {
            // limit reads to one every 900 ms
            long now = new Date().getTime();
            // Calls within 900 ms of the last read return the cached value.
            if (now - lastTempReadTime < 900)
                return cpuTemp;
            lastTempReadTime = now;

            readTemperature(tempSensor);

            // An unparsable reading turns the sensor off for the rest of the process and the
            // result becomes 0.
            if (cpuTemp == -1) {
                cpuTemp = 0;
                tempSensor = -2;
            }
        }

        return cpuTemp;
    }

    /**
     * Prefers /proc/stat deltas, then the first /proc/loadavg value, then the average position of
     * each core's current frequency in its table; results are reused for 900 ms.
     */
    public int getCpuLoad() {
        // did we already measure it less than 900 ms ago?
        long now = new Date().getTime();
        if (lastStatTime != 0 && now - lastStatTime < 900)
            return loadPercent;

        lastStatTime = now;

        String stat = SysFs.readString("/proc/stat");
        // Text with no space skips to the load average fallback.
        if (stat != null && stat.contains(" ")) {
            String[] stats = stat.split(" +");
            int longest;
            long total = 0;
            long idle;

            // longest is at least 7, so the sum runs only when there are 7 or more fields, and
            // then covers every field after the first.
            longest = Math.max(7, stats.length);
            if (stats.length >= longest) {
                for (int i = 1; i < longest; i++) {
                    total += Long.parseLong(stats[i]);
                }
            }
            // Fields 4 and 5 are idle and iowait in the /proc/stat cpu line and together count as
            // idle time.
            idle = Long.parseLong(stats[4]);
            idle += Long.parseLong(stats[5]);

            // The first sample compares against zero totals, so it gives the average since boot.
            long deltaTotal = total - lastTotalTime;
            long deltaIdle = idle - lastIdleTime;

            // A counter that went backwards only resets the baseline and returns the previous
            // load.
            if (deltaTotal - deltaIdle < 0 || deltaTotal < 0) {
                lastTotalTime = total;
                lastIdleTime = idle;

                // Ignore, simply return last load
                return loadPercent;
            }

            // Busy share of the interval: 1000 total ticks with 750 idle give 25. With no elapsed
            // ticks the float division yields NaN, and Math.round turns that into 0.
            loadPercent = Math.round(100.0f * (deltaTotal - deltaIdle) / deltaTotal);
            lastTotalTime = total;
            lastIdleTime = idle;

            if (loadPercent > 100)
                loadPercent = 100;
            else if (loadPercent < 0)
                loadPercent = 0;
        } else {
            // fallback to global load / scaling times
            stat = SysFs.readString("/proc/loadavg");
            if (stat != null) {
                // values separated by spaces or tabs
                String[] values = stat.split("[ \t]+");
                float fValue;
                try {
                    fValue = Float.parseFloat(values[0]);
                } catch (NumberFormatException e) {
                    Log.w("3c.lib", "Cannot parse float from " + values[0]);
                    fValue = -1;
                }
                // The first load average value is rounded, so "1.52" gives 2; a parse failure
                // gives -1 and falls through to the frequency estimate.
                loadPercent = Math.round(fValue);
                if (loadPercent != -1) {
                    return loadPercent;
                }
            }

            loadPercent = -1;

            // cpu0's current frequency must be positive for the estimate to run; otherwise the
            // result stays -1.
            int curFreq = readCurFreq(0);
            if (curFreq > 0) {
                int total = 0;
                int samples = 0;
                int max = getCpuCount();
                for (int i = 0; i < max; i++) {
                    curFreq = readCurFreq(i);
                    if (curFreq > 0) {
                        samples++;
                        // Each core's frequency is placed within the table of its own CPU group.
                        int[] freqTable = getFreqTableFor(i);
                        total += getStepPercent(curFreq, freqTable);
                    }
                }
                // Keeps the division away from zero when no core gave a reading, making the result
                // 0.
                if (samples == 0)
                    samples = max;

                loadPercent = Math.round((float) total / (float) samples);
            }
        }

        return loadPercent;
    }

    /**
     * Read per core frequencies.
     *
     * @return an array containing the frequencies of the various cores
     */
    public int[] readPerCpuFreq() {
        // Returns one entry per core, 0 for cores with no readable value; the cpu0 path becomes a
        // "cpu?" pattern so a single readMatchingFiles call returns the cores' values.
        String directory;
        ArrayList<String> counters;
        int[] curFreqCpu = new int[cpuCount];

        detectCurFreqFile();
        if (curFreqIndex >= 0 && curFreqIndex < ((String[]) curFreqPaths).length) {
            directory = ((String[]) curFreqPaths)[curFreqIndex].replace("cpu0", "cpu?");
            counters = lib3c_root.readMatchingFiles(directory, null);
            if (counters != null) {
                // lines are "path:value"
                int cpu;

                int l = counters.size();
                for (int i = 0; i < l; i++) {
                    String[] cpusLine = counters.get(i).split(":");
                    for (cpu = 0; cpu < cpuCount; cpu++) {
                        // Each line is assigned to the core whose "cpuN" appears in its path.
                        if (cpusLine[0].contains("cpu" + cpu)) {
                            int state = 0;
                            try {
                                state = Integer.parseInt(cpusLine[1]);
                            } catch (NumberFormatException ignored) {
                            }
                            curFreqCpu[cpu] = state;
                        }
                    }
                }
            }
        }

        return curFreqCpu;
    }

    /**
     * Read current frequency
     */
    public int readCurFreq(int i) {
        // Core 0 reads the detected path directly and other cores use it with cpu0 replaced; with
        // no detected path the last cached value is returned.
        detectCurFreqFile();
        if (curFreqIndex >= 0 && curFreqIndex < ((String[]) curFreqPaths).length) {
            String[] paths = (String[]) curFreqPaths;
            curFreq = SysFs.readInt(0, i == 0 ? paths[curFreqIndex] : paths[curFreqIndex].replace("cpu0", "cpu" + i));
        }

        return curFreq;
    }

    /**
     * Get a copy of the voltages from the read table.
     * To change, it has to be applied to the phone.
     */
    public int[][] copyVoltageTable() {
        // ensure loaded
        int nb, mb;
        // Returns a row-by-row copy that callers can edit without changing voltageSteps; null when
        // no table is available.
        if (voltageSteps == null)
            loadVoltageTable(true);

        // still not loaded, give up
        if (voltageSteps == null || voltageSteps.length == 0)
            return null;

        // Copy the table to be sure not to mess with it
        nb = voltageSteps.length;
        mb = voltageSteps[0].length;
        int[][] copy = new int[nb][mb];

        // copy it
        for (int n = 0; n < nb; n++) {
            System.arraycopy(voltageSteps[n], 0, copy[n], 0, mb);
        }

        return copy;
    }

    public int[][] getVoltageResetTable(Context context) {
        // For kind 0 tables the reset values come from voltageSteps column 2, the base
        // buildVoltageScript subtracts from, paired with the frequency; other kinds read the file
        // named by getMpdecisionVoltageTableName through readVoltageTable.
        if (voltageTableIndex >= 0 && voltageTableKind[voltageTableIndex] == 0) {
            // if no reset data found and we need std_reset,
            // try loading it again
            if (voltageSteps.length == 0 || voltageSteps[0].length < 2) {
                // A table that is empty or has fewer than two columns is reloaded once before
                // giving up.
                Log.w("3c.control", "STD_Reset table incoherent: no reset data stored, reading again");

                // ensure loaded
                loadVoltageTable(true);

                // if still not available or it's incoherent, give up
                if (voltageSteps.length == 0 || voltageSteps[0].length < 2) {
                    return null;
                }
            }

            // Copy the table to be sure not to mess with it
            int nb = voltageSteps.length;
            int[][] copy = new int[nb][2];
            for (int i = 0; i < nb; i++) {
                copy[i][0] = voltageSteps[i][0];
                copy[i][1] = voltageSteps[i][2];
            }

            return copy;
        }

        // otherwise, read reset voltage from reset file
        String mpDecFile = getMpdecisionVoltageTableName(context);
        return readVoltageTable(mpDecFile);
    }

    /**
     * Loads the per-core tables on first use; the count is the number of distinct consecutive
     * tables.
     */
    public int getFreqTableCount() {
        if (freqCpus == null)
            loadFreqTables();
        return freqCpus.length;
    }

    /**
     * Loads on first use; an out-of-range index falls back to the first table, and to an empty
     * array when there is none.
     */
    public int[] getFreqTable(int table) {
        if (freqCpus == null)
            loadFreqTables();
        if (table >= 0 && table < freqTables.length)
            return freqTables[table];

        if (freqTables.length > 0)
            return freqTables[0];

        return new int[0];
    }

    /**
     * cpu0 is always listed. Another core counts as online when its online file reads 1, or when
     * that file cannot be read and the core reports a current frequency.
     */
    public ArrayList getOnlineCpus() {
        ArrayList<Integer> cpus = new ArrayList<Integer>(32);
        cpus.add(0);

        for (int cpu = 1; cpu < cpuCount; cpu++) {
            // detect core status
            int state = SysFs.readInt(-1, FileFactory.getFile("/sys/devices/system/cpu/cpu" + cpu + "/online").getPath());
            if (state == 1 || (state == -1 && readCurFreq(cpu) > 0)) {
                cpus.add(cpu);
            }
        }

        return cpus;
    }

    /**
     * Picks the last table whose first CPU is not above cpu. Example: freqCpus {0, 4} maps cpu 2
     * to table 0 and cpu 5 to table 1.
     */
    public int[] getFreqTableFor(int cpu) {
        if (freqCpus == null)
            loadFreqTables();

        int table = 0;
        while (table < freqCpus.length && cpu >= freqCpus[table]) {
            table++;
        }

        if (table > 0 && table <= freqTables.length)
            return freqTables[table - 1];

        if (freqTables.length > 0)
            return freqTables[0];

        return new int[0];
    }

    /**
     * Returns the first CPU of the given table for indexes 1 and up; table 0 and out-of-range
     * indexes give 0.
     */
    public int getFreqStep(int table) {
        if (freqCpus == null)
            loadFreqTables();

        if (table > 0 && table < freqCpus.length)
            return freqCpus[table];

        return 0;
    }
}
