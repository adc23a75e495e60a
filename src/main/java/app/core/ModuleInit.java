/*
 * Gives each tweak module a context and a kind, plus two ways to act. apply turns a value into a
 * shell script through buildScript and runs it as root right away, while restore reruns the
 * module's saved boot script. init must run first to fill rootEnabled, which the modules read.
 */
package app.core;

import android.content.Context;

import lib3c.lib3c_root;

/**
 * Base of the tweak modules: each one builds the boot script named {@link #getScriptName()} in
 * {@link #getScriptDirectory()} from a value. The static {@link #init()} takes the root state the
 * modules work with.
 */
public abstract class ModuleInit {
    /** The folder of the boot scripts, run by the ROM's init.d support at boot in name order. */
    public static final String SCRIPT_DIRECTORY = "/system/etc/init.d/";

    /** True when root was available at the last {@link #init()}: the modules may change system files. */
    public static boolean rootEnabled = false;

    public final Context context;
    /** The kind of module, as the subclass gives it. */
    public final int kind;

    public ModuleInit(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /** Checks root if lib3c_root has not yet, and takes its answer. */
    public static void init() {
        lib3c_root.setup();
        // rootEnabled is a snapshot; it does not follow later changes in lib3c_root until init is
        // called again.
        rootEnabled = lib3c_root.rootAvailable;
    }

    /** The boot scripts' folder, ending with '/'. */
    public static String getScriptDirectory() {
        return SCRIPT_DIRECTORY;
    }

    /** The boot script's file name, e.g. "99_at_fsync". */
    public abstract String getScriptName();

    /** The shell script that sets data, or "" when the module has nothing to write. */
    public abstract String buildScript(Object data);

    /** Sets value on the device now: runs, through root, the script buildScript makes of it. */
    public void apply(Context context, Object value) {
        String script = buildScript(value);
        // An empty script means there is nothing to set, so no root command runs.
        if (script.length() != 0)
            lib3c_root.runCommand(script, true);
    }

    /** Sets again what the device boots with: runs this module's boot script, when there is one. */
    public void restore(Context context) {
        // For example, "99_at_mpd" gives "/system/etc/init.d/99_at_mpd", which is run through sh
        // so that it runs without the file's execute bit.
        String path = getScriptDirectory() + getScriptName();
        if (FileFactory.getFile(path).exists())
            lib3c_root.runCommand("sh " + path, true);
    }
}
