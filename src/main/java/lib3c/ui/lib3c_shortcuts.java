/*
 * Supplies this CPU app's shortcut catalogue. getAllShortcuts builds every launchable entry, and
 * isRequirementFullfilled decides whether an entry is usable by testing its requires bit flags
 * against root, GPU, thermal, multi-core, time-in-state and voltage support. External entries name
 * another package's activity by a package and class path string; internal entries name one of this
 * app's activity classes, with an optional extra key and value. The getShortcutFor* methods map
 * app areas to shortcut ids, and the three launch hooks return null or false without doing
 * anything.
 */
package lib3c.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.ChartHelper;
import app.core.CpuHelper;
import app.core.MapBuilder;
import app.core.ModuleInit;
import app.core.MultiCoreConfig;
import app.core.PackageNames;
import app.core.ShortcutItem;
import app.core.ShortcutProvider;
import app.core.ThermalConfig;

import ccc71.st.cpu.R;
import ccc71.st.cpu.settings;

import lib3c.app.cpu_manager.activities.cpu_tabs;
import lib3c.app.cpu_manager.fragments.cpu_popup;
import lib3c.lib3c_root;
import lib3c.ui.activities.tweak_overlay;
import lib3c.ui.profiles.at_profile_selection;
import lib3c.widgets.lib3c_widgets_activity;

public class lib3c_shortcuts implements ShortcutProvider {
	/**
	 * Shortcut type ids. getAllShortcuts also uses bare literals (23, 27, 35, 38, 44) and the
	 * constants declared further down (33, 75, 82, 109) as ids, so a new id must avoid all of
	 * these as well as the ones here.
	 */
	private static final int SHORTCUT_MAIN = 0;
	private static final int SHORTCUT_SETTINGS = 1;
	private static final int SHORTCUT_EXTERNAL_TR = 2;
	private static final int SHORTCUT_EXTERNAL_TE = 3;
	private static final int SHORTCUT_EXTERNAL_LR = 4;
	private static final int SHORTCUT_EXTERNAL_TM = 5;
	private static final int SHORTCUT_EXTERNAL_SB = 6;
	private static final int SHORTCUT_EXTERNAL_E = 7;
	private static final int SHORTCUT_EXTERNAL_KT = 8;
	private static final int SHORTCUT_EXTERNAL_BM = 9;
	private static final int SHORTCUT_EXTERNAL_BMP = 10;
	private static final int SHORTCUT_EXTERNAL_BS = 11;
	private static final int SHORTCUT_SUMMARY = 18;
	private static final int SHORTCUT_CPU_TIMES = 19;
	private static final int SHORTCUT_GRAPHICS = 20;
	private static final int SHORTCUT_SD = 22;
	private static final int SHORTCUT_CPU = 42;
	private static final int SHORTCUT_GPU = 43;
	private static final int SHORTCUT_DEV_PROFILER = 60;


    /**
     * Returns null for any input, so no result intent is produced for any shortcut.
     */
    @Override
	public Intent getIntentForResult(Context context, ShortcutItem item, int code, Intent data, int type, int id) {
		return null;
	}

    /**
     * Returns false for every shortcut without starting anything.
     */
    @Override
	public boolean startActivityForShortcut(Activity activity, ShortcutItem item, Intent intent) {
		return false;
	}

	/**
	 * Returns false for every request without starting anything.
	 */
	@Override
	public boolean startFollowUpActivityForResult(Activity activity, ShortcutItem item, int requestCode, Intent intent) {
		return false;
	}
	
	// Now the shortcuts definitions

	private static final int SHORTCUT_REFRESH_WIDGETS = 33;
	private static final int SHORTCUT_TOGGLE_OVERLAY = 109;
	private static final int SHORTCUT_SET_PROFILE = 75;
	private static final int SHORTCUT_PROFILE_CHOICE = 82;

