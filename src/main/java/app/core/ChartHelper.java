/*
 * Detects which GPU control classes apply to this device and hands out instances of them. The
 * static hasGpu runs once under the class lock: it instantiates each class in gpuClasses, asks
 * isSupported, then publishes gpuCount and gpuSupported. Every other method calls hasGpu first, so
 * both fields are set when they read them. The static helpers report names, the first match or
 * settings strings; an instance made for a screen keeps its own control objects in configs.
 */
package app.core;

import android.util.Log;

/**
 * Finds the GPU interfaces of the device: each {@link GpuControl} class is asked whether its files
 * are there. The first call detects; later calls answer from what it found.
 */
public final class ChartHelper {
    /** The GPU interfaces the app knows, most specific first. */
    @SuppressWarnings("unchecked")
    public static final Class<? extends GpuControl>[] gpuClasses = new Class[] {
            Exynos3dGpuControl.class,
            MaliGpuControl.class,
            GpuFreqControl2.class
    };
    /** Per entry of gpuClasses, true when that interface's files are on the device; null until detected. */
    public static boolean[] gpuSupported = null;
    /** How many entries of gpuSupported are true. */
    public static int gpuCount = 0;

    private ChartHelper() {
    }

    /** Detects the GPU interfaces on the first call; true when the device has at least one. */
    public static synchronized boolean hasGpu() {
        // Only the first call detects. gpuCount is stored before gpuSupported, so a non-null
        // gpuSupported always comes with its count.
        if (gpuSupported == null) {
            boolean[] supported = new boolean[gpuClasses.length];
            int count = 0;
            for (int i = 0; i < gpuClasses.length; i++) {
                try {
                    // A class that can't be made, or whose check throws, is logged, and its slot
                    // stays false, so it counts as unsupported.
                    supported[i] = gpuClasses[i].newInstance().isSupported();
                } catch (Exception e) {
                    Log.e("3c.control", "Failed to instantiate gpu interface " + gpuClasses[i].getName(), e);
                }
                if (supported[i]) {
                    count++;
                }
            }
            gpuCount = count;
            gpuSupported = supported;
        }
        return gpuCount != 0;
    }

    /** The names of the GPU interfaces found, e.g. "Exynos3D", or "none". */
    public static String getGpuInfo() {
        hasGpu();
        StringBuilder info = new StringBuilder();
        for (int i = 0; i < gpuClasses.length; i++) {
            if (gpuSupported[i]) {
                try {
                    String name = gpuClasses[i].newInstance().getName();
                    // The separator is added only once info holds a name; example: with the first
                    // and third classes found, the result is "A, C" with no leading comma.
                    info.append(info.length() != 0 ? ", " : "").append(name);
                } catch (Exception e) {
                    Log.e("3c.control", "Failed to instantiate gpu interface " + gpuClasses[i].getName(), e);
                }
            }
        }
        return info.length() != 0 ? info.toString() : "none";
    }

    /** The first GPU interface found on the device, as a new instance; null when there is none. */
    public static GpuControl getGpuControl() {
        hasGpu();
        // A supported class that fails to instantiate here is skipped, and the next supported one
        // is tried.
        for (int i = 0; i < gpuClasses.length; i++) {
            if (gpuSupported[i]) {
                try {
                    return gpuClasses[i].newInstance();
                } catch (Exception e) {
                    Log.e("3c.control", "Failed to instantiate gpu interface " + gpuClasses[i].getName(), e);
                }
            }
        }
        return null;
    }

    /**
     * The settings string of each GPU interface found, in the order of gpuClasses, packed as
     * profiles keep them (gpu_configs): an interface that can't be made takes no slot.
     */
    public static String[] getConfigs() {
        hasGpu();
        // Sized from gpuCount, so there is one slot per supported class even if some fail to
        // instantiate below.
        String[] configs = new String[gpuCount];
        for (int i = 0, j = 0; i < gpuClasses.length; i++) {
            if (gpuSupported[i]) {
                try {
                    configs[j] = gpuClasses[i].newInstance().toSettingsString();
                    // j advances only on success, so failures leave null slots at the end;
                    // example: with two supported classes and the first failing, the result is
                    // {second's string, null}.
                    j++;
                } catch (Exception e) {
                    Log.e("3c.control", "Failed to instantiate gpu interface " + gpuClasses[i].getName(), e);
                }
            }
        }
        return configs;
    }

    /** The context of the screen that made this helper. */
    public android.content.Context context;
    /** The GPU interfaces found, one instance each in the order of gpuClasses; null until getControls. */
    public GpuControl[] configs;
    /** The GPU boot script, run at boot by the ROM's init.d support. */
    public final String rootContext = ModuleInit.getScriptDirectory() + "99_at_gpu";

    /** A helper for a screen: its GPU interfaces, and its GPU boot script at rootContext. */
    public ChartHelper(android.content.Context context) {
        this.context = context;
    }

    /**
     * The GPU interfaces found, made on the first call and kept in configs; an interface that can't
     * be made is left null.
     */
    public GpuControl[] getControls() {
        // Detection and instantiation happen once per helper; later calls return the same array
        // and the same instances.
        if (configs == null) {
            hasGpu();
            GpuControl[] controls = new GpuControl[gpuCount];
            // Unlike getConfigs, j advances even when instantiation fails, so slots follow the
            // supported classes in order and a failed one stays null in its own place.
            for (int i = 0, j = 0; i < gpuClasses.length; i++) {
                if (gpuSupported[i]) {
                    try {
                        controls[j] = gpuClasses[i].newInstance();
                    } catch (Exception e) {
                        Log.e("3c.control", "Failed to instantiate gpu interface " + gpuClasses[i].getName(), e);
                    }
                    j++;
                }
            }
            configs = controls;
        }
        return configs;
    }
}
