/*
 * Starts a UiTask for the pressed view on a parallel background task and registers it with the
 * fragment. Returning true consumes the long click, so no normal click follows it.
 */
package app.core;

import android.view.View;

/**
 * A long click on a core's on/off button frees the core: UiTask type 1 makes its online file
 * writable again, so that the system may switch it on and off.
 */
public final class CpuLongClickListener implements View.OnLongClickListener {
    public final CpuFragment fragment;

    public CpuLongClickListener(CpuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        BackgroundTask task = new UiTask(this, v);
        task.executeParallel();
        fragment.addTask(task);
        return true;
    }
}