	@Override
    public ShortcutItem[] getAllShortcuts() {
		// Unlike the other external entries, this one is filled field by field, which sets primary
		// to true, custom to false, a fixed label and an empty summary. Its path follows the same
		// form as the entries below: a PackageNames package name, then a slash and the activity
		// class name.
		String kernelTweakerPath = MapBuilder.appendAndBuild(new StringBuilder(), PackageNames.kernelTweakerPackage, "/lib3c.app.kernel_tweaker.activities.at_tweaks");
		ShortcutItem kernelTweaker = new ShortcutItem();
		kernelTweaker.type = SHORTCUT_EXTERNAL_KT;
		kernelTweaker.path = kernelTweakerPath;
		kernelTweaker.extra = 0;
		kernelTweaker.primary = true;
		kernelTweaker.custom = false;
		kernelTweaker.label = "System Manager";
		kernelTweaker.summary = "";
		// Entries are grouped as external activities, then the app's own screens, then a separator
		// entry (type -1, no class, only a label), then the popup-style entries, with settings
		// last. The cpu_tabs entries share the extra key "ccc71.at.cpu_id" and carry different
		// values for it (summary, graphics, cpu, gpu, times, volt, govs, thermald, mpd, profiler).
		// The argument after that value holds the REQUIRES_* flags, for example REQUIRES_ROOT +
		// REQUIRES_THERMAL = 128 + 8 = 136.
		return new ShortcutItem[]{
				// external activities to start with intents
				new ShortcutItem(SHORTCUT_EXTERNAL_TM, MapBuilder.appendAndBuild(new StringBuilder(), PackageNames.taskManagerPackage, "/lib3c.app.task_manager.activities.task_manager")),
				new ShortcutItem(SHORTCUT_EXTERNAL_TR, MapBuilder.appendAndBuild(new StringBuilder(), PackageNames.taskRecorderPackage, "/lib3c.app.task_recorder.activities.recordings_list")),
				new ShortcutItem(SHORTCUT_EXTERNAL_BM, MapBuilder.appendAndBuild(new StringBuilder(), PackageNames.atPackage, "/ccc71.at.activities.battery.at_batt_tabs")),
				new ShortcutItem(SHORTCUT_EXTERNAL_BS, MapBuilder.appendAndBuild(new StringBuilder(), PackageNames.bsPackage, "/ccc71.bs.bs_activity")),
				new ShortcutItem(SHORTCUT_EXTERNAL_E, MapBuilder.appendAndBuild(new StringBuilder(), PackageNames.explorerPackage, "/lib3c.app.explorer.explorer")),
				new ShortcutItem(SHORTCUT_EXTERNAL_SB, MapBuilder.appendAndBuild(new StringBuilder(), PackageNames.sbPackage, "/ccc71.sb.activities.main")),
				new ShortcutItem(SHORTCUT_EXTERNAL_TE, MapBuilder.appendAndBuild(new StringBuilder(), PackageNames.terminalPackage, "/lib3c.app.terminal.activities.terminal")),
				new ShortcutItem(SHORTCUT_EXTERNAL_LR, MapBuilder.appendAndBuild(new StringBuilder(), PackageNames.logReaderPackage, "/lib3c.app.log_reader.logreader")),
				kernelTweaker,
				// then the app's own activities
				new ShortcutItem(true, SHORTCUT_MAIN, cpu_tabs.class, R.mipmap.ic_launcher, null, null, 0, R.string.text_shortcut_open_cpu, R.string.activity_cpu, R.drawable.holo_cpu, R.drawable.holo_cpu_light),
				new ShortcutItem(false, SHORTCUT_SUMMARY, cpu_tabs.class, R.drawable.shortcut_cpu, "ccc71.at.cpu_id", "summary", 0, R.string.text_summary, R.string.text_summary, R.drawable.content_paste, R.drawable.content_paste_light),
				new ShortcutItem(false, SHORTCUT_GRAPHICS, cpu_tabs.class, R.drawable.shortcut_graphic, "ccc71.at.cpu_id", "graphics", 0, R.string.text_graphics, R.string.text_graphics, R.drawable.holo_histo, R.drawable.holo_histo_light),
				new ShortcutItem(false, SHORTCUT_CPU, cpu_tabs.class, R.drawable.shortcut_history, "ccc71.at.cpu_id", "cpu", 0, R.string.text_shortcut_open_cpu_one_click, R.string.text_open_cpu_one_click, R.drawable.holo_cpu, R.drawable.holo_cpu_light),
				new ShortcutItem(false, SHORTCUT_GPU, cpu_tabs.class, R.drawable.shortcut_gpu, "ccc71.at.cpu_id", "gpu", REQUIRES_GPU, R.string.text_shortcut_open_gpu, R.string.text_open_gpu, R.drawable.holo_memory, R.drawable.holo_memory_light),
				new ShortcutItem(false, SHORTCUT_CPU_TIMES, cpu_tabs.class, R.drawable.shortcut_cpu_times, "ccc71.at.cpu_id", "times", REQUIRES_TIMES, R.string.text_shortcut_open_cpu_times, R.string.text_open_cpu_times, R.drawable.ic_action_data_usage, R.drawable.ic_action_data_usage_light),
				new ShortcutItem(false, 23, cpu_tabs.class, R.drawable.shortcut_voltage, "ccc71.at.cpu_id", "volt", REQUIRES_VOLTAGES, R.string.text_shortcut_open_voltage, R.string.text_open_voltage, R.drawable.ic_pulse, R.drawable.ic_pulse_light),
				new ShortcutItem(false, 35, cpu_tabs.class, R.drawable.shortcut_cpu_govs, "ccc71.at.cpu_id", "govs", REQUIRES_ROOT, R.string.text_shortcut_open_cpu_govs, R.string.text_open_cpu_govs, R.drawable.content_paste, R.drawable.content_paste_light),
				new ShortcutItem(false, 38, cpu_tabs.class, R.drawable.shortcut_cpu_thermal, "ccc71.at.cpu_id", "thermald", REQUIRES_ROOT + REQUIRES_THERMAL, R.string.text_shortcut_open_cpu_thermald, R.string.text_open_cpu_thermald, R.drawable.ic_temp, R.drawable.ic_temp_light),
				new ShortcutItem(false, 44, cpu_tabs.class, R.drawable.shortcut_mp, "ccc71.at.cpu_id", "mpd", REQUIRES_MP + REQUIRES_ROOT, R.string.text_shortcut_open_cpu_mp, R.string.text_open_cpu_mp, R.drawable.collections_view_as_grid, R.drawable.collections_view_as_grid_light),
				new ShortcutItem(false, SHORTCUT_DEV_PROFILER, cpu_tabs.class, R.drawable.shortcut_profiler, "ccc71.at.cpu_id", "profiler", 0, R.string.text_device_profiler, R.string.text_open_device_profiler, R.drawable.ic_action_settings, R.drawable.ic_action_settings_light),
				new ShortcutItem(true, -1, null, 0, null, null, 0, 0, R.string.text_shortcut_separator_popups, 0, 0),
				new ShortcutItem(false, SHORTCUT_REFRESH_WIDGETS, lib3c_widgets_activity.class, R.drawable.shortcut_refresh_widgets, "lib3c_widgets_update", null, 0, R.string.text_refresh, R.string.text_refresh_widget, R.drawable.av_replay, R.drawable.av_replay_light),
				new ShortcutItem(false, SHORTCUT_PROFILE_CHOICE, at_profile_selection.class, R.drawable.shortcut_profiler, null, null, 0, R.string.text_shortcut_select_profile, R.string.text_select_profile, R.drawable.ic_action_settings, R.drawable.ic_action_settings_light),
				new ShortcutItem(false, SHORTCUT_SET_PROFILE, at_profile_selection.class, R.drawable.shortcut_profiler, "ccc71.at.profile.shortcut", null, 1, R.string.text_shortcut_select_profile, R.string.text_set_profile, R.drawable.ic_action_settings, R.drawable.ic_action_settings_light),
				new ShortcutItem(false, 27, cpu_popup.class, R.drawable.shortcut_cpu, null, null, 0, R.string.text_shortcut_cpu_popup, R.string.text_cpu_popup, R.drawable.holo_cpu, R.drawable.holo_cpu_light),
				new ShortcutItem(false, SHORTCUT_TOGGLE_OVERLAY, tweak_overlay.class, R.drawable.av_drag_vertical, "lib3c.overlay.toggle", null, 0, R.string.prefs_overlay_widget, R.string.prefs_overlay_widget_toggle, R.drawable.av_drag_vertical, R.drawable.av_drag_vertical_light),
				new ShortcutItem(true, SHORTCUT_SETTINGS, settings.class, R.drawable.shortcut_settings, null, null, 0, R.string.menu_settings, R.string.menu_settings, R.drawable.ic_action_settings, R.drawable.ic_action_settings_light)
		};
	}
	
	
	
