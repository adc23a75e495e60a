/*
 * Groups several unrelated behaviors in one class, chosen by which constructor built the instance
 * and by the kind it stores. The behaviors are msm_thermal and thermald/thermal-engine tuning, a
 * billing event logger, a SQL argument binder, RecyclerView view-holder record keeping, ViewPager
 * inset merging, a WorkManager tag query and an app, device and screen request builder. Most
 * methods cast the two untyped slots, data and extra, to the types their own constructor stored
 * there. The thermal path runs detectConfig to find the active source and readConfig to parse it
 * into profiles. applyConfig then saves a backup, and applyProfiles or writeConfig push changes as
 * root shell scripts run by MpConfigurator.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import androidx.room.RoomSQLiteQuery;
import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.WorkDatabase_Impl;

import ccc71.st.cpu.R;

import com.google.android.gms.internal.consent_sdk.zzbx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Implements several callback interfaces at once. Which methods are meaningful depends on the
 * constructor used, because each method casts data and extra to the types that constructor stored.
 * Calling a method meant for another kind fails with ClassCastException.
 */
public final class ThermalConfig implements t80, tt1, g41, f82, n82, nq2, vp3, ob3, p41, ItemSelectedListener {
    /**
     * Static, so it is shared by every instance and by the static helpers, and one scan by
     * detectConfig serves the whole process. Values 0 and 1 select the msm_thermal sysfs
     * interfaces in the kind-12 path list; 2 to 6 select one of its config files.
     */
    public static int configIndex = -2; /* -2 is unknown, -1 is unavailable */

    /**
     * Set once per instance; toString and onComplete switch on it.
     */
    public final int kind;
    /**
     * Holds something different for each constructor: the path list for thermal use, a client
     * context for logging, a map of view-holder records, a database, a Rect, and so on.
     */
    public Object data;
    /**
     * Second slot, paired with data. Thermal code keeps an application Context here, logging keeps
     * the sender, and kind 7 keeps the ViewPager.
     */
    public Object extra;

