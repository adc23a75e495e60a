/*
 * Pushes a CpuState profile onto the device and reads back live values for the same fields.
 * applyProfile writes CPU online state, governors and min/max frequencies, then GPU, thermal and
 * multi-core settings, each only when its field is non-null; bits 0x10 and 0x20 of the profile id
 * suppress the CPU and GPU sections. postApplyProfile writes per-core screen-off max frequencies
 * on devices that support them. saveLiveProfile reads only the fields the target sets, choosing
 * between per-core and single fields in the same order applyProfile does.
 */
package lib3c.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.ArrayUtils;
import app.core.ChartHelper;
import app.core.CpuHelper;
import app.core.CpuState;
import app.core.GpuControl;
import app.core.MapBuilder;
import app.core.ModuleInit;
import app.core.MpConfigurator;
import app.core.MultiCoreConfig;
import app.core.ProfileHandler;
import app.core.ProfileTarget;
import app.core.ThermalConfig;
import app.core.ThermalLevel;
import app.core.ThermalProfile;

import lib3c.lib3c_root;

/**
 * Applies a CpuState profile to the device and captures the live values of the fields a profile sets.
 */
public class lib3c_app_profiles implements ProfileHandler {
    @SuppressWarnings("unused")
    @Override
    public void delayedAction(Context context, Intent intent) {
    }

    @SuppressLint("InlinedApi")
    private void applyDelayedNetworkOff(Context context, ProfileTarget use, Boolean onWifi, Boolean onBluetooth, Boolean onData, int delayInSecondsAfterScreenOff) {
    }

