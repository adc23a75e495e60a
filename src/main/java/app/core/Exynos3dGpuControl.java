/*
 * Exynos3dGpuControl reads and writes GPU clock limits, governor, load and temperature through
 * sysfs files under a base directory picked once by resolveBasePath and reused by every other
 * method. Frequencies and governors are read once and cached in fields, while clocks and the
 * active governor are read fresh on each call. Settings move as one string "max+min+governor"
 * built by formatSettings or toSettingsString and parsed by parseLimits, parseGovernor and
 * applySettings. Writes go through lib3c_root, with each clock file opened up by chmod before it
 * is written.
 */
package app.core;

import android.util.Log;

import lib3c.lib3c_root;

public class Exynos3dGpuControl implements app.core.GpuControl {
    public int[] frequencies;
    public String[] governors;
    public String path = null;

    /**
     * Prefers the gpusysfs directory, and falls back to /sys/kernel/gpu/ only when the kgsl
     * governor file is absent; if both checks fail, path stays null and the checks run again on
     * the next call.
     */
    public final String resolveBasePath() {
        if (this.path == null) {
            if (FileFactory.getFile("/sys/devices/platform/gpusysfs/").exists()) {
                this.path = "/sys/devices/platform/gpusysfs/";
            } else if (!FileFactory.getFile("/sys/class/kgsl/kgsl-3d0/devfreq/governor").exists()) {
                this.path = "/sys/kernel/gpu/";
            }
        }
        return this.path;
    }

    @Override
    public final String getName() {
        return "Exynos3D";
    }

    @Override
    public final boolean isSupported() {
        return FileFactory.getFile(resolveBasePath() + "gpu_available_governor").exists();
    }

    @Override
    public final String formatSettings(int maxClock, String governor, int minClock) {
        // Underscores in the governor become '#', and applySettings turns them back; for example
        // (600, "a_b", 100) gives "600+100+a#b".
        return maxClock + "+" + minClock + "+" + governor.replace("_", "#");
    }

    @Override
    public final Class getSettingsClass() {
        return app.core.GpuSettings.class;
    }

    @Override
    public final Integer[] parseLimits(String settings) {
        Integer integer = 0;
        String[] v = ArrayUtils.split(settings, '+');
        // Returns {max, min} from the first two fields; a string with fewer than two fields yields
        // {0, 0}.
        return v.length >= 2 ? new Integer[]{IntParser.parseInteger(v[0]), IntParser.parseInteger(v[1])} : new Integer[]{integer, integer};
    }

    @Override
    public final String parseGovernor(String settings) {
        String[] v = ArrayUtils.split(settings, '+');
        if (v.length >= 3 && v[2] != null && v[2].length() != 0) {
            return v[2];
        }
        return null;
    }

    @Override
    public final String getBasePath() {
        return resolveBasePath();
    }

    @Override
    public final boolean hasFrequencyTable() {
        return true;
    }

    @Override
    public final int[] getFrequencies() {
        // The table is read once; if gpu_freq_table is missing, the field stays null and null is
        // returned, so the read is tried again later.
        if (this.frequencies == null) {
            FileHandle freqFile = FileFactory.getFile(resolveBasePath() + "gpu_freq_table");
            if (freqFile.exists()) {
                this.frequencies = SysFs.readIntArray(freqFile.getPath(), ' ');
                // An empty table from the primary file falls back to the kgsl
                // available-frequencies list.
                if (this.frequencies.length == 0) {
                    FileHandle availableFreqFile = FileFactory.getFile("/sys/class/kgsl/kgsl-3d0/gpu_available_frequencies");
                    if (availableFreqFile.exists()) {
                        this.frequencies = SysFs.readIntArray(availableFreqFile.getPath(), ' ');
                    }
                }
                if (this.frequencies.length > 1) {
                    // keep the table in ascending order
                    if (this.frequencies[0] > this.frequencies[this.frequencies.length - 1]) {
                        int[] reversed = new int[this.frequencies.length];
                        for (int i = 0; i < reversed.length; i++) {
                            reversed[(reversed.length - i) - 1] = this.frequencies[i];
                        }
                        this.frequencies = reversed;
                    }
                }
            }
        }
        return this.frequencies;
    }

    @Override
    public final String[] getGovernors() {
        if (this.governors == null && FileFactory.getFile(resolveBasePath() + "gpu_available_governor").exists()) {
            this.governors = SysFs.readLines(resolveBasePath() + "gpu_available_governor");
            // A single space-separated line is split into names; any other shape keeps one entry
            // per line and logs a warning, including a single line with no spaces.
            if (this.governors.length == 1 && this.governors[0].contains(" ")) {
                this.governors = ArrayUtils.split(this.governors[0], ' ');
            } else {
                Log.w("3c.control", "Cannot get GPU governor from multiline: " + this.governors.length);
            }
            int length = this.governors.length;
            for (int i = 0; i < length; i++) {
                String gov = this.governors[i];
                Log.w("3c.control", "Found GPU governor: " + gov);
                if (gov.startsWith("[")) {
                    // Strips the first and last characters, so "[b]" becomes "b".
                    this.governors[i] = gov.substring(1, gov.length() - 1);
                }
            }
        }
        return this.governors;
    }

