/*
 * Controls GPU frequency scaling through sysfs files. It finds a device directory, reads the
 * current, minimum and maximum frequency, governor, load and temperature, and writes limits and
 * governor through lib3c_root. isSupported must run first, because it fills the static basePath
 * that every other path is built from, and it may switch the limit file names to their scaling_
 * variants. Settings travel as max+min+governor strings, made by toSettingsString or
 * formatSettings and read by applySettings, parseLimits and parseGovernor. Static fields,
 * including the load sampling state, are shared by all instances.
 */
package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import lib3c.lib3c_root;

public class GpuFreqControl2 implements GpuControl {
    /**
     * Device directory with a trailing slash; it is static, so once isSupported sets it, it serves
     * every instance.
     */
    public static String basePath;
    /**
     * Utilization file chosen on the first getLoad call and reused afterwards.
     */
    public static String cachedBasePath;
    /**
     * Busy total and wall-clock time from the previous time_in_state sample, used to turn
     * cumulative counts into a load percentage.
     */
    public static long lastBusyTime = 0;
    public static long lastTotalTime = 0;
    /**
     * Limit file names; isSupported prefixes both with scaling_ when that max file exists, and the
     * change lasts for the process.
     */
    public static String maxFreqNode = "max_freq";
    public static String minFreqNode = "min_freq";
    public static final String[] utilizationPaths = {"", "/sys/kernel/ged/hal/gpu_utilization"};
    /**
     * Frequency table cached by getFrequencies, in kHz and ascending order.
     */
    public int[] availableFreqs;
    public final String[] gpuDirCandidates = {"", "/sys/devices/platform/soc/soc:mm/60000000.gpu/devfreq/60000000.gpu/", "/sys/class/devfreq/13040000.mali/", "/sys/class/devfreq/23140000.gpu/", "/sys/bus/platform/drivers/mali/13000000.mali/", "/sys/devices/platform/1c500000.mali/"};
    public String[] governors;
    /**
     * Index into tempSensorPaths of the first existing sensor, or -1 until one is found.
     */
    public int tempSensorIndex = -1;
    public final String[] tempSensorPaths = {"/sys/class/hwmon/hwmon18/temp1_input", "/sys/kernel/gpu/gpu_tmu"};
    /**
     * Per-sensor multiplier applied to the raw reading before normalizing.
     */
    public final int[] tempSensorScales = {1, 10};
    /**
     * Becomes 1000 when getFrequencies divides table values, so formatSettings can turn table
     * values back into the file's units.
     */
    public int freqMultiplier = 1;
    /**
     * Set by getLoad: true when the last sample showed zero load or no time_in_state data.
     */
    public boolean idle = false;

    @Override
    public final int getCurrentFreq() {
        return SysFs.readInt(0, basePath + "cur_freq");
    }

    @Override
    public final String getRestoreScript() {
        // Builds three shell lines that write the present max, min and governor back, such as echo
        // 800000 followed by the path of basePath plus max_freq.
        StringBuilder sb = new StringBuilder("echo ");
        sb.append(getMaxFreq());
        sb.append(" > ");
        sb.append(basePath);
        sb.append(maxFreqNode);
        sb.append("\necho ");
        sb.append(getMinFreq());
        sb.append(" > ");
        sb.append(basePath);
        sb.append(minFreqNode);
        sb.append("\necho ");
        sb.append(getGovernor());
        sb.append(" > ");
        return sb.append(basePath).append("governor\n").toString();
    }

    @Override
    public final String parseGovernor(String str) {
        // Returns the third field of a max+min+governor string, or null when that field is absent
        // or empty.
        String[] parts = ArrayUtils.split(str, '+');
        if (parts.length < 3 || parts[2] == null || parts[2].length() == 0) {
            return null;
        }
        return parts[2];
    }

    @Override
    public final boolean hasFrequencyTable() {
        return FileFactory.getFile(basePath + "available_frequencies").exists();
    }

    @Override
    public final String toSettingsString() {
        String governor = getGovernor();
        // Underscores become '#' in the governor field and applySettings turns them back; a null
        // governor leaves the field empty, as in 800000+200000+.
        return getMaxFreq() + "+" + getMinFreq() + "+" + (governor != null ? governor.replace("_", "#") : "");
    }