	//
	// Shortcuts higher level definitions
	//

	public int getShortcutForMain() {
		// 0 is the same id as SHORTCUT_MAIN, and so is the 0 returned by each of the other getters
		// below.
		return 0;
	}
	
	public int getShortcutForCPU() {
		return SHORTCUT_CPU;
	}
	
	public int getShortcutForTweaksSD() {
		return SHORTCUT_SD;
	}
	
	public int getShortcutForTweaksMEM() {
		return 0;
	}
	
	public int getShortcutForScheduler() {
		return 0;
	}
	
	public int getShortcutForFirewall() {
		return 0;
	}
	
	public int getShortcutForApps() {
		return 0;
	}
	
	public int getShortcutForAnalyzer() {
		return 0;
	}

	// Now the checks definitions

	final private static int REQUIRES_NOTHING = 0;
	/**
	 * Each flag is a distinct power of two, so adding flags together, as getAllShortcuts does,
	 * gives the same value as OR-ing them.
	 */
	final private static int REQUIRES_VOLTAGES = 2;
	final private static int REQUIRES_TIMES = 4;
	final private static int REQUIRES_THERMAL = 8;
	final private static int REQUIRES_GPU = 16;
	final private static int REQUIRES_MP = 32;
	final private static int REQUIRES_ROOT = 128;
	/**
	 * -1 has every bit set, so it would match every flag test below. isRequirementFullfilled
	 * therefore rejects it before doing any bit test.
	 */
	final private static int REQUIRES_UNAVAILABLE = -1;

