/*
 * Passes a picked path to the task that loads it, choosing the task and its arguments from kind.
 * Kinds 13 and 5 hand the task owner directly; kinds 0 to 3 hand it this listener, from which the
 * task reads owner.
 */
package app.core;

/**
 * Told the file the user picked in a file chooser, loads it for the screen that opened the chooser
 * (owner) with a MultiModeTask or an ActionTask2, which reads owner back from this listener. kind is
 * the screen: 0 CpuGovernorsFragment (governor settings), 1 MultiCoreFragment (mp-decision config),
 * 2 ThermalFragment (thermal settings), 3 GpuTaskClickListener (GPU voltages), 5 the voltage tab,
 * whose owner is the pair (CpuHelper, FrequencyHolder) that ActionTask2 kind 5 reads.
 */
public final class FileSelectListener {
    public final int kind;
    public final Object owner;

    public FileSelectListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void onFileSelected(String path) {
        if (kind == 13) {
            // 13 lib3c_widget_prefs: the import (ActionTask2's default) of the file, owner the Pair of
            // the settings screen and the page
            new ActionTask2(kind, owner, FileFactory.getFile(path)).execute();
        } else if (kind == 5)
            new ActionTask2(5, owner, path).execute();
        else if (kind == 0)
            new MultiModeTask(this, FileFactory.getFile(path)).execute();
        else
            new ActionTask2(kind == 1 ? 2 : kind == 2 ? 3 : 7, this, path).execute();
    }
}