    @Override
    public void postProfile(Context context, final long profileId, String profileName) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void applyProfile(Context context, CpuState profile, final long profileId, final boolean isWakeUpProfile) {
        // Bit 0x10 skips the whole CPU section and bit 0x20 skips the GPU section below; for
        // example id 0x30 leaves only thermal and multi-core settings, which no id bit suppresses.
        if ((profileId & 0x10L) == 0) {
            // Created at most once, only when some CPU field is set, and before the static
            // CpuHelper calls that follow.
            CpuHelper cpu = null;
            if (profile.cpu_online != null) {
                cpu = new CpuHelper(context);
                // The loop starts at 1, so core 0 is never switched, and a null entry leaves that
                // core alone.
                for (int ix = 1; ix < profile.cpu_online.length; ix++) {
                    if (profile.cpu_online[ix] != null) {
                        // A value of 0 only makes the core's online node writable, without
                        // changing its state.
                        if (profile.cpu_online[ix] == 0)
                            lib3c_root.chmod(true, false, "666", MapBuilder.join(ix, "/sys/devices/system/cpu/cpu", "/online"));
                        else {
                            // Only 2 brings a core online; any other non-zero value, such as 1,
                            // takes it offline.
                            boolean online = profile.cpu_online[ix] == 2;
                            CpuHelper.setCpuOnline(ix, online);
                        }
                    }
                }
            }
            // A per-core governor array takes precedence over the single governor, and the same
            // precedence holds for min and max frequencies below.
            if (profile.cpu_governors != null) {
                if (cpu == null)
                    cpu = new CpuHelper(context);
                String[] output = profile.cpu_governors;
                // Capped at the core count: with 8 cores and 4 entries only cores 0 to 3 change,
                // and null entries are skipped.
                int max = Math.min(CpuHelper.getCpuCount(), output.length);
                for (int i = 0; i < max; i++) {
                    String gov = output[i];
                    if (gov != null) {
                        CpuHelper.setGovernor(i, context, gov);
                    }
                }
            } else if (profile.cpu_governor != null) {
                if (cpu == null)
                    cpu = new CpuHelper(context);
                CpuHelper.setGovernorAll(context, profile.cpu_governor);
            }
            if (profile.cpu_min_frequencies != null) {
                if (cpu == null)
                    cpu = new CpuHelper(context);
                // Not capped at the core count; a null or 0 entry leaves that core's minimum
                // unchanged.
                int max = profile.cpu_min_frequencies.length;
                for (int i = 0; i < max; i++) {
                    if (profile.cpu_min_frequencies[i] != null && profile.cpu_min_frequencies[i] != 0) {
                        CpuHelper.setMinFreq(i, profile.cpu_min_frequencies[i]);
                    }
                }
            } else if (profile.cpu_min_frequency != null) {
                if (cpu == null)
                    cpu = new CpuHelper(context);
                CpuHelper.setMinFreqAll(profile.cpu_min_frequency);
            }
            if (profile.cpu_max_frequencies != null) {
                if (cpu == null)
                    cpu = new CpuHelper(context);
                int max = profile.cpu_max_frequencies.length;
                for (int i = 0; i < max; i++) {
                    if (profile.cpu_max_frequencies[i] != null && profile.cpu_max_frequencies[i] != 0) {
                        // On devices with screen-off max support, a non-wake-up profile leaves the
                        // max frequency alone; postApplyProfile writes the screen-off limit
                        // instead.
                        if (!CpuHelper.screenOffMaxSupport || isWakeUpProfile)
                            CpuHelper.setMaxFreq(i, profile.cpu_max_frequencies[i]);
                    }
                }
            } else if (profile.cpu_max_frequency != null) {
                if (cpu == null)
                    cpu = new CpuHelper(context);
                if (!CpuHelper.screenOffMaxSupport || isWakeUpProfile)
                    CpuHelper.setMaxFreqAll(profile.cpu_max_frequency);
            }
        }
        if ((profile.gpu_configs != null) && (profileId & 0x20L) == 0) {
            // Run before gpuCount, gpuSupported and gpuClasses are read below.
            ModuleInit.init();
            ChartHelper.hasGpu();
            String[] output = profile.gpu_configs;
            GpuControl[] gpus = new GpuControl[ChartHelper.gpuCount];
            // Packs instances of the supported GPU classes into consecutive slots, so output[i]
            // goes to the i-th supported GPU: with support flags true, false, true, config 0 goes
            // to the first class and config 1 to the third. A class that fails to instantiate is
            // skipped without advancing j, which shifts later GPUs down and leaves a null slot at
            // the end.
            for (int ix = 0, j = 0; ix < ChartHelper.gpuSupported.length; ix++) {
                if (ChartHelper.gpuSupported[ix]) {
                    Class<? extends GpuControl> clazz = ChartHelper.gpuClasses[ix];
                    GpuControl instance = null;
                    try {
                        instance = clazz.newInstance();
                    } catch (Exception e) {
                        Log.e("3c.control", "Failed to instantiate gpu interface " + clazz.getName(), e);
                    }
                    if (instance != null)
                        gpus[j++] = instance;
                }
            }
            // Extra configs or extra GPUs are ignored, and null slots are skipped.
            int max = Math.min(gpus.length, output.length);
            for (int i = 0; i < max; i++) {
                if (gpus[i] != null) {
                    gpus[i].applySettings(output[i]);
                }
            }
        }
        if (profile.thermals != null) {
            ThermalConfig control = new ThermalConfig(context, 12);
            // Levels are joined by '+'; saveLiveProfile builds such a string.
            String[] values = ArrayUtils.split(profile.thermals, '+');
            ThermalLevel[] levels = new ThermalLevel[values.length];
            for (int i = 0; i < values.length; i++) {
                try {
                    // If creating or parsing a level throws, the slot keeps whatever was assigned
                    // before the failure, which is null when creation failed.
                    levels[i] = ThermalLevel.class.newInstance();
                    levels[i].parse(values[i]);
                } catch (Exception e) {
                    // Ignore invalid entries
                }
            }
            // All parsed levels go into a single ThermalProfile with id -1, which is applied on
            // its own.
            ThermalProfile[] profiles = new ThermalProfile[1];
            profiles[0] = new ThermalProfile();
            profiles[0].levels = levels;
            profiles[0].id = -1;
            control.applyProfiles(profiles);
        }
        if (profile.mp_config != null) {
            // Reset to values from profile
            MultiCoreConfig multiCoreConfig = new MultiCoreConfig(context, 0);
            // The stored mp_config string is turned back into a configuration and run immediately.
            MpConfigurator configurator = new MpConfigurator(MultiCoreConfig.buildConfig(profile.mp_config), true);
            configurator.run();
        }
    }

    @Override
    public void postApplyProfile(Context context, CpuState profile) {
        // Support screen off
        CpuHelper cpu = new CpuHelper(context);
        // Nothing is written without screen-off max support, and here the single cpu_max_frequency
        // takes precedence over the per-core array, the reverse of applyProfile.
        if (CpuHelper.screenOffMaxSupport) {
            if (profile.cpu_max_frequency != null) {
                String output = String.valueOf(profile.cpu_max_frequency);
                String file = "/sys/devices/system/cpu/cpu0/cpufreq/screen_off_max_freq";
                lib3c_root.chmod(true, false, "666", file);
                lib3c_root.writeFile(output, file, true);
                // Each core's path is made by replacing cpu0 in the core 0 path; for example core
                // 2 writes /sys/devices/system/cpu/cpu2/cpufreq/screen_off_max_freq, and the node
                // is made writable before every write.
                if (CpuHelper.cpuCount > 1) {
                    for (int ix = 1; ix < CpuHelper.cpuCount; ix++) {
                        file = "/sys/devices/system/cpu/cpu0/cpufreq/screen_off_max_freq".replace("cpu0", "cpu" + ix);
                        lib3c_root.chmod(true, false, "666", file);
                        lib3c_root.writeFile(output, file, true);
                    }
                }
            } else if (profile.cpu_max_frequencies != null) {
                // A limit is written for each non-null, non-zero entry, and the index is not
                // capped at the core count.
                for (int i = 0; i < profile.cpu_max_frequencies.length; i++) {
                    if ((profile.cpu_max_frequencies[i] != null) && (profile.cpu_max_frequencies[i] != 0)) {
                        // Override screen off value for frequency with this value
                        String output = String.valueOf(profile.cpu_max_frequencies[i]);
                        // Set screen off value
                        String file = "/sys/devices/system/cpu/cpu0/cpufreq/screen_off_max_freq".replace("cpu0", "cpu" + i);
                        lib3c_root.chmod(true, false, "666", file);
                        lib3c_root.writeFile(output, file, false);
                    }
                }
            }
        }
    }