    @Override
    public final int[] getFrequencies() {
        // The table is built once; if available_frequencies is missing, the field stays null and
        // the next call tries again.
        if (this.availableFreqs == null) {
            FileHandle freqFile = FileFactory.getFile(basePath + "available_frequencies");
            if (freqFile.exists()) {
                this.availableFreqs = SysFs.readIntArray(freqFile.getPath(), ' ');
                if (this.availableFreqs.length == 0) {
                    // An empty table falls back to the kgsl list of available frequencies.
                    FileHandle kgslFile = FileFactory.getFile("/sys/class/kgsl/kgsl-3d0/gpu_available_frequencies");
                    if (kgslFile.exists()) {
                        this.availableFreqs = SysFs.readIntArray(kgslFile.getPath(), ' ');
                    }
                }
                int[] freqs = this.availableFreqs;
                // Store the table in ascending order
                if (freqs.length > 1 && freqs[0] > freqs[freqs.length - 1]) {
                    int[] reversed = new int[freqs.length];
                    for (int i = 0; i < freqs.length; i++)
                        reversed[freqs.length - i - 1] = freqs[i];
                    this.availableFreqs = reversed;
                }
                // Values above 1000000 are in Hz; keep kHz and remember the factor
                int[] table = this.availableFreqs;
                for (int i = 0; i < table.length; i++) {
                    // For example, 850000000 becomes 850000 and freqMultiplier becomes 1000;
                    // values at or below 1000000 are kept as read.
                    if (table[i] > 1000000) {
                        table[i] /= 1000;
                        this.freqMultiplier = 1000;
                    }
                }
            }
        }
        return this.availableFreqs;
    }

    @Override
    public final String getBasePath() {
        return basePath;
    }

    @Override
    public final String getName() {
        return "Faux3D";
    }

    @Override
    public final int getMaxFreq() {
        return SysFs.readInt(0, basePath + maxFreqNode);
    }

    @Override
    public final Integer[] parseLimits(String str) {
        Integer num = 0;
        String[] parts = ArrayUtils.split(str, '+');
        // At least two '+' fields are needed, otherwise both limits are 0. Entries may be null,
        // since applySettings treats this parser's result as nullable.
        if (parts.length >= 2) {
            return new Integer[]{IntParser.parseInteger(parts[0]), IntParser.parseInteger(parts[1])};
        }
        return new Integer[]{num, num};
    }

    @Override
    public final String[] getGovernors() {
        if (this.governors == null && FileFactory.getFile(basePath + "available_governors").exists()) {
            this.governors = SysFs.readLines(basePath + "available_governors");
            String[] lines = this.governors;
            // Governors listed on one space-separated line are split into separate names.
            if (lines.length == 1 && lines[0].contains(" ")) {
                this.governors = ArrayUtils.split(this.governors[0], ' ');
            }
        }
        return this.governors;
    }

    @Override
    public final Class getSettingsClass() {
        return GpuSettings.class;
    }

    @Override
    public final int getLoad() {
        // The first existing utilization path is chosen; if neither exists, the last one tried
        // stays cached.
        if (cachedBasePath == null) {
            int i = 0;
            while (true) {
                if (i >= 2) {
                    break;
                }
                cachedBasePath = utilizationPaths[i];
                if (FileFactory.getFile(cachedBasePath).exists()) {
                    break;
                }
                i++;
            }
        }
        String line = SysFs.readString(cachedBasePath);
        String[] parts = line != null ? ArrayUtils.split(line.trim(), ' ') : new String[0];
        // Two fields are read as busy and total, so 30 120 gives 25 percent.
        if (parts.length == 2) {
            long busy = Long.parseLong(parts[0]);
            long total = Long.parseLong(parts[1]);
            this.idle = false;
            return (int) ((busy * 100) / total);
        }
        // Otherwise load comes from time_in_state, summing the last number on each line as busy
        // time.
        String[] states = SysFs.readLines(basePath + "time_in_state");
        if (states.length <= 0) {
            this.idle = true;
            return 0;
        }
        long time = new Date().getTime();
        long busyTime = 0;
        for (String state : states) {
            String[] fields = ArrayUtils.split(state, ' ');
            if (fields.length > 1) {
                Integer value = IntParser.parseInteger(fields[fields.length - 1]);
                if (value != null) {
                    busyTime += value.intValue();
                }
            }
        }
        // Load is the growth of that sum, times 100, over the wall-clock milliseconds since the
        // previous sample; 50 more busy units over 500 ms gives 10.
        int load = (int) ((busyTime - lastBusyTime) * 100 / (time - lastTotalTime));
        lastBusyTime = busyTime;
        lastTotalTime = time;
        this.idle = load == 0;
        return load;
    }

