/*
 * GpuControl for Mali GPUs that reads and writes sysfs nodes under a detected base directory.
 * isSupported chooses that directory and stores it in the static basePath. Every other method
 * appends a node name to basePath, so isSupported has to run first. The frequency table and
 * governor names are read once and cached. Settings travel as a "max+min+governor" string:
 * applySettings parses it and writes it back through root file writes, and getRestoreScript emits
 * matching shell echo lines.
 */
package app.core;

import java.util.ArrayList;
import java.util.Objects;

import lib3c.lib3c_root;

public class MaliGpuControl implements GpuControl {
    /**
     * Static, so it is shared by every instance. isSupported probes only while it is null, and no
     * other method assigns it.
     */
    public static String basePath = null;
    public final String[] sysPaths = {"/sys/devices/11800000.mali/", "/sys/devices/11400000.mali/"};
    public final String[] defaultGovernors = {"Normal", "Static", "Booster"};
    public int[] frequencies;
    /**
     * Becomes 1000 once getFrequencies has scaled any table value down. formatSettings multiplies
     * by it to turn table values back into the node's unit.
     */
    public int freqDivisor = 1;
    public String[] governors = null;

    public MaliGpuControl() {
    }

    @Override
    public final boolean isSupported() {
        // Probes the candidates in order and returns true at the first one with a dvfs_governor
        // node. If none matches, basePath is left at the last candidate and the dvfs_max_lock
        // check decides. On later calls the probe is skipped and only dvfs_max_lock is tested.
        if (basePath == null) {
            for (String sysPath : sysPaths) {
                basePath = sysPath;
                if (FileFactory.getFile(basePath + "dvfs_governor").exists()) {
                    return true;
                }
            }
        }
        return FileFactory.getFile(basePath + "dvfs_max_lock").exists();
    }

    @Override
    public final String getName() {
        return "MALI";
    }

    @Override
    public final String getBasePath() {
        return basePath;
    }

    @Override
    public final int getTemperature() {
        // Parses thermal zone 0 as comma-separated integers and returns the first; if nothing
        // parsed, it returns -1.
        int[] parsedTemps = SysFs.readIntArray("/sys/class/thermal/thermal_zone0/curr_temp", ',');
        if (parsedTemps.length >= 1) {
            return parsedTemps[0];
        }

        return -1;
    }

    @Override
    public final int getLoad() {
        return SysFs.readInt(0, basePath + "norm_utilization");
    }

    @Override
    public final int getCurrentFreq() {
        return SysFs.readInt(0, basePath + "clock");
    }

    @Override
    public final int getMaxFreq() {
        return SysFs.readInt(0, basePath + "dvfs_max_lock");
    }

    @Override
    public final int getMinFreq() {
        return SysFs.readInt(0, basePath + "dvfs_min_lock");
    }

    @Override
    public final String[] getGovernors() {
        // The cache means later changes to the dvfs_governor node are not seen.
        if (governors != null) return governors;

        String[] data = SysFs.readLines(basePath + "dvfs_governor");
        ArrayList<String> tmp_governors = new ArrayList<>();

        // Only lines before the one containing "[Current Governor]" count as governor names. If
        // the file is empty or starts with that marker, the built-in Normal/Static/Booster list is
        // used instead.
        for (String datum : data) {
            if (datum.contains("[Current Governor]"))
                break;
            tmp_governors.add(datum);
        }

        if (tmp_governors.size() == 0)
            governors = defaultGovernors;
        else
            governors = tmp_governors.toArray(new String[0]);

        return governors;
    }

    @Override
    public final int[] getFrequencies() {
        if (frequencies != null) return frequencies;

        frequencies = SysFs.readIntArray(FileFactory.getFile(basePath + "").getPath(), ' ');

        // A descending table is reversed so the lowest frequency comes first, e.g. {600, 420, 266}
        // becomes {266, 420, 600}.
        if (frequencies.length > 1 && frequencies[0] > frequencies[frequencies.length - 1]) { // We want ascending order (left to right)
            int[] ordered = new int[frequencies.length];
            for (int i = 0; i < ordered.length; i++) {
                ordered[ordered.length - i - 1] = frequencies[i];
            }
            frequencies = ordered;
        }

        for (int i = 0; i < frequencies.length; i++) {
            // Some models report frequencies in a finer unit; scale them down by 1000
            if (frequencies[i] > 1000000) {
                // For example, 600000000 becomes 600000 and freqDivisor becomes 1000. Entries at
                // or below 1000000 are left unscaled.
                frequencies[i] = frequencies[i] / 1000;
                freqDivisor = 1000;
            }
        }

        return frequencies;
    }

    @Override
    public final boolean hasFrequencyTable() {
        return true;
    }

