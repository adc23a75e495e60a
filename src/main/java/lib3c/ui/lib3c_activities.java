/*
 * Activity start-up hooks that name no main or popup activity class. Background initialisation
 * sets up root access, probes CPU, thermal, multi-core and GPU capabilities, creates block-queue
 * and sysfs feature controls, and finally initialises preferences.
 */
package lib3c.ui;

import android.content.Context;
import android.util.Log;

import app.core.ActivityHooks;
import app.core.ActivityHost;
import app.core.BlockQueueTuning;
import app.core.ChartHelper;
import app.core.CpuHelper;
import app.core.ModuleInit;
import app.core.MultiCoreConfig;
import app.core.Preferences;
import app.core.ThermalConfig;

import lib3c.controls.sysfs.SysfsFeatureControl;
import lib3c.lib3c_root;

public class lib3c_activities implements ActivityHooks {
    @SuppressWarnings("WeakerAccess")
    @Override
    public Class<?> getMainActivityClass() {
        return null;
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public Class<?> getMainActivityPopupClass() {
        return null;
    }

    @Override
    public void initBackground(ActivityHost activity) {
        // The steps run in order, and an exception at any point is logged and skips everything
        // after it, Preferences.init included.
        try {
            Context context = activity.getApplicationContext();
            // Root setup comes before every probe, and lib3c_root.refresh runs after the CPU,
            // thermal and multi-core probes.
            lib3c_root.setup();

            // Any return values of these probes are ignored here.
            CpuHelper.hasVoltageControl(context);
            CpuHelper.hasTemperatureSensor(context);
            CpuHelper.hasTimeInState();
            CpuHelper.hasVoltageTable(context);
            ThermalConfig.isAvailable();
            MultiCoreConfig.isSupported();
            lib3c_root.refresh();
            ModuleInit.init();
            ChartHelper.hasGpu();
            ChartHelper.hasGpu();

            new BlockQueueTuning(context, 1);
            new BlockQueueTuning(context, 0);
            new SysfsFeatureControl(context, 3);

            // Init preferences
            Preferences.init(context);
        } catch (Exception e) {
            Log.e("3c.app.cpu", "Initialization failed", e);
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void postInit(ActivityHost activity) {
    }
}