    /**
     * Kind 6 sets up the view-holder record map and the list that removeItem scans. Any other kind
     * gets two ph1 instances, built with 128 and 256.
     */
    public ThermalConfig(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                data = new ee(0);
                extra = new xv0();
                return;
            default:
                data = new ph1(128);
                extra = new ph1(256);
                return;
        }
    }

    /**
     * Stores the three values as given, with no kind-specific setup.
     */
    public ThermalConfig(int kind, Object data, Object extra) {
        this.kind = kind;
        this.data = data;
        this.extra = extra;
    }

    // WorkManager
    public ThermalConfig(WorkDatabase_Impl database, int type) {
        // Both branches keep the database in data, which queryTags reads. Only type 10 passes 5 to
        // l00; every other type passes 3.
        this.kind = type;
        switch (type) {
            case 10:
                this.data = database;
                this.extra = new l00(database, 5);
                return;
            default:
                this.data = database;
                this.extra = new l00(database, 3);
                return;
        }
    }

    /**
     * Always kind 1; the two arguments are stored as they are.
     */
    public ThermalConfig(yk clientContext, uk dispatcher) {
        this.kind = 1;
        // reads the shared instances; the values are not kept
        wk sharedWk = wk.i;
        xk sharedXk = xk.i;
        data = clientContext;
        extra = dispatcher;
    }

    // Billing logger
    public ThermalConfig(Context context, bj3 clientContext) {
        // Kind 16 is the billing logger used by the log methods below. data holds the current
        // client context and extra holds the sender.
        this.kind = 16;
        hw1 sender = new hw1(0);
        try {
            // Any step of this transport setup may throw; the catch below keeps construction from
            // failing.
            ix1.b(context);
            so1 factory = ix1.a().c(ol.e);
            z60 proto = new z60("proto");
            b33 eventTransform = new b33(19);
            Set availableEncodings = (Set) factory.b;
            // Only a factory that lists the proto encoding is accepted. Otherwise the exception
            // below is raised and caught at once.
            if (availableEncodings.contains(proto)) {
                sender.b = new so1((xf) factory.c_3, proto, eventTransform, (ix1) factory.d);
            } else {
                throw new IllegalArgumentException(
                        String.format(
                                "%s is not supported byt this factory. Supported encodings are: %s.",
                                proto, availableEncodings));
            }
        } catch (Throwable e) {
            // Every failure, including the unsupported-encoding case, is recorded in the sender's
            // a field instead of being propagated, and extra is still set.
            sender.a = true;
        }
        this.extra = sender;
        this.data = clientContext;
    }

    public ThermalConfig(h22 h22Var) {
        // Kind 5 pairs the layout helper in data with a fresh g22 whose a starts at 0.
        // findFocusable and checkView overwrite and reuse that g22 on every call.
        this.kind = 5;
        this.data = h22Var;
        g22 g22Var = new g22();
        g22Var.a = 0;
        this.extra = g22Var;
    }

    // Thermal
    public ThermalConfig(Context context, int ch) {
        // kind becomes the channel number, so only 12 builds the thermal path list; any other
        // value takes the Resources branch.
        this.kind = ch;

        switch (ch) {
            case 12:
                // Fixed search order for detectConfig. The first two entries are msm_thermal sysfs
                // nodes and the rest are config files, so an index above 1 always means a file to
                // parse.
                data = new String[]{
                        "/sys/kernel/msm_thermal/conf/allowed_max_freq",
                        "/sys/module/msm_thermal/parameters/poll_ms",
                        "/system/etc/thermald.conf",
                        "/system/etc/thermald-semc.conf",
                        "/system/etc/thermal-engine.conf",
                        "/system/etc/thermal-engine-8974.conf",
                        "/system/etc/thermal-engine-8992.conf"
                };
                // With a null context, extra stays null, and this instance then hands null to
                // every SystemOverlay it creates.
                if (context != null) extra = context.getApplicationContext();
                return;
            default:
                // data = Resources, extra = resource package name
                data = context.getResources();
                // getResourcePackageName returns the package that defines this resource ID, read
                // from the Resources just stored in data.
                extra = ((Resources) data).getResourcePackageName(R.string.common_google_play_services_unknown_issue);
                return;
        }
    }

    /**
     * Note the argument order: extra comes before data here, unlike the three-argument
     * constructor.
     */
    public ThermalConfig(Object extra, Object data, int kind, boolean flag) {
        this.kind = kind;
        this.extra = extra;
        this.data = data;
    }

    /**
     * Kind 8 converts both animation bounds with tl0.d, keeping lower in data and upper in extra;
     * toString prints both.
     */
    public ThermalConfig(WindowInsetsAnimation.Bounds bounds) {
        this.kind = 8;
        this.data = tl0.d(bounds.getLowerBound());
        this.extra = tl0.d(bounds.getUpperBound());
    }

    /**
     * Only kind is set; data and extra stay null.
     */
    public ThermalConfig(int what, boolean flag) {
        kind = what;
    }

    /**
     * Kind 7. The Rect in data is allocated once and reused as scratch space by every call to e.
     */
    public ThermalConfig(ViewPager viewPager) {
        this.kind = 7;
        extra = viewPager;
        data = new Rect();
    }

    /**
     * Saves the current thermal settings to the backup path thermal_config through a root shell
     * script. For sysfs sources the backup is a list of numbers, one per line: freq, high and low
     * for up to three levels, then pollMs, which is the layout writeConfig parses back. For a file
     * source, the active file is copied with dd.
     */
    public boolean applyConfig(String thermal_config, boolean backup) {
        BaseFileNode fi = FileFactory.getFile(thermal_config);
        // An existing backup is kept unless backup is true, so the first saved original survives
        // later applies.
        if (fi.exists() && !backup) return false;

        // The parent directory has to exist before the shell can redirect into the file.
        fi.getParentFile().mkdirs();
        StringBuilder sb = new StringBuilder();
        // This branch is taken when configIndex is 0, 1 or -1 and readConfig yields values.
        // readConfig runs twice here, once for the null check and once for the data.
        if (configIndex <= 1 && readConfig() != null) {
            ThermalProfile tp = readConfig()[0];
            if (tp.levels.length > 0) {
                ThermalLevel level = tp.levels[0];
                // The first echo uses > to truncate the backup and every later one uses >> to
                // append, so each run rewrites the whole list.
                sb.append("echo ").append(level.freq).append(" > ").append(thermal_config).append("\n");
                sb.append("echo ").append(level.high).append(" >> ").append(thermal_config).append("\n");
                sb.append("echo ").append(level.low).append(" >> ").append(thermal_config).append("\n");
                // At most three levels are written, matching the three triples writeConfig can
                // read back.
                if (tp.levels.length > 1) {
                    level = tp.levels[1];
                    sb.append("echo ").append(level.freq).append(" >> ").append(thermal_config).append("\n");
                    sb.append("echo ").append(level.high).append(" >> ").append(thermal_config).append("\n");
                    sb.append("echo ").append(level.low).append(" >> ").append(thermal_config).append("\n");
                    if (tp.levels.length > 2) {
                        level = tp.levels[2];
                        sb.append("echo ").append(level.freq).append(" >> ").append(thermal_config).append("\n");
                        sb.append("echo ").append(level.high).append(" >> ").append(thermal_config).append("\n");
                        sb.append("echo ").append(level.low).append(" >> ").append(thermal_config).append("\n");
                    }
                }
            }
            // pollMs, possibly -1, is always the last line. writeConfig expects it directly after
            // the level triples.
            sb.append("echo ").append(tp.pollMs).append(" >> ").append(thermal_config).append("\n");
        } else if (configIndex != -1) {
            // The overlay-mapped copy is preferred when it exists, since that copy is the one in
            // effect; otherwise the original path is copied.
            SystemOverlay ff = new SystemOverlay((Context) extra);
            sb.append("dd if=");
            String configFile = ((String[]) data)[configIndex];
            String mapped = ff.mapPath(configFile);
            sb.append(FileFactory.getFile(mapped).exists() ? mapped : configFile).append(" of=").append(thermal_config).append("\n");
        }
        // Every branch gives the backup the system_file SELinux context.
        sb.append("chcon u:object_r:system_file:s0 ").append(thermal_config).append("\n");
        // A backup under /system goes through runOnSystem; any other path uses run.
        if (thermal_config.startsWith("/system")) {
            new MpConfigurator(sb.toString(), true).runOnSystem();
        } else {
            new MpConfigurator(sb.toString(), true).run();
        }
        // true means the script was handed to MpConfigurator; its outcome is not checked.
        return true;
    }

    /**
     * Scans with a throwaway instance whose context is null. Because configIndex is static, the
     * result also serves later instances, and once it is no longer -2 the scan is not repeated.
     */
    public static boolean isAvailable() {
        new ThermalConfig((Context) null, 12).detectConfig();
        return (configIndex != -1);
    }

    /**
     * Writes Y or N as root to the kernel conf node when it exists, otherwise to the module
     * parameter path.
     */
    public static void setEnabled(boolean enabled) {
        String configFile = "/sys/kernel/msm_thermal/conf/enabled";
        if (new File(configFile).exists()) {
            lib3c_root.writeFile(enabled ? "Y" : "N", configFile, true);
        } else {
            configFile = "/sys/module/msm_thermal/parameters/enabled";
            lib3c_root.writeFile(enabled ? "Y" : "N", configFile, true);
        }
    }

    /**
     * Orders two profile arrays, returning the first non-zero difference. A null array sorts
     * first, then a shorter array; after that each pair of profiles is compared by pollMs, then
     * enabled, then levels.
     */
    public static int compareProfiles(ThermalProfile[] p1, ThermalProfile[] p2) {
        if (p1 == null && p2 == null) return 0;
        if (p1 == null) return -1;
        if (p2 == null) return 1;

        if (p1.length < p2.length) return -1;
        if (p1.length > p2.length) return 1;
        for (int i = 0; i < p2.length; i++) {
            int ret = p1[i].pollMs - p2[i].pollMs;
            if (ret != 0) return ret;
            // When both flags are set, false sorts before true; for example, false against true
            // gives 0 - 1 = -1.
            if (p1[i].enabled != null && p2[i].enabled != null) {
                ret = (p1[i].enabled ? 1 : 0) - (p2[i].enabled ? 1 : 0);
                if (ret != 0) return ret;
            } else if (p1[i].enabled != p2[i].enabled) {
                // Exactly one flag is null here, because two nulls compare equal by reference and
                // skip this branch. A profile whose enabled state is unknown sorts after one whose
                // state is known.
                if (p1[i].enabled == null) return 1;
                return -1;
            }
            ret = compareLevels(p1[i].levels, p2[i].levels);
            if (ret != 0) return ret;
        }
        return 0;
    }

    /**
     * Same order as compareProfiles, applied to levels: null first, a shorter array first, then
     * freq, high and low of each level in turn. writeConfig treats 0 as proof that a write took
     * effect.
     */
    public static int compareLevels(ThermalLevel[] l1, ThermalLevel[] l2) {
        if (l1 == null && l2 == null) return 0;
        if (l1 == null) return -1;
        if (l2 == null) return 1;

        if (l2.length > l1.length) return -1;
        if (l2.length < l1.length) return 1;
        for (int i = 0; i < l2.length; i++) {
            int ret = l1[i].freq - l2[i].freq;
            if (ret != 0) return ret;
            ret = l1[i].high - l2[i].high;
            if (ret != 0) return ret;
            ret = l1[i].low - l2[i].low;
            if (ret != 0) return ret;
        }
        return 0;
    }

    /**
     * Turns levels into root echo commands for the msm_thermal interfaces. Exactly three levels go
     * to the low, mid and max kernel conf nodes, and exactly one level goes to the module
     * parameters. Any other count, such as 0, 2 or 4, yields an empty script.
     */
    public static String buildScript(ThermalLevel[] levels, int pollms) {
        StringBuilder sb = new StringBuilder();
        if (levels.length == 3) {
            ThermalLevel s0 = levels[0];
            ThermalLevel s1 = levels[1];
            ThermalLevel s2 = levels[2];
            sb.append("echo ").append(s0.freq).append(" > /sys/kernel/msm_thermal/conf/allowed_low_freq\n");
            sb.append("echo ").append(s0.high).append(" > /sys/kernel/msm_thermal/conf/allowed_low_high\n");
            sb.append("echo ").append(s0.low).append(" > /sys/kernel/msm_thermal/conf/allowed_low_low\n");
            sb.append("echo ").append(s1.freq).append(" > /sys/kernel/msm_thermal/conf/allowed_mid_freq\n");
            sb.append("echo ").append(s1.high).append(" > /sys/kernel/msm_thermal/conf/allowed_mid_high\n");
            sb.append("echo ").append(s1.low).append(" > /sys/kernel/msm_thermal/conf/allowed_mid_low\n");
            sb.append("echo ").append(s2.freq).append(" > /sys/kernel/msm_thermal/conf/allowed_max_freq\n");
            sb.append("echo ").append(s2.high).append(" > /sys/kernel/msm_thermal/conf/allowed_max_high\n");
            sb.append("echo ").append(s2.low).append(" > /sys/kernel/msm_thermal/conf/allowed_max_low\n");
            // A pollms of -1 means readConfig found no poll node, so no poll line is written.
            if (pollms != -1)
                sb.append("echo ").append(pollms).append(" > /sys/kernel/msm_thermal/conf/poll_ms\n");
        } else if (levels.length == 1) {
            ThermalLevel s0 = levels[0];
            // low 16 bits hold the core mask, high 16 bits the frequency mask
            int core_mask = s0.freq & 0xffff;
            // For example, freq 0x0003000F gives core mask 15 and frequency mask 3, the reverse of
            // how readConfig packs them.
            int freq_mask = (s0.freq >> 16) & 0xffff;
            sb.append("echo ").append(core_mask).append(" > /sys/module/msm_thermal/parameters/core_control_mask\n");
            sb.append("echo ").append(freq_mask).append(" > /sys/module/msm_thermal/parameters/freq_control_mask\n");
            sb.append("echo ").append(s0.high).append(" > /sys/module/msm_thermal/parameters/core_limit_temp_degC\n");
            sb.append("echo ").append(s0.low).append(" > /sys/module/msm_thermal/parameters/limit_temp_degC\n");
            // Unlike the three-level case, pollms is written here even when it is -1.
            sb.append("echo ").append(pollms).append(" > /sys/module/msm_thermal/parameters/poll_ms\n");
        }
        return sb.toString();
    }

    /**
     * Resolves configIndex only while it is -2. The paths in data are tried in order, and the
     * first one whose file exists and parses becomes the active source. readConfig calls back into
     * this method, but configIndex is already set by then, so no second scan starts. If no path
     * qualifies, configIndex becomes -1 and later calls return at once.
     */
    public void detectConfig() {
        String[] configs = (String[]) this.data;
        if (configIndex == -2) {
            for (int i = 0, attempts = configs.length; i < attempts; i += 1) {
                if (FileFactory.getFile(configs[i]).exists()) {
                    // Set before calling readConfig, because readConfig reads whichever source
                    // configIndex names.
                    configIndex = i;
                    try {
                        // For file sources readConfig returns a non-null array even on a parse
                        // error, setting configIndex to -1 itself. So the loop only moves on for a
                        // sysfs candidate with no nodes, or when an exception escapes readConfig.
                        if (readConfig() != null) {
                            return;
                        }
                    } catch (Exception e) {
                        Log.e("tweaks.control", "Failed to read configuration from " + configs[i]);
                    }
                }
            }
            configIndex = -1;
        }
    }

    /**
     * Builds one profile from parallel per-level arrays. The level count is the shortest of high,
     * low and freq, and sensor is read at the same indices.
     */
    public static ThermalProfile createProfile(String name, int polling, int[] high, int[] low, int[] freq, String[] sensor) {
        ThermalProfile profile = new ThermalProfile();
        profile.name = name;
        profile.pollMs = polling;
        ArrayList<ThermalLevel> zones = new ArrayList<>();

        int levels = Math.min(high.length, Math.min(low.length, freq.length));
        for (int i = 0; i < levels; i += 1) {
            ThermalLevel level = new ThermalLevel();
            level.freq = freq[i];
            level.low = low[i];
            level.high = high[i];
            level.sensor = sensor[i];
            // values above 150 are in tenths of a degree
            if (level.high > 150) {
                // The scaled flag lets applyProfiles multiply by 10 again on write; for example, a
                // file value of 450 reads as 45 and is written back as 450, and low is treated the
                // same way.
                level.scaled = true;
                level.high = level.high / 10;
                level.low = level.low / 10;
            }
            zones.add(level);
        }
        profile.levels = zones.toArray(new ThermalLevel[0]);
        return profile;
    }

    /**
     * Returns the current thermal settings, running detectConfig first. A sysfs source yields a
     * single unnamed profile, or null when no node exists. A file source yields one profile per
     * complete section, possibly none. On a read or parse error the error is logged, configIndex
     * is set to -1 and the profiles gathered so far are returned.
     */
    public ThermalProfile[] readConfig() {
        detectConfig();

        if (configIndex <= 1) {
            // Current MSM kernel
            ArrayList<ThermalLevel> zones = new ArrayList<>();
            // Levels are added in low, mid, max order, each only when its freq node exists, which
            // is the order buildScript expects for three levels.
            if (FileFactory.getFile("/sys/kernel/msm_thermal/conf/allowed_low_freq").exists()) {
                ThermalLevel level = new ThermalLevel();
                level.freq = SysFs.readInt(0, "/sys/kernel/msm_thermal/conf/allowed_low_freq");
                level.high = SysFs.readInt(0, "/sys/kernel/msm_thermal/conf/allowed_low_high");
                level.low  = SysFs.readInt(0, "/sys/kernel/msm_thermal/conf/allowed_low_low");
                zones.add(level);
            }
            if (FileFactory.getFile("/sys/kernel/msm_thermal/conf/allowed_mid_freq").exists()) {
                ThermalLevel level = new ThermalLevel();
                level.freq = SysFs.readInt(0, "/sys/kernel/msm_thermal/conf/allowed_mid_freq");
                level.high = SysFs.readInt(0, "/sys/kernel/msm_thermal/conf/allowed_mid_high");
                level.low = SysFs.readInt(0, "/sys/kernel/msm_thermal/conf/allowed_mid_low");
                zones.add(level);
            }
            if (FileFactory.getFile("/sys/kernel/msm_thermal/conf/allowed_max_freq").exists()) {
                ThermalLevel level = new ThermalLevel();
                level.freq = SysFs.readInt(0, "/sys/kernel/msm_thermal/conf/allowed_max_freq");
                level.high = SysFs.readInt(0, "/sys/kernel/msm_thermal/conf/allowed_max_high");
                level.low  = SysFs.readInt(0, "/sys/kernel/msm_thermal/conf/allowed_max_low");
                zones.add(level);
            }
            // The module interface adds one more level, so when both interfaces exist the profile
            // has four levels.
            if (FileFactory.getFile("/sys/module/msm_thermal/parameters/core_control_mask")
                    .exists()) {
                ThermalLevel level = new ThermalLevel();
                level.high = SysFs.readInt(0, "/sys/module/msm_thermal/parameters/core_limit_temp_degC");
                level.low = SysFs.readInt(0, "/sys/module/msm_thermal/parameters/limit_temp_degC");
                // Packs both masks into one int, the core mask in the low 16 bits and the
                // frequency mask shifted left by 16. For example, 15 and 3 give 0x0003000F, which
                // buildScript splits back.
                level.freq = SysFs.readInt(0, "/sys/module/msm_thermal/parameters/core_control_mask") +
                     (SysFs.readInt(0, "/sys/module/msm_thermal/parameters/freq_control_mask") << 16);
                zones.add(level);
            }

            ThermalProfile[] profiles = new ThermalProfile[]{new ThermalProfile()};
            // The kernel conf poll node is checked before the module parameter; -1 marks that
            // neither exists.
            if (FileFactory.getFile("/sys/kernel/msm_thermal/conf/poll_ms").exists())
                profiles[0].pollMs = SysFs.readInt(0, "/sys/kernel/msm_thermal/conf/poll_ms");
            else if (FileFactory.getFile("/sys/module/msm_thermal/parameters/poll_ms").exists())
                profiles[0].pollMs = SysFs.readInt(0, "/sys/module/msm_thermal/parameters/poll_ms");
            else
                profiles[0].pollMs = -1;
            // Index 0 reads enabled from the kernel conf directory. Any other index reaching this
            // branch, 1 or -1, uses the module parameters.
            String prefix = (configIndex == 0 ? "/sys/kernel/msm_thermal/conf" : "/sys/module/msm_thermal/parameters");
            if (FileFactory.getFile(prefix + "/enabled").exists()) {
                String value = SysFs.readString(prefix + "/enabled");
                // Only a first character of 1, y or Y counts as enabled. A null or empty read
                // gives false, not null.
                profiles[0].enabled = value != null && !value.isEmpty() && (
                        value.charAt(0) == '1' || value.charAt(0) == 'y' || value.charAt(0) == 'Y');
            } else {
                profiles[0].enabled = null;
            }

            // Finding nothing at all returns null, which detectConfig takes to mean this is not
            // the source.
            if (profiles[0].enabled == null && profiles[0].pollMs == -1 && zones.size() == 0)
                return null;

            profiles[0].levels = zones.toArray(new ThermalLevel[0]);
            return profiles;
        }
        // File source: parse the active config, preferring the overlay-mapped copy as applyConfig
        // does.
        SystemOverlay ff = new SystemOverlay((Context) extra);
        ArrayList<ThermalProfile> profiles = new ArrayList<>();
        // Per-section accumulators. A finished section is flushed at the next header, which also
        // clears them.
        int sampling = -1;
        String name = null;
        int[] high = null;
        int[] low = null;
        int[] freq = null;
        String[] sensor = null;
        // position of the value field inside each '+' separated action
        int[] cpu = null;
        // At most one of the four arrays gets an index per action slot, because the scan stops at
        // the first recognized field. action_info then tries them in the order cpu, lcd, battery,
        // hotplug.
        int[] lcd = null;
        int[] battery = null;
        int[] hotplug = null;

        BufferedReader br = null;
        try {
            String fileName = ((String[]) data)[configIndex];
            String mapped = ff.mapPath(fileName);
            if (FileFactory.getFile(mapped).exists())
                fileName = mapped;
            br = new BufferedReader(new FileReader(fileName), 1024);

            String tmp;
            while ((tmp = br.readLine()) != null) {
                // Fields are split on runs of spaces or tabs: parts[0] is the keyword and parts[1]
                // onward are the per-level values.
                String[] parts = tmp.split("[ \t]+");

                // Matching uses startsWith, so the order of the checks below matters.
                if (tmp.startsWith("sampling")) {
                    if (parts.length > 1) {
                        try {
                            sampling = Integer.parseInt(parts[1]);
                        } catch (NumberFormatException nfe) {
                            Log.e("tweaks.control", "Failed to parse sampling rate: " + parts[1]);
                        }
                    }
                } else if (tmp.startsWith("[")) {
                    // A new header closes the previous section. That section becomes a profile
                    // only if it gathered a name, both threshold lines, frequencies and sensors.
                    if (name != null && high != null && low != null && freq != null && sensor != null) {
                        profiles.add(createProfile(name, sampling, high, low, freq, sensor));
                        sampling = -1;
                        high = low = freq = null;
                        sensor = null;
                    }
                    // The name is the text between the leading [ and the last ], so a header of
                    // [cpu-monitor] gives cpu-monitor.
                    name = tmp.substring(1, tmp.lastIndexOf(']'));
                } else if (tmp.startsWith("actions")) {
                    // Only the first actions line of a section counts. sensor keeps the raw action
                    // strings, which applyProfiles can write back unchanged.
                    if (sensor == null) {
                        sensor = new String[parts.length - 1];
                        cpu = new int[sensor.length];
                        lcd = new int[sensor.length];
                        hotplug = new int[sensor.length];
                        battery = new int[sensor.length];
                        for (int i = 0; i < sensor.length; i++) {
                            sensor[i] = parts[i + 1];
                            // For an action of cluster0+hotplug, the subparts are cluster0 and
                            // hotplug, and cpu[i] becomes 0 because the loop stops at the first
                            // recognized field.
                            String[] subparts = ArrayUtils.split(sensor[i], '+');
                            lcd[i] = -1;
                            cpu[i] = -1;
                            hotplug[i] = -1;
                            battery[i] = -1;
                            if (subparts.length > 0) {
                                for (int j = 0, subpart = subparts.length; j < subpart; j++) {
                                    if (subparts[j].equals("cpu") || subparts[j].equals("gpu")
                                            || sensor[i].equals("none") || subparts[j].startsWith("cluster")) {
                                        // A whole action of none is also recorded as a cpu slot at
                                        // index 0, so its action_info value becomes that level's
                                        // freq.
                                        cpu[i] = j;
                                        break;
                                    }
                                    if (subparts[j].startsWith("hotplug")) {
                                        hotplug[i] = j;
                                        break;
                                    }
                                    if (subparts[j].equals("lcd")) {
                                        lcd[i] = j;
                                        break;
                                    }
                                    if (subparts[j].equals("battery") || subparts[j].equals("battery_quick") || subparts[j].equals("wlchg")) {
                                        battery[i] = j;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else if (tmp.startsWith("device_max_limit")) {
                    // device_max_limit supplies frequencies only if no actions line has set sensor
                    // first. Each level's sensor is then the fixed label dml.
                    if (freq == null && sensor == null) {
                        freq = new int[parts.length - 1];
                        sensor = new String[freq.length];
                        for (int i = 0; i < freq.length; i += 1) {
                            sensor[i] = "dml";
                            // A non-numeric value throws NumberFormatException, which ends the
                            // whole parse through the outer catch.
                            freq[i] = Integer.parseInt(parts[i + 1]);
                        }
                    }
                } else if (tmp.startsWith("thresholds_clr") || tmp.startsWith("set_point_clr")) {
                    // The _clr forms are tested before thresholds and set_point, because those
                    // shorter prefixes also match the _clr lines. low holds the clear
                    // temperatures, and only the first such line in a section is used.
                    if (low == null) {
                        low = new int[parts.length - 1];
                        for (int i = 0; i < low.length; i += 1) {
                            low[i] = Integer.parseInt(parts[i + 1]);
                        }
                    }
                } else if (tmp.startsWith("thresholds") || tmp.startsWith("set_point")) {
                    // high holds the trigger temperatures; later duplicate lines in the section
                    // are ignored.
                    if (high == null) {
                        high = new int[parts.length - 1];
                        for (int i = 0; i < high.length; i += 1) {
                            high[i] = Integer.parseInt(parts[i + 1]);
                        }
                    }
                } else if (tmp.startsWith("action_info") && freq == null) {
                    // action_info fills freq only if neither device_max_limit nor an earlier
                    // action_info has already done so.
                    freq = new int[parts.length - 1];
                    for (int i = 0; i < freq.length; i += 1) {
                        String[] subparts = ArrayUtils.split(parts[i + 1], '+');
                        freq[i] = 0;
                        // Takes the number at the field index recorded for this slot; for example,
                        // an action of cpu with action_info 1190400 gives 1190400. A slot with no
                        // recorded index keeps 0.
                        if (cpu != null && i < cpu.length && cpu[i] != -1) {
                            try {
                                freq[i] = Integer.parseInt(subparts[cpu[i]]);
                            } catch (Exception ne) {
                                // For cpu slots, an index past the end or a non-numeric field
                                // resets the value to 0. The three kinds below keep the earlier
                                // value when the number is bad.
                                freq[i] = 0;
                            }
                        }
                        if (lcd != null && i < lcd.length && lcd[i] != -1) {
                            try {
                                freq[i] = Integer.parseInt(subparts[lcd[i]]);
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        if (battery != null && i < battery.length && battery[i] != -1) {
                            try {
                                freq[i] = Integer.parseInt(subparts[battery[i]]);
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        if (hotplug != null && i < hotplug.length && hotplug[i] != -1) {
                            try {
                                freq[i] = Integer.parseInt(subparts[hotplug[i]]);
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                }
            }

            // The last section has no header after it, so it is flushed here.
            if (name != null && high != null && low != null && freq != null && sensor != null)
                profiles.add(createProfile(name, sampling, high, low, freq, sensor));
        } catch (Exception ex) {
            Log.e("tweaks.control", "Failed to read thermal configuration", ex);
            // Marks the source unusable so later calls skip it. Profiles parsed before the error
            // are still returned.
            configIndex = -1;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
        }

        return profiles.toArray(new ThermalProfile[profiles.size()]);
    }

    /**
     * Writes profiles back to the active source, first saving a backup, which is kept if one
     * already exists. For a sysfs source only the first profile is applied, through setEnabled and
     * buildScript. For a file source the config is regenerated line by line as an echo script.
     * Values are replaced only in sections whose names match the profiles, and the profiles must
     * appear in the array in the same order as their sections in the file.
     */
    public void applyProfiles(ThermalProfile[] profiles) {
        Context context = (Context) extra;
        String[] configs = (String[]) data;
        // Nothing is done for a null or empty array or for a null first profile.
        if (profiles == null || profiles.length == 0 || profiles[0] == null)
            return;

        SystemOverlay ff = new SystemOverlay(context);
        // Resolves configIndex before it picks the backup path and the branch below.
        detectConfig();

        if (configIndex <= 1) {
            // Sysfs backups go to a fixed .msm.original name; restoreConfig reads the same names
            // back.
            applyConfig(ff.mapPath("/system/etc/thermald.conf.msm.original"), false);
        } else {
            applyConfig(ff.mapPath(configs[configIndex] + ".original"), false);
        }
        if (configIndex <= 1) {
            // A null enabled means the interface has no enabled node, so that node is left
            // untouched.
            if (profiles[0].enabled != null)
                setEnabled(profiles[0].enabled);
            // buildScript produces commands only when the first profile has exactly one or three
            // levels.
            new MpConfigurator(buildScript(profiles[0].levels, profiles[0].pollMs), true).run();
        } else {

            ff = new SystemOverlay(context);
            ThermalProfile profile = profiles[0];
            // saved levels (a profile's, the boot's) come with no name: they are the first section's
            if (profile.name == null) profile.name = readConfig()[0].name;
            ThermalLevel[] levels = profile.levels;
            boolean freqDone = false;
            boolean actionDone = false;
            boolean tempDone = false;
            StringBuilder builder = new StringBuilder();
            // The target is made writable first. The header echo uses > to truncate it, so every
            // later line must be appended with >>.
            builder.append("chmod 666 ").append(ff.mapPath(configs[configIndex])).append("\n");
            builder.append("echo '# Modified by ").append(context.getString(R.string.app_name)).append(" (c) Example Apps' > ").append(ff.mapPath(configs[configIndex])).append("\n");

            // profile starts as profiles[0], and ndx_profile points at the next profile waiting
            // for its section.
            int ndx_profile = 1;
            String name = null;
            int[] cpu = null, hotplug = null, lcd = null, battery = null;
            BufferedReader fileToParse = null;
            try {
                String fileName = configs[configIndex];
                String mapped = ff.mapPath(fileName);
                fileToParse = new BufferedReader(new FileReader(FileFactory.getFile(mapped).exists() ? mapped : fileName), 1024);
                String tmp;
                while ((tmp = fileToParse.readLine()) != null) {
                    // Header lines left by earlier runs are dropped so they do not pile up.
                    if (tmp.startsWith("# Modified")) continue;

                    if (tmp.startsWith("[")) {
                        name = tmp.substring(1, tmp.lastIndexOf(']'));
                        // On a section that does not belong to the current profile, the next
                        // profile is taken only if its name matches exactly. For example, with
                        // profiles A and C and sections A, B and C, section B is copied verbatim
                        // and C is then matched.
                        if (!profile.name.equals(name) && ndx_profile < profiles.length) {
                            // check if it's the next profile in the list
                            if (name.equals(profiles[ndx_profile].name)) {
                                profile = profiles[ndx_profile];
                                levels = profile.levels;
                                ndx_profile += 1;
                            }
                            // reset states
                            tempDone = false;
                            freqDone = false;
                            actionDone = false;
                            // The field indexes are reset along with the done flags, so each
                            // matched section rewrites its own first thresholds, actions and
                            // action_info lines.
                            cpu = hotplug = lcd = battery = null;
                        }
                    }
                    // Lines before the first header and lines in unmatched sections fall to the
                    // final else and are copied verbatim.
                    if (profile.name.equals(name)) {
                        if (tmp.startsWith("sampling")) {
                            // A pollMs that is not positive, such as -1, keeps the file's original
                            // sampling line.
                            if (profile.pollMs > 0) {
                                builder.append("echo 'sampling     ").append(profile.pollMs).append("' >> ").append(ff.mapPath(configs[configIndex])).append("\n");
                            } else {
                                // Each ' becomes '\'' so the line survives inside the
                                // single-quoted echo argument.
                                builder.append("echo '").append(tmp.replace("'", "'\\''")).append("' >> ").append(ff.mapPath(configs[configIndex])).append("\n");
                            }
                        } else if ((tmp.startsWith("thresholds_clr") || tmp.startsWith("set_point_clr")) && !tempDone) {
                            if (tmp.startsWith("thresholds_clr")) {
                                builder.append("echo 'thresholds_clr");
                            } else {
                                builder.append("echo 'set_point_clr");
                            }
                            for (int l = 0, level = levels.length; l < level; l += 1) {
                                // Scaled values are multiplied back by 10, returning them to the
                                // file's tenths-of-a-degree units.
                                builder.append("     ").append(levels[l].scaled ? levels[l].low * 10 : levels[l].low);
                            }
                            builder.append("' >> ").append(ff.mapPath(configs[configIndex])).append("\n");
                            tempDone = true;
                        } else if ((tmp.startsWith("thresholds") || tmp.startsWith("set_point")) && !freqDone) {
                            if (tmp.startsWith("thresholds")) {
                                builder.append("echo 'thresholds");
                            } else {
                                builder.append("echo 'set_point");
                            }
                            for (int thresholds = 0, atts = levels.length; thresholds < atts; thresholds += 1) {
                                ThermalLevel level = levels[thresholds];
                                builder.append("     ").append(level.scaled ? level.high * 10 : level.high);
                            }
                            builder.append("' >> ").append(ff.mapPath(configs[configIndex])).append("\n");
                            freqDone = true;
                        } else if (tmp.startsWith("actions") && !actionDone) {
                            builder.append("echo 'actions ");
                            String[] parts = tmp.split("[ \t]+");

                            // Field indexes are recorded per level so the later action_info line
                            // can put each level's value in the same field position.
                            cpu = new int[levels.length];
                            lcd = new int[levels.length];
                            battery = new int[levels.length];
                            hotplug = new int[levels.length];

                            for (int i = 0, j = levels.length; i < j; i += 1) {
                                // parts needs at least one token per level after the keyword. A
                                // shorter line throws, the outer catch returns, and nothing is
                                // written.
                                String[] subparts = ArrayUtils.split(parts[i + 1], '+');
                                builder.append("     ");
                                cpu[i] = -1;
                                battery[i] = -1;
                                lcd[i] = -1;
                                hotplug[i] = -1;

                                // remember which field of the action holds the value
                                for (int k = 0, t = subparts.length; k < t; k += 1) {
                                    if (subparts[k].equals("cpu") || subparts[k].equals("gpu")
                                            || subparts[k].startsWith("cluster")) {
                                        cpu[i] = k;
                                        break;
                                    }
                                    // Here any field containing battery counts, so battery_quick
                                    // matches too. The checks run in the order cpu, battery, lcd,
                                    // hotplug.
                                    if (subparts[k].contains("battery") || subparts[k].equals("wlchg")) {
                                        battery[i] = k;
                                        break;
                                    }
                                    if (subparts[k].equals("lcd")) {
                                        lcd[i] = k;
                                        break;
                                    }
                                    if (subparts[k].startsWith("hotplug")) {
                                        hotplug[i] = k;
                                        break;
                                    }
                                }
                                // a level with no action (a profile's) keeps the file's
                                builder.append(levels[i].sensor != null ? levels[i].sensor : parts[i + 1]);
                            }
                            builder.append("' >> ").append(ff.mapPath(configs[configIndex])).append("\n");
                        } else if (tmp.startsWith("device_max_limit")) {
                            // device_max_limit is rewritten each time it appears in a matched
                            // section. A freq of 0 keeps the file's value for that level.
                            builder.append("echo 'device_max_limit ");
                            String[] parts = tmp.split("[ \t]+");
                            for (int i = 0, j = levels.length; i < j; i += 1) {
                                builder.append("     ").append(levels[i].freq != 0 ? levels[i].freq : parts[i + 1]);
                            }
                            builder.append("' >> ").append(ff.mapPath(configs[configIndex])).append("\n");
                        } else if (tmp.startsWith("action_info") && !actionDone) {
                            builder.append("echo 'action_info ");
                            String[] parts = tmp.split("[ \t]+");
                            for (int i = 0, j = levels.length; i < j; i += 1) {
                                builder.append("     ");
                                String[] subparts = ArrayUtils.split(parts[i + 1], '+');
                                int value = levels[i].freq;
                                // A level's value is written when it is non-zero, or when the slot
                                // has a hotplug field, so a hotplug value of 0 is still written. A
                                // null cpu means no actions line was seen in this section, so the
                                // original token is copied.
                                if ((value != 0 || (hotplug != null && hotplug[i] != -1)) && cpu != null) {
                                    // put the level's value into the field found on the actions line
                                    String text = String.valueOf(value);
                                    // For example, with an action of cluster0+cluster1 and
                                    // action_info 1500000+1200000, a level freq of 1300000
                                    // produces 1300000+1200000.
                                    if (cpu[i] != -1) {
                                        subparts[cpu[i]] = text;
                                    } else if (lcd[i] != -1) {
                                        subparts[lcd[i]] = text;
                                    } else if (battery[i] != -1) {
                                        subparts[battery[i]] = text;
                                    } else if (hotplug[i] != -1) {
                                        subparts[hotplug[i]] = text;
                                    } else if (subparts.length == 1) {
                                        // A single-field action with no recognized name still has
                                        // its whole value replaced.
                                        subparts[0] = text;
                                    }
                                    for (int m = 0, p = subparts.length; m < p; m += 1) {
                                        builder.append(subparts[m]);
                                        if (m < p - 1) {
                                            builder.append("+");
                                        }
                                    }
                                } else {
                                    builder.append(parts[i + 1]);
                                }
                            }
                            builder.append("' >> ").append(ff.mapPath(configs[configIndex])).append("\n");
                            // Only the first action_info line in a section is rewritten. Later
                            // ones, and any actions line after it, go to the verbatim branch.
                            actionDone = true;
                        } else {
                            builder.append("echo '").append(tmp.replace("'", "'\\''")).append("' >> ").append(ff.mapPath(configs[configIndex])).append("\n");
                        }
                    } else {
                        builder.append("echo '").append(tmp.replace("'", "'\\''")).append("' >> ").append(ff.mapPath(configs[configIndex])).append("\n");
                    }
                }
            } catch (Exception e) {
                // On any read error the script is discarded, so the config file stays as it was.
                Log.w("tweaks.control", "Failed to write thermal configuration ", e);
                return;
            } finally {
                if (fileToParse != null)
                    try {
                        fileToParse.close();
                    } catch (IOException ignored) {
                    }
            }
            // rm is placed first so the file is recreated from scratch before chmod and the header
            // echo run.
            builder.insert(0, "rm " + ff.mapPath(configs[configIndex]) + "\n");
            builder.append("chmod 666 ").append(ff.mapPath(configs[configIndex])).append("\n");
            // Sets mode 666 and the system_file SELinux context on the regenerated file.
            builder.append("chcon u:object_r:system_file:s0 ").append(ff.mapPath(configs[configIndex])).append("\n");
            // With an active overlay, run writes the mapped path; without one, runOnSystem writes
            // the system path.
            if (ff.isActive()) new MpConfigurator(builder.toString(), true).run();
            else new MpConfigurator(builder.toString(), true).runOnSystem();
        }
    }

    /**
     * Restores settings from a file written by applyConfig. For a file source it copies the file
     * over the active config with dd and returns true without checking the copy. For a sysfs
     * source it parses the number list, applies it with buildScript, and returns whether the
     * re-read levels equal what was written. A missing file or an empty list returns false.
     */
    public boolean writeConfig(String filename) {
        String[] configs = (String[]) data;
        if (new File(filename).exists()) {
            if (configIndex > 1) {
                SystemOverlay ff = new SystemOverlay((Context) extra);
                if (ff.isActive())
                    new MpConfigurator(("dd if=" + filename + " of=") + ff.mapPath(configs[configIndex]) + "\n", true).run();
                else
                    new MpConfigurator(("dd if=" + filename + " of=") + configs[configIndex] + "\n", true).runOnSystem();
                return true;
            } else {
                int[] values = SysFs.readIntArray(filename, '\n');
                if (values.length > 0) {
                    // The level count is (n - 1) / 3 and poll follows the triples. For example, 10
                    // values give 3 levels with poll at values[9], and 4 values give 1 level with
                    // poll at values[3].
                    ThermalLevel[] levels = new ThermalLevel[(values.length - 1) / 3];
                    int poll = values[levels.length * 3];
                    if (values.length > 2) {
                        ThermalLevel level = new ThermalLevel();
                        level.freq = values[0];
                        level.high = values[1];
                        level.low = values[2];
                        levels[0] = level;
                        if (values.length > 5) {
                            level = new ThermalLevel();
                            level.freq = values[3];
                            level.high = values[4];
                            level.low = values[5];
                            levels[1] = level;
                            if (values.length > 8) {
                                level = new ThermalLevel();
                                level.freq = values[6];
                                level.high = values[7];
                                level.low = values[8];
                                levels[2] = level;
                                if (values.length > 9) {
                                    poll = values[9];
                                }
                            }
                        }
                    }

                    MpConfigurator sc = new MpConfigurator(buildScript(levels, poll), true);

                    // The script has to run before readConfig reads the nodes back for the
                    // comparison.
                    sc.run();
                    // Read back current configuration and check against what we wrote
                    ThermalProfile[] profiles = readConfig();
                    // compareLevels returns 0 only when count, freq, high and low all match.
                    // readConfig's low, mid, max order matches the triple order applyConfig saved.
                    return compareLevels(profiles[0].levels, levels) == 0;
                }
            }
        }
        return false;
    }

    /**
     * Stores a new client context with applicationCodeMultiplier set into data, so it applies to
     * this event and every later one. A non-zero deviationEnum goes only into a context built for
     * this one event. Errors are logged under the BillingLogger tag and never thrown.
     */
    public void logEventAt(gi3 logEvent, int applicationCodeMultiplier, long deviationEnum) {
        try {
            zi3 builder = (zi3) ((bj3) data).g();
            builder.b();
            bj3.p((bj3) builder.b, applicationCodeMultiplier);
            bj3 clientContext = (bj3) builder.a();
            data = clientContext;
            // A deviationEnum of 0 leaves the stored context as it is.
            if (deviationEnum != 0L) {
                zi3 repeatBuilder = (zi3) clientContext.g();
                repeatBuilder.b();
                bj3.r((bj3) repeatBuilder.b, deviationEnum);
                clientContext = (bj3) repeatBuilder.a();
            }

            logEventRecord(logEvent, clientContext);

        } catch (Throwable error) {
            ya3.i("BillingLogger", "Unable to log.", error);
        }

    }

    /**
     * Rebuilds the event with withdrawalTime set in its nested detail object, then sends it with
     * the stored client context. data is not changed, and a non-zero deviationEnum again applies
     * only to this event. If rebuilding the event fails, nothing is sent.
     */
    public void logEventDetail(gi3 logEvent, long deviationEnum, boolean withdrawalTime) {
        gi3 logEvent2;
        try {
            ei3 builder = (ei3) logEvent.g();
            lj3 detailBuilder = (lj3) (logEvent.o()).g();
            detailBuilder.b();
            oj3.n((oj3) detailBuilder.b, withdrawalTime);
            builder.b();
            gi3.r((gi3) builder.b, (oj3) detailBuilder.a());
            logEvent2 = (gi3) builder.a();
        } catch (Throwable error) {
            ya3.i("BillingLogger", "Unable to log.", error);
            return;
        }

        bj3 clientContext = (bj3) data;

        try {
            if (deviationEnum != 0L) {
                zi3 repeatClientContext = (zi3) clientContext.g();
                repeatClientContext.b();
                bj3.r((bj3) repeatClientContext.b, deviationEnum);
                clientContext = (bj3) repeatClientContext.a();
            }

            logEventRecord(logEvent2, clientContext);
        } catch (Throwable error) {
            ya3.i("BillingLogger", "Unable to log.", error);
        }

    }

    /**
     * Combines logEventAt and logEventDetail. The multiplier is stored into data before the event
     * is rebuilt, so it persists even if the rebuild fails and nothing is sent.
     */
    public void logEventFull(gi3 logEvent, int applicationCodeMultiplier, long deviationEnum, boolean withdrawalTime) {
        gi3 logEvent2;
        try {
            zi3 builder = (zi3) ((bj3) data).g();
            builder.b();
            bj3.p((bj3) builder.b, applicationCodeMultiplier);
            data = (bj3) builder.a();
            ei3 repeatBuilder = (ei3) logEvent.g();
            lj3 detailBuilder = (lj3) (logEvent.o()).g();
            detailBuilder.b();
            oj3.n((oj3) detailBuilder.b, withdrawalTime);
            repeatBuilder.b();
            gi3.r((gi3) repeatBuilder.b, (oj3) detailBuilder.a());
            logEvent2 = (gi3) repeatBuilder.a();
        } catch (Throwable error) {
            ya3.i("BillingLogger", "Unable to log.", error);
            return;
        }
        bj3 clientContext = (bj3) data;

        try {
            if (deviationEnum != 0L) {
                zi3 builder = (zi3) clientContext.g();
                builder.b();
                bj3.r((bj3) builder.b, deviationEnum);
                clientContext = (bj3) builder.a();
            }

            logEventRecord(logEvent2, clientContext);
        } catch (Throwable error) {
            ya3.i("BillingLogger", "Unable to log.", error);
        }

    }

    /**
     * Wraps the client event in a log entry that carries the stored client context, and hands the
     * entry to the sender in extra. Failures are logged, not thrown.
     */
    public void logClientEvent(si3 clientEvent) {

        try {
            qj3 builder = rj3.t();
            builder.c((bj3) data);
            builder.b();
            rj3.p((rj3) builder.b, clientEvent);
            rj3 logEntry = (rj3) builder.a();

            ((hw1) extra).i(logEntry);

        } catch (Throwable error) {
            ya3.i("BillingLogger", "Unable to log.", error);
        }

    }

    /**
     * Same path as logClientEvent, but the counter is stored through rj3.r.
     */
    public void logCounter(vj3 counter) {
        try {
            hw1 sender = (hw1) extra;
            qj3 builder = rj3.t();
            builder.c((bj3) data);
            builder.b();
            rj3.r((rj3) builder.b, counter);
            sender.i((rj3) builder.a());
        } catch (Throwable error) {
            ya3.i("BillingLogger", "Unable to log.", error);
        }

    }

    /**
     * A null payload is ignored; otherwise it is handled like logCounter, through rj3.s.
     */
    public void logPayload(xj3 payload) {
        if (payload == null) {
            return;
        }

        try {
            qj3 builder = rj3.t();
            builder.c((bj3) data);
            builder.b();
            rj3.s((rj3) builder.b, payload);
            ((hw1) extra).i((rj3) builder.a());
        } catch (Throwable error) {
            ya3.i("BillingLogger", "Unable to log.", error);
        }

    }

    /**
     * Shared sink for the event methods. The context is passed in instead of read from data, so
     * callers can send a per-event variant. A null event is ignored.
     */
    public void logEventRecord(gi3 logEvent, bj3 clientContext) {
        if (logEvent == null) {
            return;
        }

        try {
            qj3 builder = rj3.t();
            builder.c(clientContext);
            builder.b();
            rj3.n((rj3) builder.b, logEvent);
            rj3 logEntry = (rj3) builder.a();
            ((hw1) extra).i(logEntry);
        } catch (Throwable error) {
            ya3.i("BillingLogger", "Unable to log.", error);
        }

    }

    /**
     * Sends the event with the stored context unchanged.
     */
    public void logSimple(gi3 event) {
        try {
            logEventRecord(event, (bj3) data);
        } catch (Throwable error) {
            ya3.i("BillingLogger", "Unable to log.", error);
        }
    }

    /**
     * Like logEventRecord, but for metrics through rj3.o; a null metric is ignored.
     */
    public void logMetric(mi3 metric, bj3 clientContext) {

        if (metric == null) {
            return;
        }

        try {
            qj3 builder = rj3.t();
            builder.c(clientContext);
            builder.b();
            rj3.o((rj3) builder.b, metric);
            ((hw1) extra).i((rj3) builder.a());
        } catch (Throwable error) {
            ya3.i("BillingLogger", "Unable to log.", error);
        }

    }

    /**
     * Binds the argument array in extra to the statement's positions in order, choosing the call
     * by runtime type. Float and Double share c, all integer types share d, booleans become 1 or
     * 0, and null uses e. For example, {"x", 5, null} binds f(1, "x"), d(2, 5) and e(3). A null
     * array binds nothing, and any other type throws IllegalArgumentException.
     */
    @Override
    public void a(od0 statement) {
        Object[] bindArgs = (Object[]) extra;
        if (bindArgs == null) return;

        // Positions are 1-based, as in SQLite parameter binding.
        int index = 1;
        for (Object arg: bindArgs) {
            if (arg == null) statement.e(index);
            else if (arg instanceof byte[]) statement.a(index, (byte[]) arg);
            else if (arg instanceof Float) statement.c(index, (Float) arg);
            else if (arg instanceof Double) statement.c(index, (Double) arg);
            else if (arg instanceof Long) statement.d(index, (Long) arg);
            else if (arg instanceof Integer) statement.d(index, (Integer) arg);
            else if (arg instanceof Short) statement.d(index, (Short) arg);
            else if (arg instanceof Byte) statement.d(index, (Byte) arg);
            else if (arg instanceof String) statement.f(index, (String) arg);
            else if (arg instanceof Boolean) statement.d(index, (Boolean) arg ? 1L : 0L);
            else {
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index
                        + " Supported types: null, byte[], float, double, long, int, short, byte,"
                        + " string");
            }
            index++;
        }
    }

    // Stores the post-layout info and marks the record with flag 8
    public void setItemInfo(androidx.recyclerview.widget.RecyclerView.ViewHolder item, j21 preInfo) {
        // data must be the ee map from the kind 6 constructor; a record is created on demand for
        // each view holder.
        hp1 map = (ee) data;
        a32 record = (a32) map.get(item);
        if (record == null) {
            record = a32.a();
            map.put(item, record);
        }
        record.c = preInfo;
        // Bit 8 is the bit takePendingInfo tests before it returns c.
        record.a |= 8;
    }

    /**
     * Returns data as a String, so it only works for an instance whose data slot holds one.
     */
    @Override
    public String c() {
        return (String) data;
    }

    /**
     * Applies the root insets through v22.g and returns them unchanged when root.a.n() is true.
     * Otherwise each side becomes the minimum over the root and every child after v22.b; for
     * example, left insets of 24, 0 and 24 give 0. root.f then returns the result.
     */
    @Override
    public h72 e(View v, h72 insets) {
        // Shrinks the insets to the smallest ones used by any child.
        ViewPager vp = (ViewPager) extra;
        h72 root = v22.g(v, insets);
        if (root.a.n()) {
            return root;
        }
        Rect r = (Rect) data;
        r.left = root.b();
        r.top = root.d();
        r.right = root.c();
        r.bottom = root.a();
        for (int i = 0, count = vp.getChildCount(); i < count; i++) {
            h72 child = v22.b(vp.getChildAt(i), root);
            r.left = Math.min(child.b(), r.left);
            r.top = Math.min(child.d(), r.top);
            r.right = Math.min(child.c(), r.right);
            r.bottom = Math.min(child.a(), r.bottom);
        }
        return root.f(r.left, r.top, r.right, r.bottom);
    }

    /**
     * The drop-down's tag serves as the previous selection, or -1 when no tag is set. It is passed
     * with the new entry to a DropDownTask started with execute.
     */
    @Override
    public void onItemSelected(lib3c_drop_down item, int entries_count) {
        String entry = item.getSelectedEntry();
        int old = (item.getTag() != null) ? (int) item.getTag() : -1;
        new DropDownTask(this, old, entry).execute(new Void[0]);
    }

    /**
     * Builds a new mi1 on each call from the value supplied by data, the provider in extra, two
     * new o91 objects and the shared pf.f.
     */
    @Override
    public Object get() {
        o91 n2 = new o91(22);
        o91 n3 = new o91(20);
        Object provided = ((ia1) this.data).get();
        ia1 provider = (ia1) this.extra;
        sj1 schema = (sj1) provided;
        pf config = pf.f;
        return new mi1(n2, n3, config, schema, provider);
    }

    /**
     * Feeds the backup made by applyConfig back through writeConfig, using the same backup names
     * applyProfiles writes. writeConfig's result is discarded.
     */
    public void restoreConfig() {
        if (configIndex <= 1) {
            // Current MSM kernel
            writeConfig(new SystemOverlay((Context) extra).mapPath("/system/etc/thermald.conf.msm.original"));
        } else {
            SystemOverlay ff = new SystemOverlay((Context) extra);
            String configFile = ((String[]) data)[configIndex];
            writeConfig(ff.mapPath(configFile) + ".original");
        }
    }

    /**
     * Returns the distinct tags stored for one work spec ID. A null id binds SQL NULL, and
     * work_spec_id = NULL matches no row in SQL, so the list is then empty.
     */
    public ArrayList queryTags(String id) {
        List<String> tags = null;
        WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) this.data;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        // Room requires this check before a blocking query; it fails when called inside a
        // suspending transaction.
        workDatabase.assertNotSuspendingTransaction();
        Cursor query = workDatabase.query(statement, null);
        try {
            // Sizing the list from getCount avoids regrowing it while rows are read.
            tags = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                tags.add(query.getString(0));
            }
        } finally {
            // The cursor is closed and statement.release() runs even when reading throws.
            query.close();
            statement.release();
        }
        return (ArrayList) tags;
    }

    /**
     * Takes one stored info for a view holder and clears that bit: flag 4 returns b and flag 8
     * returns c. When neither bit of 12 remains, the entry is removed, the record is cleared and
     * passed to a32.d.c. For example, a record with a = 12 asked for 4 returns b and keeps a = 8;
     * asking for 8 then returns c and removes the entry. Null is returned when there is no record
     * or the bit is not set.
     */
    public j21 takePendingInfo(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int flag) {
        hp1 map = (ee) this.data;
        j21 ret = null;
        int i = map.d(viewHolder);
        if (i >= 0) {
            a32 record = (a32) map.i(i);
            if (record != null && (record.a & flag) != 0) {
                record.a &= ~flag;
                if (flag == 4) { //FLAG_PRE
                    ret = (j21) record.b;
                } else if (flag == 8) { //FLAG_POST
                    ret = (j21) record.c;
                } else {
                    Failures.illegalArgument("Must provide flag PRE or POST");
                    return null;
                }
                if ((record.a & 12) == 0) {
                    map.g(i);
                    record.a = 0;
                    record.b = null;
                    record.c = null;
                    a32.d.c(record);
                }
                return ret;
            }
        }

        return ret;
    }

    /**
     * Walks children from index from toward to, excluding to, in either direction; for example, 4
     * to -1 visits 4 down to 0. For each child the helper gets the parent's start and end and the
     * child's bounds. A child that passes the preferred flags is returned at once, while the last
     * child that passes the acceptable flags is kept as the fallback. A flag of 0 skips that test.
     */
    public View findFocusable(int from, int to, int preferredBoundsFlag, int acceptableBoundsFlag) {
        g22 helper = (g22) this.extra;
        h22 layoutManager = (h22) this.data;
        int start = layoutManager.d();
        int end = layoutManager.a();
        int diff = to > from ? 1 : -1;
        View acceptableMatch = null;
        // When from equals to, no child is looked at and null is returned.
        for (int i = from; i != to; i += diff) {
            View child = layoutManager.c(i);
            int childStart = layoutManager.b(child);
            int childEnd = layoutManager.e(child);
            helper.b = start;
            helper.c = end;
            helper.d = childStart;
            helper.e = childEnd;
            if (preferredBoundsFlag != 0) {
                helper.a = preferredBoundsFlag;
                if (helper.a()) {
                    return child;
                }
            }
            if (acceptableBoundsFlag != 0) {
                helper.a = acceptableBoundsFlag;
                if (helper.a()) {
                    acceptableMatch = child;
                }
            }
        }
        return acceptableMatch;
    }

    /**
     * Forgets a view holder. The last slot in xv0 that holds it gets the xo3.b marker instead of
     * being shifted out, with ll.a set when the slot changes. Its record is then removed from the
     * map, cleared and passed to a32.d.c.
     */
    public void removeItem(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        xv0 ll = (xv0) this.extra;
        int last = ll.e() - 1;
        // Scans from the end and stops at the first match, so only one slot is marked.
        while (last >= 0) {
            if (viewHolder != ll.f(last)) {
                last--;
                continue;
            }
            Object[] values = ll.c_3;
            Object target = values[last];
            Object tombstone = xo3.b;
            if (target != tombstone) {
                values[last] = tombstone;
                ll.a = true;
            }
            break;
        }
        a32 info = (a32) ((ee) this.data).remove(viewHolder);
        if (info != null) {
            info.a = 0;
            info.b = null;
            info.c = null;
            a32.d.c(info);
        }
    }

    /**
     * Runs the same bounds test as findFocusable on a single child with the fixed flag value
     * 24579, and returns its result.
     */
    public boolean checkView(View child) {
        g22 oc = (g22) this.extra;
        h22 li = (h22) this.data;
        int start = li.d();
        int end = li.a();
        int childStart = li.b(child);
        int childEnd = li.e(child);
        oc.b = start;
        oc.c = end;
        oc.d = childStart;
        oc.e = childEnd;
        oc.a = 24579;
        return oc.a();
    }

    /**
     * Builds a new instance on each call from the value data supplies, the shared handler qc3.a
     * and the value extra supplies. requireNonNull throws if the handler is unset rather than
     * passing null on.
     */
    @Override
    public Object i() {
        sa3 sa = (sa3) ((up3) this.data).i();
        Handler handler = qc3.a;
        java.util.Objects.requireNonNull(handler);
        jb3 jb = ((m7) this.extra).i();
        return new zzbx(sa, handler, jb);
    }

    /**
     * Assembles an l73 request from the Application in data and the given activity. It gathers the
     * manifest application ID, the debug messages and the values from extra's a83, then the
     * locale, device model and SDK level, screen size, density and display cutouts, and finally
     * the package name, label and version. Any Throwable, including the cg3 for a missing ID,
     * leaves through sneakyThrow unchanged.
     */
    public l73 createRequest(Activity activity, tm3 params) {
        try {
            Context app = (Application) this.data;
            ArrayList ids = new ArrayList<>();
            Context applicationContext = app.getApplicationContext();
            // ids is always empty here, so debug is 1 exactly when ka2.V() returns true.
            int debug = !ka2.V() && !ids.contains(ic3.M(applicationContext)) ? 0 : 1;
            l73 request = new l73();
            request.e = Collections.EMPTY_MAP;
            request.i = Collections.EMPTY_LIST;
            String noLabel = null;
            String appId;
            // TextUtils.isEmpty(null) is true, so the manifest lookup branch always runs.
            if (!TextUtils.isEmpty(null)) {
                appId = null;
            } else {
                BaseBundle metaData = null;
                try {
                    // 128 is PackageManager.GET_META_DATA, without which metaData is not filled; a
                    // package that is not found leaves metaData null.
                    metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), 128).metaData;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (metaData != null) {
                    appId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
                } else {
                    appId = null;
                }
                // A missing or empty application ID meta-data entry stops the request with cg3
                // code 3.
                if (TextUtils.isEmpty(appId)) {
                    throw new cg3(3,
                            "The UMP SDK requires a valid application ID in your AndroidManifest.xml through a com.google.android.gms.ads.APPLICATION_ID meta-data tag.\nExample AndroidManifest:\n    <meta-data\n        android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n        android:value=\"ca-app-pub-0000000000000000~0000000000\">");
                }
            }
            request.a = appId;
            List messages;
            if (debug == 0) {
                messages = Collections.EMPTY_LIST;
            } else {
                ArrayList debugMessages = new ArrayList<>();
                messages = debugMessages;
                debugMessages.add(mb3.PREVIEWING_DEBUG_MESSAGES);
            }
            request.i = messages;
            request.e = ((a83) this.extra).a();
            request.d = Boolean.FALSE;
            request.c_3 = Locale.getDefault().toLanguageTag();
            e0 device = new e0('\0', 9);
            device.b = 1;
            int sdk = Build.VERSION.SDK_INT;
            device.d = sdk;
            device.c_3 = Build.MODEL;
            device.b = 2;
            request.b = device;
            Configuration configuration = app.getResources().getConfiguration();
            app.getResources().getConfiguration();
            sw1 screen = new sw1(27, false);
            List cutouts = Collections.EMPTY_LIST;
            screen.e = cutouts;
            screen.b = configuration.screenWidthDp;
            screen.c_3 = configuration.screenHeightDp;
            screen.d = (double) app.getResources().getDisplayMetrics().density;
            // Cutouts are read only on API 28 and later, where DisplayCutout exists. Before that,
            // and whenever the window, decor view, insets or cutout is missing, the list stays
            // empty.
            if (sdk >= 28) {
                Window window = activity.getWindow();
                View view;
                if (window == null) {
                    view = null;
                } else {
                    view = window.getDecorView();
                }
                WindowInsets insets;
                if (view == null) {
                    insets = null;
                } else {
                    // getRootWindowInsets returns null while the view is not attached, which also
                    // leaves the list empty.
                    insets = view.getRootWindowInsets();
                }
                DisplayCutout cutout;
                if (insets == null) {
                    cutout = null;
                } else {
                    cutout = insets.getDisplayCutout();
                }
                if (cutout != null) {
                    r71.k(cutout);
                    ArrayList rects = new ArrayList<>();
                    cutouts = rects;
                    for (Rect rect : cutout.getBoundingRects()) {
                        // Each non-null bounding rect is copied into a pb3, with top in a, left in
                        // b, right in c and bottom in d.
                        if (rect != null) {
                            pb3 bounds = new pb3();
                            bounds.b = rect.left;
                            bounds.c = rect.right;
                            bounds.a = rect.top;
                            bounds.d = rect.bottom;
                            rects.add(bounds);
                        }
                    }
                }
            }
            screen.e = cutouts;
            request.f = screen;
            PackageInfo packageInfo = null;
            try {
                packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            so1 appInfo = new so1(17);
            appInfo.b = app.getPackageName();
            CharSequence applicationLabel = app.getPackageManager().getApplicationLabel(app.getApplicationInfo());
            appInfo.c_3 = applicationLabel != null ? applicationLabel.toString() : noLabel;
            if (packageInfo != null) {
                // getLongVersionCode exists from API 28 on; older releases use the int
                // versionCode. If the package lookup failed, d stays unset.
                appInfo.d = Long.toString(Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
            }
            request.g = appInfo;
            request.h = new b33(18);
            return request;
        } catch (Throwable thrown) {
            // Writing throw lets the compiler treat this path as ending; sneakyThrow itself throws
            // the original Throwable.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Clears bit 1 of the record's flags, so a = 9 becomes 8; a view holder with no record is
     * ignored.
     */
    public void clearPreFlag(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        a32 record = (a32) ((ee) this.data).get(viewHolder);
        if (record == null) {
            return;
        }
        record.a &= -2;
    }

    /**
     * Kind 8 prints the lower and upper bounds stored by the Bounds constructor; every other kind
     * uses Object's default.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 8:
                return "Bounds{lower=" + (tl0) data + " upper=" + (tl0) extra + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Runs when the task completes. It removes the listener in extra from the owner's e while
     * holding the owner's f monitor, using pp3 for kind 18 and g73 for every other kind.
     */
    @Override
    public void onComplete(yu1 task) {
        switch (kind) {
            case 18:
                {
                    pp3 p = (pp3) data;
                    zu1 zu = (zu1) extra;
                    synchronized (p.f) {
                        p.e.remove(zu);
                        return;
                    }
                }
            default:
                {
                    g73 g = (g73) data;
                    zu1 zu = (zu1) extra;
                    synchronized (g.f) {
                        g.e.remove(zu);
                        return;
                    }
                }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original Throwable, checked or
        // not, is thrown without wrapping. The declared RuntimeException is never actually
        // returned.
        throw (T) thrown;
    }
}