    @Override
	public boolean isRequirementFullfilled(Context context, ShortcutItem item) {
		// Checks run in a fixed order, and the first unmet requirement returns false. An item
		// whose requires is 0 passes every check and returns true. Example: for 136, the root test
		// runs (136 & 128 = 128) and the thermal test runs (136 & 8 = 8), while 136 & 16 = 0 skips
		// the GPU test.
		int requires = item.requires;

		// check if shortcut is available
		if (requires == REQUIRES_UNAVAILABLE)
			return false;

        // root check
        if ((requires & REQUIRES_ROOT) == REQUIRES_ROOT) {
            // Reads the rootAvailable field directly; unlike the GPU branch, no setup call is made
            // first.
            if (!lib3c_root.rootAvailable)
                return false;
        }

        // check if GPU is available
        if ((requires & REQUIRES_GPU) == REQUIRES_GPU) {
            // This is the only branch that calls root setup and module init, and it does so before
            // the GPU query.
            lib3c_root.setup();
            ModuleInit.init();
            ChartHelper.hasGpu();
            if (!ChartHelper.hasGpu())
                return false;
        }

        // check if thermal is available
        if ((requires & REQUIRES_THERMAL) == REQUIRES_THERMAL) {
            if (!ThermalConfig.isAvailable())
            	return false;
        }

        // check if multi-processing is available
        if ((requires & REQUIRES_MP) == REQUIRES_MP) {
            if (!MultiCoreConfig.isSupported()) 
            	return false;
        }

        // check time in state
        if ((requires & REQUIRES_TIMES) == REQUIRES_TIMES) {
            if (!CpuHelper.hasTimeInState()) 
            	return false;
        }
        
        // check if voltage control is available
        if ((requires & REQUIRES_VOLTAGES) == REQUIRES_VOLTAGES) {
            // The voltage test is the only one that is given the context.
            if (!CpuHelper.hasVoltageTable(context)) 
            	return false;
        }

        // else valid for all
        return true;
    }
}
