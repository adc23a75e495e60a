/*
 * Selects one of several kernel feature toggles by an int code and gives SysfsControl that
 * feature's candidate sysfs paths and script name. SysfsControl then finds and caches the first
 * writable path. Each feature writes only to that single path. The fsync feature turns an Integer
 * or Boolean into the text its path expects; the other features pass data through unchanged.
 */
package lib3c.controls.sysfs;

import android.content.Context;

public final class SysfsFeatureControl extends SysfsControl {

	public static final int BLX = 0;
	public static final int DOUBLE_TAP = 1;
	public static final int FASTCHARGE = 2;
	public static final int FSYNC = 3;
	public static final int INTELLIPLUG = 4;
	public static final int SWEEP_SLEEP = 5;

	/**
	 * Read by getPaths, getScriptName and buildScript; it is still 0 while the parent constructor
	 * runs.
	 */
	public final int feature;

	public static final String[] sweepWakePaths = new String[]{
			"/sys/android_touch/sweep2wake",
			"/sys/devices/virtual/misc/touchwake/enabled",
			"/sys/android_key/sweep2wake"
	};

	public static final String[] sweepSleepPaths = new String[]{
			"/sys/android_touch/sweep2sleep",
			"/sys/android_key/sweep2sleep"
	};

	public static final String[] doubleTapPaths = new String[]{
			"/sys/android_touch/doubletap2wake",
			"/sys/android_key/doubletap2wake"
	};

	public static final String[] intelliPlugPaths = new String[]{
			"/sys/module/intelli_plug/parameters/intelli_plug_active"
	};

	public static final String[] fsyncPaths = new String[]{
			"/sys/module/sync/parameters/fsync_enabled",
			"/sys/kernel/dyn_fsync/Dyn_fsync_active",
			"/sys/devices/virtual/misc/fsynccontrol/fsync_enabled",
			"/sys/class/misc/fsynccontrol/fsync_enabled"
	};

	public static final String[] blxPaths = new String[]{
			"/sys/class/misc/battery/batterylifeextender/charging_limit",
			"/sys/devices/virtual/misc/batterylifeextender/charging_limit",
			"/sys/class/misc/batterylifeextender/charging_limit"
	};

	public static final String[] fastChargePaths = new String[]{
			"/sys/devices/platform/htc_battery/fast_charge",
			"/sys/kernel/fast_charge/force_fast_charge",
	};

	/**
	 *
	 * @param ctx context
	 * @param feature one of
	 *                SysfsFeatureControl.BLX
	 *                SysfsFeatureControl.DOUBLE_TAP
	 *                SysfsFeatureControl.FASTCHARGE
	 *                SysfsFeatureControl.FSYNC
	 *                SysfsFeatureControl.INTELLIPLUG
	 *                SysfsFeatureControl.SWEEP_SLEEP
	 *                any other value selects sweep to wake
	 */
	public SysfsFeatureControl(Context ctx, int feature) {
		// The parent constructor looked up the paths of feature 0: look them up for this feature
		super(ctx);
		this.feature = feature;
		// Clears the index the parent constructor found for feature 0 so that findPath searches
		// again. If this feature's script name is already cached, the cached index is taken as is.
		pathIndex = -1;
		findPath();
	}

	@Override
	public final boolean isSingleWrite() {
		// Each feature is only written to its first available path
		return true;
	}

	@Override
	public final String[] getPaths() {
		switch (feature) {
			case BLX:
				return blxPaths;
			case DOUBLE_TAP:
				return doubleTapPaths;
			case FASTCHARGE:
				return fastChargePaths;
			case FSYNC:
				return fsyncPaths;
			case INTELLIPLUG:
				return intelliPlugPaths;
			case SWEEP_SLEEP:
				return sweepSleepPaths;
			default:
				return sweepWakePaths;
		}
	}

	@Override
	public String buildScript(Object data) {
		switch (feature) {
			case FSYNC:
				// Checked here too so that no value is chosen when no path was found; the parent
				// would return an empty script anyway.
				if (pathIndex < 0)
					return "";

				// Toggle based on value, the first path takes 1/0, the others Y/N
				if (data instanceof Integer) {
					// pathIndex 0 gets Y or N and any later index gets 1 or 0. With only the
					// second path writable, Integer 5 becomes "1" and Boolean false becomes "0".
					if (((Integer)data) != 0) {
						return super.buildScript(pathIndex != 0 ? "1" : "Y");
					}
					return super.buildScript(pathIndex != 0 ? "0" : "N");
				}
				if (data instanceof Boolean) {
					if ((Boolean)data) {
						return super.buildScript(pathIndex != 0 ? "1" : "Y");
					}
					return super.buildScript(pathIndex != 0 ? "0" : "N");
				}
				// Any other type, including null, gives an empty script.
				return "";
			default: {
				// isSingleWrite is true, so a single value goes only to paths[pathIndex]. An
				// Object[] is still spread over paths from pathIndex on.
				return super.buildScript(data);
			}
		}
	}

	@Override
	public final String getScriptName() {
		switch (feature) {
			case BLX:
				return "99_at_blx";
			case DOUBLE_TAP:
				return "99_at_doubletap";
			case FASTCHARGE:
				return "99_at_fastcharge";
			case FSYNC:
				return "99_at_fsync";
			case INTELLIPLUG:
				return "99_at_intelliplug";
			case SWEEP_SLEEP:
				return "99_at_sweep_sleep";
			default:
				// Unknown feature codes also get this name, so they share the sweep-to-wake cache
				// entry.
				return "99_at_sweep";
		}
	}
}
