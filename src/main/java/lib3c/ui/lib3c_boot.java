/*
 * Decides at boot whether saved CPU-related settings must be applied, applies them in the
 * background, and warns afterwards if they were skipped. isRequired checks the CPU mode, the GPU
 * boot preference and the stored boot profile. backgroundBoot applies the stored profile, then the
 * voltage, thermal and multi-core data from a VoltageProfile, guarded by marker files under
 * /data/local. It sets cpuSettingsSkipped, which postBoot reads to show the warning.
 * shutdownCleanup deletes the markers and is also run at the end of backgroundBoot, so
 * backgroundBoot must run before postBoot for the warning to reflect this boot.
 */
package lib3c.ui;

import android.content.Context;
import android.os.SystemClock;

import app.core.BootHandler;
import app.core.CpuHelper;
import app.core.FileFactory;
import app.core.MpConfigurator;
import app.core.MultiCoreConfig;
import app.core.Preferences;
import app.core.PreferencesEditor;
import app.core.ProfileEntry;
import app.core.SettingsStore;
import app.core.ThermalConfig;
import app.core.ThermalLevel;
import app.core.ThermalProfile;
import app.core.Toaster;
import app.core.VoltageProfile;
import app.core.VoltageStore;
import app.core.AppUtils;

import ccc71.st.cpu.R;

import java.io.File;

import lib3c.lib3c_root;

public class lib3c_boot implements BootHandler {
    /**
     * Only ever set to true, since nothing shown resets it, so one skip keeps the warning on for
     * every later postBoot on this instance.
     */
    private boolean cpuSettingsSkipped = false;

    @Override
    public boolean isRequired(Context context) {
        if (context == null) return false;
        
        // CPU settings applied at boot
        if (AppUtils.getCpuSettingsMode() != 0) return true;
        
        // GPU settings
        String ss = Preferences.getString(context.getResources().getString(R.string.PREFSKEY_GPU_BOOT), "0");
        // A non-numeric stored value makes parseInt throw NumberFormatException; only the value 1
        // counts as requiring boot work.
        int gpu_boot = Integer.parseInt(ss);
        if (gpu_boot == 1) return true;
        
        // Profile to apply at boot
        SettingsStore ds = new SettingsStore(context, 7);
        if (ds.getEntry() != null) {
            ProfileEntry p = ds.getEntry();
            if (p.screenOnSettings != null && !p.screenOnSettings.isEmpty()) {
                ds.close();
                return true;
            }
            if (p.screenOffSettings != null && !p.screenOffSettings.isEmpty()) {
                ds.close();
                return true;
            }
        }
        ds.close();
        
        // there's nothing to apply
        return false;
    }
    
    @Override
    public void preBoot(Context context) {
    }
    
