/*
 * Runs on the timer's thread and moves to the UI thread through the fragment's activity;
 * successive ticks alternate between a light refresh and a full one by toggling fullRefresh.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;

import java.util.TimerTask;

/**
 * The CPU screen's timer tick: on the UI thread, reloads the usage bars, temperature and up time,
 * and every other tick the governors and limits too: the table's cores, or the list's clusters
 * (MpdTask). Ticks before the screen is set up do nothing.
 */
public final class UpdateTimerTask extends TimerTask {
    public final CpuFragment fragment;
    public boolean fullRefresh = false;

    public UpdateTimerTask(CpuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        // No activity means the fragment is detached, and the tick is skipped.
        if (activity != null)
            activity.runOnUiThread(this::refresh);
    }

    public final void refresh() {
        // Returning here leaves fullRefresh as it is, so the first tick after setup is still a
        // light one.
        if (fragment.isClosing() || fragment.usageBars == null)
            return;
        fragment.reloadCpus();
        if (fullRefresh) {
            BackgroundTask task = fragment.multiCore ? new LoadCpuInfoTask(fragment, false) : new MpdTask(fragment, 0);
            task.execute(BackgroundTask.executor, fragment.getAppContext());
            fragment.addTask(task);
        }
        // Starting from false, ticks 1, 3, 5 reload only the bars, while ticks 2, 4, 6 also start
        // the load task.
        fullRefresh = !fullRefresh;
    }
}
