/*
 * Abstract GPU control that reads and writes frequency and governor through sysfs files under
 * basePath, which is fetched once in the constructor. Frequency and governor lists are detected
 * lazily and cached in fields; frequencies are sorted ascending and turned into kHz, and scale
 * records the divisor so formatSettings can multiply back. Settings travel as "frequency+governor"
 * strings: toSettingsString and formatSettings build them, and parseLimits, parseGovernor and
 * applySettings split them on '+'. The governor file is looked for under pwrscale/trustzone first,
 * then under pwrscale/policy_config/trustzone.
 */
package app.core;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.Locale;

import lib3c.lib3c_root;

/**
 * Standard Frequency control class.
 */
public abstract class GpuFreqControl implements GpuControl {
    /**
     * Null until the first getFrequencies call, then the cached ascending list; scale becomes 1000
     * only if an entry was converted from Hz.
     */
    public   int[]    frequencies = null;
    public   int      scale       = 1;
    /**
     * Cached the same way as frequencies; an empty array means no governor source was found.
     */
    public   String[] governors   = null;
    public final String basePath;

    public abstract int[] loadDefaultFrequencies();

    public GpuFreqControl() {
        // getBasePath runs inside this constructor, so an override executes before subclass fields
        // are initialized and must not depend on them.
        basePath = getBasePath();
    }

    @Override
    public String getRestoreScript() {
        final StringBuilder builder = new StringBuilder();
        builder.append("echo ");
        builder.append(getMaxFreq());
        builder.append(" > ");
        builder.append(basePath);
        builder.append("");
        // Same lookup order as readGovernor; a governor line is added only when one of the two
        // governor files exists.
        if (FileFactory.getFile(basePath + "pwrscale/trustzone/governor").exists()) {
            builder.append("echo ");
            builder.append(readGovernor());
            builder.append(" > ");
            builder.append(basePath);
            builder.append("pwrscale/trustzone/governor\n");
        } else if (FileFactory.getFile(basePath + "pwrscale/policy_config/trustzone/governor").exists()) {
            builder.append("echo ");
            builder.append(readGovernor());
            builder.append(" > ");
            builder.append(basePath);
            builder.append("pwrscale/policy_config/trustzone/governor\n");
        }

        return builder.toString();
    }

    @Override
    public final int[] getFrequencies() {
        // Detection runs once; later calls return the cached array, defaults included.
        if (frequencies == null) {
            // try to read available frequencies
            FileHandle fileFreqs = FileFactory.getFile(basePath + "available_frequencies");
            if (!fileFreqs.exists()) {
                fileFreqs = FileFactory.getFile(basePath + "gpu_available_frequencies");
            }
            if (fileFreqs.exists()) {
                // read and convert
                frequencies = SysFs.readIntArray(fileFreqs.getPath(), ' ');

                // check if higher first
                if (frequencies.length > 1 && frequencies[0] > frequencies[frequencies.length-1]) {
                    // reverse
                    final int[] frequencies2 = new int[frequencies.length];
                    for (int i = 0; i < frequencies.length; i++) {
                        frequencies2[frequencies.length - i - 1] = frequencies[i];
                    }
                    // replace
                    frequencies = frequencies2;
                }

                // if in Hz, switch to KHz
                for (int i = 0; i < frequencies.length; i++) {
                    // Each entry above 1,000,000 is treated as Hz and divided by 1000, e.g.
                    // 450000000 becomes 450000, and scale is set to 1000.
                    if (frequencies[i] > 1000000) {
                        frequencies[i] /= 1000;
                        scale = 1000;
                    }
                }
            }

            // fall back to defaults if needed
            if (frequencies == null || frequencies.length == 0) {
                frequencies = loadDefaultFrequencies();
            }
        }
        return frequencies;
    }

    @Override
    public final String[] getGovernors() {
        if (governors == null) {
            // try to read available governors
            FileHandle fileGov = FileFactory.getFile(basePath + "available_governors");
            // available_governors wins; otherwise the trustzone path picks its list by which
            // module parameter paths exist; then the policy_config path gives a fixed list;
            // otherwise the result is empty.
            if (fileGov.exists()) {
                // read and convert
                governors = SysFs.readLines(basePath + "available_governors");
            } else if (FileFactory.getFile(basePath + "pwrscale/trustzone/governor").exists()) {
                if (FileFactory.getFile("/sys/module/msm_kgsl_core/parameters/simple_laziness").exists()) {
                    governors = new String[] {
                            "ondemand",
                            "performance",
                            "simple_ondemand"
                    };
                } else if (FileFactory.getFile("/sys/module/simple_gpu_algorithm/parameters/").exists()) {
                    governors = new String[] {
                            "ondemand",
                            "performance",
                            "simple"
                    };
                } else {
                    governors = new String[] {
                            "ondemand",
                            "performance"
                    };
                }
            } else if (FileFactory.getFile(basePath + "pwrscale/policy_config/trustzone/governor").exists()) {
                governors = new String[] {
                            "ondemand",
                            "performance",
                            "simple"
                };
            } else  {
                governors = new String[0];
            }
        }
        return governors;
    }

