/*
 * Runs one shell script through lib3c_root and collects its output lines. run does this on the
 * calling thread, while waitFor uses a new thread with a time limit.
 */
package app.core;

import java.util.ArrayList;

import lib3c.lib3c_root;

/**
 * Runs a shell script, through the root shell when asked, and keeps its output lines.
 */
public final class MpConfigurator implements Runnable {
    public final String script;
    public final boolean useRoot;
    /** The script's standard output, one entry per line; filled when the script ends. */
    public final ArrayList<String> output = new ArrayList<>();

    public MpConfigurator(String script, boolean useRoot) {
        this.script = script;
        this.useRoot = useRoot;
    }

    /** Runs the script and returns when it has ended. */
    @Override
    public void run() {
        String out = lib3c_root.runCommand(script, useRoot);
        if (out != null) {
            // Locked because waitFor may return while this thread is still adding lines.
            synchronized (output) {
                output.addAll(lib3c_root.splitLines(out));
            }
        }
    }

    /**
     * Runs the script on its own thread and waits at most timeoutMs for it; the output may still
     * be filled in afterwards, so readers lock it.
     */
    public void waitFor(long timeoutMs) {
        Thread thread = new Thread(this);
        thread.start();
        try {
            // After the timeout the thread keeps running; this method only stops waiting for it.
            thread.join(timeoutMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the script with /system mounted read-write while it runs. */
    public void runOnSystem() {
        // The remount lines surround the script, so it runs with /system writable, and /system is
        // set back to read-only afterwards.
        new MpConfigurator("mount -o remount,rw /system\n" + script + "\nmount -o remount,ro /system\n", useRoot).run();
    }
}