    @Override
    public CpuState saveLiveProfile(Context context,
            CpuState target) {
        // Only fields the target sets are filled; all others stay as new CpuState(null) leaves
        // them.
        CpuState live = new CpuState(null);
        // Save all profile information
        CpuHelper cpu = null;

        // Per-core governors are read when the target has them; otherwise a single governor is
        // read from core 0.
        if (target.cpu_governors != null) {
            cpu = new CpuHelper(context);
            live.cpu_governors = CpuHelper.getGovernorsPerCpu();
        } else if (target.cpu_governor != null) {
            cpu = new CpuHelper(context);
            live.cpu_governor = CpuHelper.getGovernor(0);
        }
        if (target.cpu_min_frequencies != null) {
            if (cpu == null)
                cpu = new CpuHelper(context);
            int max = target.cpu_min_frequencies.length;
            // Same length as the target array; slots where the target holds null or 0 stay null,
            // so applyProfile skips those cores when this result is applied.
            live.cpu_min_frequencies = new Integer[max];
            for (int i = 0; i < max; i++) {
                if (target.cpu_min_frequencies[i] != null && target.cpu_min_frequencies[i] != 0) {
                    live.cpu_min_frequencies[i] = CpuHelper.getMinFreq(i);
                }
            }
        } else if (target.cpu_min_frequency != null) {
            if (cpu == null)
                cpu = new CpuHelper(context);
            // The single minimum is read from core 0 only, and the single maximum below is read
            // the same way.
            live.cpu_min_frequency = CpuHelper.getMinFreq(0);
        }
        if (target.cpu_max_frequencies != null) {
            if (cpu == null)
                cpu = new CpuHelper(context);
            int max = target.cpu_max_frequencies.length;
            live.cpu_max_frequencies = new Integer[max];
            for (int i = 0; i < max; i++) {
                if (target.cpu_max_frequencies[i] != null && target.cpu_max_frequencies[i] != 0) {
                    live.cpu_max_frequencies[i] = CpuHelper.getMaxFreq(i);
                }
            }
        } else if (target.cpu_max_frequency != null) {
            if (cpu == null)
                cpu = new CpuHelper(context);
            live.cpu_max_frequency = CpuHelper.getMaxFreq(0);
        }
        if (target.gpu_configs != null) {
            live.gpu_configs = ChartHelper.getConfigs();
        }
        if (target.thermals != null) {
            ThermalConfig config = new ThermalConfig(context, 12);
            // Only the first thermal profile is read. Each level is written as
            // index-high-low-freq-scaled, with scaled as 1 or 0 and levels joined by '+', so two
            // levels give for example 0-80-70-1200000-1+1-90-80-900000-0.
            ThermalProfile[] profiles = config.readConfig();
            ThermalLevel[] levels = profiles[0].levels;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < levels.length; i++) {
                ThermalLevel l = levels[i];
                builder.append(i + "-" + l.high + "-" +
                                l.low + "-" + l.freq + "-" + (l.scaled ? 1 : 0));
                if (i < levels.length - 1)
                    builder.append('+');
            }
            live.thermals = builder.toString();
        }
        if (target.mp_config != null) {
            MultiCoreConfig multiCoreConfig = new MultiCoreConfig(context, 0);
            live.mp_config = MultiCoreConfig.readConfig();
        }
        if (target.cpu_online != null) {
            if (cpu == null)
                cpu = new CpuHelper(context);
            // Unlike applyProfile, index 0 is read too whenever the target holds a non-null entry
            // there.
            live.cpu_online = new Integer[target.cpu_online.length];
            for (int i = 0; i < target.cpu_online.length; i++) {
                if (target.cpu_online[i] != null) {
                    live.cpu_online[i] = CpuHelper.getCpuOnlineState(i);
                }
            }
        }

        return live;
    }
}