    @Override
    public final int getMaxFreq() {
        return SysFs.readInt(0, resolveBasePath() + "gpu_max_clock");
    }

    @Override
    public final int getMinFreq() {
        return SysFs.readInt(0, resolveBasePath() + "gpu_min_clock");
    }

    @Override
    public final int getCurrentFreq() {
        return SysFs.readInt(0, resolveBasePath() + "gpu_clock");
    }

    public final String getGovernor() {
        String gov = SysFs.readString(FileFactory.getFile(resolveBasePath() + "gpu_governor").getPath());
        if (gov != null) {
            // 91 and 93 are the character codes of '[' and ']'; from "a [b] c" the text between
            // them, "b", is returned, and a string without both brackets is returned whole.
            int start = gov.indexOf(91);
            int end = gov.indexOf(93);
            if (!(start == -1 || end == -1)) {
                gov = gov.substring(start + 1, end);
            }
        } else {
            Log.w("3c.control", "Cannot determine GPU governor from " + gov);
        }
        return gov;
    }

    @Override
    public final String toSettingsString() {
        String governor = getGovernor();
        // Uses the same field order and '#' encoding as formatSettings; an unreadable governor
        // leaves the third field empty.
        return getMaxFreq() + "+" + getMinFreq() + "+" + (governor != null ? governor.replace("_", "#") : "");
    }

    @Override
    public final void applySettings(String settings) {
        if (settings != null) {
            try {
                String[] vals = ArrayUtils.split(settings, '+');
                // Only a string with exactly three fields is applied; each part is written on its
                // own, so a failure partway leaves the earlier writes in place because the
                // exception is swallowed.
                if (vals.length == 3) {
                    Integer maxClock2 = IntParser.parseInteger(vals[0]);
                    if (maxClock2 != null) {
                        setMaxClock(maxClock2);
                    }
                    Integer minClock2 = IntParser.parseInteger(vals[1]);
                    if (minClock2 != null) {
                        setMinClock(minClock2);
                    }
                    if (vals[2].length() != 0) {
                        String governor = vals[2].replace("#", "_");
                        lib3c_root.writeFile(governor, resolveBasePath() + "gpu_governor", true);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    public final int setMaxClock(int clock) {
        // The file is made writable before the write, and the value read back afterwards shows
        // what the kernel actually kept.
        lib3c_root.chmod(true, false, "777", resolveBasePath() + "gpu_max_clock");
        lib3c_root.writeFile(String.valueOf(clock), resolveBasePath() + "gpu_max_clock", false);
        return getMaxFreq();
    }

    public final int setMinClock(int clock) {
        lib3c_root.chmod(true, false, "777", resolveBasePath() + "gpu_min_clock");
        lib3c_root.writeFile(String.valueOf(clock), resolveBasePath() + "gpu_min_clock", false);
        return getMinFreq();
    }

    @Override
    public final String getRestoreScript() {
        // Produces one shell echo line per file, holding the values read at this moment.
        return "echo " + getMaxFreq() + " > " + resolveBasePath() + "gpu_max_clock" + "\n" + "echo " + getMinFreq() + " > " + resolveBasePath() + "gpu_min_clock" + "\n" + "echo " + getGovernor() + " > " + resolveBasePath() + "gpu_governor" + "\n";
    }

    @Override
    public final int getLoad() {
        String gpu_busy = SysFs.readString(resolveBasePath() + "gpu_busy");
        String[] values = gpu_busy != null ? gpu_busy.trim().split(" +") : new String[0];
        // Two numbers are read as busy and total cycles, so "250 1000" gives 25; the zero check
        // keeps the division from failing.
        if (values.length == 2) {
            long cycles = IntParser.parseLong(values[0], 0L);
            long total = IntParser.parseLong(values[1], 1L);
            if (total != 0) {
                return (int) ((100 * cycles) / total);
            }
        } else if (values.length != 1) {
            Log.e("3c.control", "Cannot read GPU load from " + gpu_busy);
        } else if (values[0].endsWith("%")) {
            String gpus = values[0].replace("%", "");
            try {
                return Integer.parseInt(gpus);
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    @Override
    public final int getTemperature() {
        float temp = SysFs.readFloat(resolveBasePath() + "gpu_tmu");
        // -1.0 marks a failed read, which triggers a second try at the /sys/kernel/gpu path before
        // -1 is returned.
        if (temp == -1.0f) {
            temp = SysFs.readFloat("/sys/kernel/gpu/gpu_tmu");
        }
        return temp != -1.0f ? app.core.FreqMath.normalizeTemperature((int) temp) : -1;
    }
}