    @Override
    public final String parseGovernor(String thisGov) {
        // The governor is the third '+' part. null is returned when it is missing or empty, e.g.
        // "600+100" gives null.
        String[] govs = ArrayUtils.split(thisGov, '+');
        if (govs.length >= 3 && govs[2] != null && govs[2].length() != 0) {
            return govs[2];
        }
        return null;
    }

    @Override
    public final Integer[] parseLimits(String thisGov) {
        String[] govs = ArrayUtils.split(thisGov, '+');
        if (govs.length >= 2) {
            return new Integer[]{IntParser.parseInteger(govs[0]), IntParser.parseInteger(govs[1])};
        }
        return new Integer[]{0, 0};
    }

    @Override
    public final void applySettings(String config) {
        // Any exception from parsing or writing is swallowed. Writes that finished before the
        // exception stay in effect.
        try {
            if (config != null && config.length() != 0) {
                String[] vals = ArrayUtils.split(config, '+');
                Integer maxfreq = IntParser.parseInteger(vals[0]);
                if (maxfreq != null)
                    setMaxLock(maxfreq);
                Integer minfreq = IntParser.parseInteger(vals[1]);
                if (minfreq != null)
                    setMinLock(minfreq);

                if (vals[2].length() != 0) {
                    setGovernor(vals[2]);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final Class getSettingsClass() {
        return GpuSettings.class;
    }

    /**
     * Reads only the last line of dvfs_governor. If that line contains the marker, the text is
     * taken from index 19 on, skipping the 18-character marker and one more character. Otherwise
     * the line's final character is read as a digit indexing the governor list, e.g. a line ending
     * in 2 gives governors[2]. An empty file or any parse or index failure falls back to the first
     * governor.
     */
    public final String getCurrentGovernor() {
        String[] governors = getGovernors();
        String[] data = SysFs.readLines(basePath + "dvfs_governor");
        if (data.length > 0) {
            String tmpstr = data[data.length - 1];
            if (tmpstr.contains("[Current Governor]")) {
                return tmpstr.substring(19);
            }
            try {
                return governors[Integer.parseInt(tmpstr.substring(tmpstr.length() - 1))];
            } catch (Exception e) {
            }
        }
        return governors[0];
    }

    @Override
    public final String toSettingsString() {
        return "" + getMaxFreq() + "+" + getMinFreq() + "+" + getCurrentGovernor();
    }

    @Override
    public final String formatSettings(int max, String gov, int min) {
        // Scales max and min back up by freqDivisor, e.g. 600000 with divisor 1000 gives
        // 600000000, and replaces '_' with '#' in the governor. Output order is max+min+gov even
        // though gov is the middle parameter.
        return "" + (max * freqDivisor) + "+" + (min * freqDivisor) + "+" + gov.replace("_", "#"); //$NON-NLS-1$
    }

    @Override
    public final String getRestoreScript() {
        // The script writes the max and min locks, then writes dvfs_governor twice: first with the
        // governor name, then with its index.
        StringBuilder script = new StringBuilder("echo ").append(getMaxFreq()).append(" > ").append(basePath)
                .append("dvfs_max_lock\necho ").append(getMinFreq()).append(" > ").append(basePath).append("dvfs_min_lock\necho ")
                .append(getCurrentGovernor()).append(" > ").append(basePath).append("dvfs_governor\necho ");
        String currentGovernor = getCurrentGovernor();
        int governorIndex = 0;
        // The governors field is already filled at this point because getCurrentGovernor called
        // getGovernors. The index stays 0 when the current governor is not in the list.
        for (int i = 0; i < governors.length; i++) {
            if (Objects.equals(governors[i], currentGovernor)) {
                governorIndex = i;
                break;
            }
        }
        return script.append(governorIndex).append(" > ").append(basePath).append("dvfs_governor\n").toString();
    }

    public final void setGovernor(String tmpGov2) {
        String[] governors = getGovernors();
        for (int i = 0; i < governors.length; i++) {
            // For each matching name, the index is written first and the name second, so the node
            // receives both forms.
            if (governors[i].equals(tmpGov2)) {
                lib3c_root.writeFile(i + "", basePath + "dvfs_governor", false);
                lib3c_root.writeFile(tmpGov2, basePath + "dvfs_governor", false);
            }
        }
    }

    /**
     * Returns the value read back from dvfs_max_lock after the write, so the caller sees what the
     * node actually holds.
     */
    public final int setMaxLock(int freq) {
        lib3c_root.writeFile(freq + "", basePath + "dvfs_max_lock", false);
        return getMaxFreq();
    }

    public final int setMinLock(int freq) {
        lib3c_root.writeFile(freq + "", basePath + "dvfs_min_lock", false);
        return getMinFreq();
    }
}
