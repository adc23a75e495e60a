/*
 * Applies a ProfileEntry's screen-on settings to the device, one tweak at a time, each gated by
 * its own flag bit. For each tweak a fresh control object is built from the context and an index.
 * It applies the profile's value when the bit is set and the value is non-null, and restores
 * otherwise. A single call therefore either applies or restores every tweak, reading
 * screenOnSettings only. The CPU step differs: without its bit, it runs the voltage helper instead
 * of a restore, and it has no null check on the value.
 */
package app.core;

import android.content.Context;

import lib3c.controls.sysfs.SysfsFeatureControl;

public abstract class TweakApplier extends ModuleInit 
{
	public static boolean restoring;
	public static boolean enabled;

	/**
	 * Example: flags 0x410 with fast_charge_state set applies the CPU state and fast charge, and
	 * restores every other tweak.
	 */
	public static void applyProfile(final Context context, final ProfileEntry profileEntry) {
		// With bit 0x10 clear, applyVoltageInBackground is called with false rather than leaving
		// the CPU untouched.
		if ((profileEntry.flags & 0x10L) != 0x0L) {
			new CpuHelper(context).applyCpuState(context, profileEntry.screenOnSettings);
		}
		else {
			new CpuHelper(context).applyVoltageInBackground(context, false);
		}
		// KernelParamControl index 0 carries entropy (0x1000) and index 2 carries TCP congestion
		// (0x4000). Memory autokill limits (0x100) use the one-argument constructor.
		if ((profileEntry.flags & 0x1000L) != 0x0L && profileEntry.screenOnSettings.entropy != null) {
			new KernelParamControl(context, 0).apply(context, profileEntry.screenOnSettings.entropy);
		}
		else {
			new KernelParamControl(context, 0).restore(context);
		}
		if ((profileEntry.flags & 0x100L) != 0x0L && profileEntry.screenOnSettings.memory_autokill_limits != null) {
			new KernelParamControl(context).apply(context, profileEntry.screenOnSettings.memory_autokill_limits);
		}
		else {
			new KernelParamControl(context).restore(context);
		}
		// SysfsFeatureControl indexes: 2 fast charge (0x400), 4 intelli (0x80000), 6 s2w (0x200),
		// 5 s2s (0x100000), 0 blx (0x10000), 1 dt2w (0x20000), 3 fsync (0x8000).
		if ((profileEntry.flags & 0x400L) != 0x0L && profileEntry.screenOnSettings.fast_charge_state != null) {
			new SysfsFeatureControl(context, 2).apply(context, profileEntry.screenOnSettings.fast_charge_state);
		}
		else {
			new SysfsFeatureControl(context, 2).restore(context);
		}
		if ((profileEntry.flags & 0x80000L) != 0x0L && profileEntry.screenOnSettings.intelli_state != null) {
			new SysfsFeatureControl(context, 4).apply(context, profileEntry.screenOnSettings.intelli_state);
		}
		else {
			new SysfsFeatureControl(context, 4).restore(context);
		}
		if ((profileEntry.flags & 0x200L) != 0x0L && profileEntry.screenOnSettings.s2w_state != null) {
			new SysfsFeatureControl(context, 6).apply(context, profileEntry.screenOnSettings.s2w_state);
		}
		else {
			new SysfsFeatureControl(context, 6).restore(context);
		}
		if ((profileEntry.flags & 0x100000L) != 0x0L && profileEntry.screenOnSettings.s2s_state != null) {
			new SysfsFeatureControl(context, 5).apply(context, profileEntry.screenOnSettings.s2s_state);
		}
		else {
			new SysfsFeatureControl(context, 5).restore(context);
		}
		if ((profileEntry.flags & 0x10000L) != 0x0L && profileEntry.screenOnSettings.blx_state != null) {
			new SysfsFeatureControl(context, 0).apply(context, profileEntry.screenOnSettings.blx_state);
		}
		else {
			new SysfsFeatureControl(context, 0).restore(context);
		}
		if ((profileEntry.flags & 0x20000L) != 0x0L && profileEntry.screenOnSettings.dt2w_state != null) {
			new SysfsFeatureControl(context, 1).apply(context, profileEntry.screenOnSettings.dt2w_state);
		}
		else {
			new SysfsFeatureControl(context, 1).restore(context);
		}
		// BlockQueueTuning index 1 takes the read cache size (0x40) and index 0 the I/O scheduler
		// (0x80).
		if ((profileEntry.flags & 0x40L) != 0x0L && profileEntry.screenOnSettings.sd_read_cache_size != null) {
			new BlockQueueTuning(context, 1).apply(context, profileEntry.screenOnSettings.sd_read_cache_size);
		}
		else {
			new BlockQueueTuning(context, 1).restore(context);
		}
		if ((profileEntry.flags & 0x80L) != 0x0L && profileEntry.screenOnSettings.sd_io_scheduler != null) {
			new BlockQueueTuning(context, 0).apply(context, profileEntry.screenOnSettings.sd_io_scheduler);
		}
		else {
			new BlockQueueTuning(context, 0).restore(context);
		}
		if ((profileEntry.flags & 0x8000L) != 0x0L && profileEntry.screenOnSettings.fsync_state != null) {
			new SysfsFeatureControl(context, 3).apply(context, profileEntry.screenOnSettings.fsync_state);
		}
		else {
			new SysfsFeatureControl(context, 3).restore(context);
		}
		if ((profileEntry.flags & 0x4000L) != 0x0L && profileEntry.screenOnSettings.tcp_congestion != null) {
			new KernelParamControl(context, 2).apply(context, profileEntry.screenOnSettings.tcp_congestion);
		}
		else {
			new KernelParamControl(context, 2).restore(context);
		}
	}

	/**
	 * Passes null and 0 to ModuleInit. The class is abstract and is used only through its static
	 * members.
	 */
	protected TweakApplier() {
		super(null, 0);
	}
	
}