    @Override
    public final void applySettings(String str) {
        // Exactly three '+' fields are required. Max is written before min, an empty governor is
        // skipped, and any exception is swallowed, so a failure stops the remaining writes without
        // being reported.
        if (str != null) {
            try {
                String[] parts = ArrayUtils.split(str, '+');
                if (parts.length == 3) {
                    Integer maxFreq = IntParser.parseInteger(parts[0]);
                    if (maxFreq != null) {
                        setMaxFreq(maxFreq.intValue());
                    }
                    Integer minFreq = IntParser.parseInteger(parts[1]);
                    if (minFreq != null) {
                        setMinFreq(minFreq.intValue());
                    }
                    if (!parts[2].isEmpty()) {
                        lib3c_root.writeFile(parts[2].replace("#", "_"), basePath + "governor", true);
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public final boolean isSupported() {
        // The search runs only while basePath is unset. A candidate without a governor file
        // triggers a root search for a .mali directory under the mali driver, and the first result
        // is taken.
        if (basePath == null) {
            for (String str : this.gpuDirCandidates) {
                basePath = str;
                if (!FileFactory.getFile(basePath + "governor").exists()) {
                    ArrayList found = null;
                    try {
                        if (lib3c_root.rootAvailable) {
                            found = lib3c_root.find(1, "/sys/bus/platform/drivers/mali", ".mali");
                        }
                    } catch (Throwable th) {
                        Log.e("3c.lib", "Failed to root find .mali in /sys/bus/platform/drivers/mali", th);
                    }
                    if (found != null && !found.isEmpty()) {
                        // A found directory is accepted only if it holds a governor file, and the
                        // scaling_ renaming follows the same rule as the direct case.
                        basePath = (String) found.get(0) + "/";
                        if (FileFactory.getFile(basePath + "governor").exists()) {
                            if (FileFactory.getFile(basePath + "scaling_" + maxFreqNode).exists()) {
                                maxFreqNode = "scaling_".concat(maxFreqNode);
                                minFreqNode = "scaling_".concat(minFreqNode);
                            }
                            return true;
                        }
                    }
                } else {
                    if (FileFactory.getFile(basePath + "scaling_" + maxFreqNode).exists()) {
                        maxFreqNode = "scaling_".concat(maxFreqNode);
                        minFreqNode = "scaling_".concat(minFreqNode);
                    }
                    return true;
                }
            }
        }
        // If no candidate succeeded, basePath keeps whatever was tried last and this check decides
        // support; later calls skip the search.
        return FileFactory.getFile(basePath + "governor").exists();
    }

    @Override
    public final String formatSettings(int max, String governor, int min) {
        // Reverses the kHz conversion: with multiplier 1000, a max of 850000 is written as
        // 850000000.
        return max * this.freqMultiplier + "+" + min * this.freqMultiplier + "+" + governor.replace("_", "#");
    }

    @Override
    public final int getMinFreq() {
        return SysFs.readInt(0, basePath + minFreqNode);
    }

    @Override
    public final int getTemperature() {
        // The first existing sensor path is found once and its index cached.
        if (this.tempSensorIndex == -1) {
            int i = 0;
            while (true) {
                String[] paths = this.tempSensorPaths;
                if (i >= paths.length) {
                    break;
                }
                if (FileFactory.getFile(paths[i]).exists()) {
                    this.tempSensorIndex = i;
                    break;
                }
                i++;
            }
        }
        if (this.tempSensorIndex == -1) {
            return -1;
        }
        int raw = SysFs.readInt(-1, this.tempSensorPaths[this.tempSensorIndex]);
        if (raw != -1) {
            // Readings from the second path are scaled by 10 before normalizing; -1 signals no
            // sensor or a failed read.
            return FreqMath.normalizeTemperature(raw * this.tempSensorScales[this.tempSensorIndex]);
        }
        return -1;
    }

    public final String getGovernor() {
        return SysFs.readString(basePath + "governor");
    }

    public final int setMaxFreq(int i) {
        // The value is written and the file read back, so the result is what the file now holds.
        lib3c_root.writeFile(String.valueOf(i), basePath + maxFreqNode, true);
        return getMaxFreq();
    }

    public final int setMinFreq(int i) {
        lib3c_root.writeFile(String.valueOf(i), basePath + minFreqNode, false);
        return getMinFreq();
    }
}