    @Override
    public void backgroundBoot(Context context) {
        // a pending restore marker is removed and nothing else is applied
        File partial = new File("/data/system/cpu_restore");
        if (partial.exists()) {
            lib3c_root.deleteFile("/data/system/cpu_restore");
            return;
        }
        
        // get the profile to apply
        VoltageProfile profile = VoltageStore.loadProfile();
        
        SettingsStore ds = new SettingsStore(context, 0);
        ProfileEntry p = ds.getEntry();
        ds.close();
        // The stored entry's lastRun is passed as the profile to apply, after the watched profile
        // id is reset to -1 and committed.
        if (p != null) {
            long current = p.lastRun;
            PreferencesEditor editor = Preferences.getEditor();
            // force reset
            editor.putLong("prefskey.watch.profile.id", -1);
            Preferences.commit(editor);
            Preferences.applyProfile(context, current, false, false);
        }
        
        int cpu_boot = AppUtils.getVoltageBootMode(context);
        int mp_boot = AppUtils.getMultiCoreBootMode(context);
        int thermal_boot = AppUtils.getThermalBootMode(context);
        // The three modes are ORed together, and settings are applied only when the result is
        // exactly 1 or 3. For example, cpu 1 with mp 2 gives 3, cpu 1 alone gives 1, and mp 2
        // alone gives 2, which skips this block.
        if ((cpu_boot | mp_boot | thermal_boot) == 1 || (cpu_boot | mp_boot | thermal_boot) == 3) {
            // Settings are applied when no cpu_protection marker exists, or when the OR is 3 and
            // no cpu_failed marker exists; otherwise the skip flag is set. The marker is written
            // before applying and removed only by the cleanup after the sleep, so a run that stops
            // partway leaves it for the next boot to find.
            if (((cpu_boot | mp_boot | thermal_boot) == 3 && !FileFactory.getFile("/data/local/cpu_failed").exists()) || !FileFactory.getFile("/data/local/cpu_protection").exists()) {
                lib3c_root.writeFile("applied", "/data/local/cpu_protection", true);
                lib3c_root.chmod(true, false, "777", "/data/local/cpu_protection");
                // Each section needs its own mode to be exactly 1 and its stored data to be
                // present; the thermal and multi-core arrays must also be non-empty.
                if (cpu_boot == 1 && profile.voltages != null) {
                    if (CpuHelper.hasVoltageTable(context)) {
                        CpuHelper helper = new CpuHelper(context);
                        helper.ensureLoaded();
                        helper.applyVoltages((int[][]) profile.voltages);
                    }
                }
                if (thermal_boot == 1 && profile.thermalLevels != null && ((ThermalLevel[]) profile.thermalLevels).length != 0) {
                    ThermalConfig thermal = new ThermalConfig(context, 12);
                    if (profile.thermalEnabled != null) {
                        ThermalConfig.setEnabled((Boolean) profile.thermalEnabled);
                    }
                    try {
                        ThermalProfile tp = new ThermalProfile();
                        tp.levels = (ThermalLevel[]) profile.thermalLevels;
                        tp.pollMs = profile.interval;
                        thermal.applyProfiles(new ThermalProfile[] {tp});
                    } catch (Exception e) {
                        // A failure clears the stored thermal levels and saves the profile, so
                        // later boots skip this section.
                        profile.thermalLevels = null;
                        VoltageStore.saveProfile(profile);
                    }
                }
                if (mp_boot == 1 && profile.multiCoreConfig != null && ((int[]) profile.multiCoreConfig).length != 0) {
                    new MultiCoreConfig(context, 0);
                    try {
                        String configString = MultiCoreConfig.buildConfig((int[]) profile.multiCoreConfig);
                        MpConfigurator template = new MpConfigurator(configString, true);
                        template.run();
                    } catch (Exception e) {
                        // As with thermal, a failure drops the multi-core config from the saved
                        // profile.
                        profile.multiCoreConfig = null;
                        VoltageStore.saveProfile(profile);
                    }
                }
            } else {
                cpuSettingsSkipped = true;
            }
        }

        // a previous attempt failed
        if ((((cpu_boot | mp_boot | thermal_boot) == 2) || ((cpu_boot | mp_boot | thermal_boot) == 3)) && !FileFactory.getFile("/data/local/cpu_protection").exists() && !FileFactory.getFile("/data/local/cpu_extra_protection").exists() && FileFactory.getFile("/data/local/cpu_failed").exists()) {
            cpuSettingsSkipped = true;
        }
        
        // Blocks the calling thread for 10,000 ms before the markers are removed.
        SystemClock.sleep(10000);

        // remove the protection files once done
        if ((cpu_boot | mp_boot | thermal_boot) != 0) {
            shutdownCleanup(context);
        }
    }

    @Override
    public void postBoot(Context context) {
        // Warn if the CPU settings were not applied
        if (this.cpuSettingsSkipped) {
            Toaster.show(context, R.string.text_failed_cpu);
        }
    }

    @Override
    public void shutdownCleanup(Context context) {
        // Clean CPU protection
        if (FileFactory.getFile("/data/local/cpu_protection").exists()) lib3c_root.deleteFile("/data/local/cpu_protection");
        if (FileFactory.getFile("/data/local/cpu_extra_protection").exists()) lib3c_root.deleteFile("/data/local/cpu_extra_protection");
        if (FileFactory.getFile("/data/local/cpu_failed").exists()) lib3c_root.deleteFile("/data/local/cpu_failed");
    }
}