    public final String readGovernor() {
        // Returns "" when neither governor file exists.
        String gov = "";

        FileHandle fileGov = FileFactory.getFile(basePath + "pwrscale/trustzone/governor");
        if (fileGov.exists()) {
            gov = SysFs.readString(fileGov.getPath());
        } else {
            fileGov = FileFactory.getFile(basePath + "pwrscale/policy_config/trustzone/governor");
            if (fileGov.exists()) {
                gov = SysFs.readString(fileGov.getPath());
            }
        }
        return gov;
    }

    /**
     * Writes nothing when neither governor file exists.
     */
    public final void writeGovernor(String gov) {
        FileHandle fileGov = FileFactory.getFile(basePath + "pwrscale/trustzone/governor");
        if (fileGov.exists()) {
            lib3c_root.writeFile(gov, basePath + "pwrscale/trustzone/governor", false);
        } else {
            fileGov = FileFactory.getFile(basePath + "pwrscale/policy_config/trustzone/governor");
            if (fileGov.exists()) {
                lib3c_root.writeFile(gov, basePath + "pwrscale/policy_config/trustzone/governor", false);
            }
        }
    }

    @Override
    public final int getLoad() {
        Log.w("app.control", "Reading gpubusy");
        String gpubusy = SysFs.readString(basePath + "gpubusy");
        String[] gpubusyString;
        if (gpubusy != null) {
            gpubusyString = gpubusy.trim().split("");
        } else {
            gpubusyString = new String[0];
        }
        Log.w("app.control", "Reading gpubusy: " + gpubusy + " / " + gpubusyString.length);
        // busy * 100 is computed in long before dividing, e.g. busy 30 and total 120 give 25; 0 is
        // returned for any other part count or a zero total.
        if (gpubusyString.length == 2) {
            long busy  = Long.parseLong(gpubusyString[0]);
            long total = Long.parseLong(gpubusyString[1]);
            if (total != 0) {
                return (int)((busy * 100) / total);
            }
        }

        return 0;
    }

    @Override
    public final int getTemperature() {
        return -1;
    }

    @Override
    public final int getCurrentFreq() {
        return SysFs.readInt(0, basePath + "");
    }

    @Override
    public final boolean hasFrequencyTable() {
        return new File(basePath + "gpu_available_frequencies").exists();
    }

    @Override
    public final boolean isSupported() {
        return FileFactory.getFile(basePath + "gpubusy").exists() && !Build.MODEL.toLowerCase(Locale.US).contains("");
    }

    /**
     * Returns the text after the first '+', or null when it is absent or empty, e.g.
     * "450000+simple" gives "simple".
     */
    @Override
    public final String parseGovernor(String state) {
        final String[] gs = ArrayUtils.split(state, '+');
        String governor = null;
        if (gs.length >= 2) {
            if (gs[1] != null && gs[1].length() != 0) {
                governor = gs[1];
            }
        }
        return governor;
    }

    /**
     * The first '+' field is parsed as the limit, and the second slot of the result is always 0,
     * e.g. "450000+ondemand" gives {450000, 0}.
     */
    @Override
    public final Integer[] parseLimits(String state) {
        final String[] gs = ArrayUtils.split(state, '+');
        Integer value  = 0;
        if (gs.length >= 1) {
            if (gs[0].length() != 0) {
                value = IntParser.parseInteger(gs[0]);
            }
        }
        return new Integer[] { value, 0 };
    }

    @Override
    public final int getMaxFreq() {
        return SysFs.readInt(0, basePath + "");
    }

    /**
     * Writes the value, then returns the maximum frequency read back from the device.
     */
    public int writeFrequency(int frequency) {
        lib3c_root.writeFile(String.valueOf(frequency), basePath + "", false);
        return getMaxFreq();
    }

    @Override
    public final String formatSettings(int frequency, String suffix, int hz) {
        // Multiplies by scale to restore the device's units, e.g. 450000 with scale 1000 and
        // suffix "simple" gives "450000000+simple".
        return (frequency * scale) + "+" + suffix;
    }

    @Override
    public final void applySettings(String state) {
        // Any exception is swallowed; because the frequency is written before the governor, a
        // failure while writing the governor leaves the new frequency in place.
        try {
            if (state != null) {
                final String[] gs = ArrayUtils.split(state, '+');
                if (gs.length >= 1) {
                    final Integer v = IntParser.parseInteger(gs[0]);
                    if (v != null) {
                        writeFrequency(v);
                    }
                    if (gs.length >= 2 && gs[1].length() != 0) {
                        writeGovernor(gs[1]);
                    }
                }
            }
        } catch (Exception e) {
            // no op
        }
    }

    @Override
    public final String toSettingsString() {
        // Same "frequency+governor" layout that applySettings parses; with no governor file the
        // string ends in "+".
        return getMaxFreq() + "+" +readGovernor();
    }
}
