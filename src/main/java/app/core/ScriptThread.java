/*
 * Takes a script built up in a StringBuilder and runs it once through the helper on its own thread
 * when started.
 */
package app.core;

/**
 * Runs a script through CpuHelper.runScript (which reloads the voltage table) off the calling
 * thread.
 */
public final class ScriptThread extends Thread {
    public final CpuHelper helper;
    public final StringBuilder script;

    public ScriptThread(CpuHelper helper, StringBuilder script) {
        this.helper = helper;
        this.script = script;
    }

    @Override
    public void run() {
        // The builder is turned into text only when the thread runs, so anything appended before
        // start is included.
        helper.runScript(script.toString());
    }
}
