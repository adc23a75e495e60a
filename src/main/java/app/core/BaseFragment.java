/*
 * Base fragment whose content lives in rootView, a FrameLayout built by inflateView and refilled
 * by setLayout. rootView is cleared in onDestroyView, so isClosing can tell the views are gone.
 * Visibility follows resume and pause: onShow and onHide flip visible, and guards keep a host's
 * own calls from doubling them. Background tasks of two families are kept under their own locks
 * and all cancelled in onDestroy. It also holds the page list, pager and strip of screens made of
 * pages, plus boot-state hooks that hosts call.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Base of the app's screen fragments. The content lives in rootView, a frame that setLayout can
 * refill (after a configuration change). The fragment is shown while resumed: the tab pager resumes
 * only the current tab, so onShow and onHide follow the tab shown; a host may also call them.
 * Background tasks added with addTask are cancelled when the fragment is destroyed.
 */
public class BaseFragment extends Fragment implements VisibilityAware {
    public ViewGroup rootView;

    public boolean visible = false;

    public Context appContext;

    public final ArrayList<BackgroundTask> tasks = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on every attach and never cleared, so it outlives the activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every fragment takes part in the options menu, which refreshMenu and reloadState
        // rebuild.
        setHasOptionsMenu(true);
    }

    /**
     * The application context, kept from the first attach, so that tasks finishing after the
     * fragment left its activity still have one; null before the fragment was attached.
     */
    public final Context getAppContext() {
        return appContext;
    }

    /**
     * Makes rootView, a frame holding the layout layoutId.
     */
    public View inflateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        // The frame, not the inflated layout, is the view returned, so setLayout can swap the
        // layout inside it while the fragment's view stays the same.
        rootView = new FrameLayout(inflater.getContext());
        inflater.inflate(layoutId, rootView, true);
        return rootView;
    }

    /**
     * Replaces the content of rootView with the layout layoutId.
     */
    public void setLayout(int layoutId) {
        // rootView must be set: calling this before inflateView or after onDestroyView throws.
        rootView.removeAllViews();
        LayoutInflater.from(rootView.getContext()).inflate(layoutId, rootView, true);
    }

    public String getHelpUrl() {
        return null;
    }

    /**
     * Tells the activity to build the options menu again.
     */
    public final void refreshMenu() {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, and the call then does nothing.
        if (activity != null)
            activity.invalidateOptionsMenu();
    }

    /**
     * The state of the settings this screen can apply at boot: 0 none saved, 1 saved, 2 saved and
     * applied, negative when the device differs from the saved settings. Screens without such
     * settings have none.
     */
    public int getState() {
        return 0;
    }

    /**
     * Saves (1), applies (2) or clears (0) the settings this screen can apply at boot, and returns
     * the resulting state. Screens without such settings keep the state asked for.
     */
    public int resolveState(int state) {
        return state;
    }

    public final void addTask(BackgroundTask task) {
        // Locked because tasks may release themselves from other threads while onDestroy walks the
        // list.
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /**
     * Called by a task when its background work is done.
     */
    public final void releaseTask(BackgroundTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    /**
     * True once the fragment has left its activity or lost its views.
     */
    public final boolean isClosing() {
        // A null rootView means onDestroyView has run, which catches a fragment still attached but
        // without its views.
        return getActivity() == null || rootView == null || isRemoving() || isDetached();
    }

    @Override
    public void onShow() {
        visible = true;
    }

    @Override
    public void onHide() {
        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips onShow when a host already called it, so it runs once per showing.
        if (!visible)
            onShow();
    }

    @Override
    public void onPause() {
        // Called before super.onPause, while the fragment is still resumed.
        if (visible)
            onHide();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onDestroy() {
        synchronized (tasks) {
            // cancel() sets each task's flag, so its later progress and post-execute callbacks do
            // nothing. The list is then emptied.
            for (BackgroundTask task : tasks)
                task.cancel();
            tasks.clear();
        }
        synchronized (otherTasks) {
            for (app.utils.android.BackgroundTask task : otherTasks)
                task.cancel(false);
            otherTasks.clear();
        }
        super.onDestroy();
    }

    /** The tasks of the app.utils.android family added with addTask. */
    public final ArrayList<app.utils.android.BackgroundTask> otherTasks = new ArrayList<>();

    /** As addTask, for a task of the app.utils.android family. */
    public final void addTask(app.utils.android.BackgroundTask task) {
        synchronized (otherTasks) {
            otherTasks.add(task);
        }
    }

    /**
     * Shows again the state of the settings this screen can apply at boot, after the device's
     * settings changed behind it (e.g. loaded from a file): the options menu, which shows that
     * state, is built anew. May be called from any thread.
     */
    public void reloadState() {
        FragmentActivity activity = getActivity();
        // runOnUiThread runs the refresh at once when already on the UI thread and posts it
        // otherwise, which is why any thread may call this.
        if (activity != null)
            activity.runOnUiThread(this::refreshMenu);
    }

    /** The pages of a screen made of pages, in the order shown; empty for other screens. */
    public final ArrayList<PageEntry> pages = new ArrayList<>();

    /** The pager that shows the pages, once the screen made it. */
    public lib3c.ui.widgets.lib3c_view_pager pager;

    /** The strip of the pages' titles over the pager. */
    public lib3c.ui.widgets.lib3c_pager_tab_strip tabStrip;

    /**
     * Called by the pager's PageAdapter each time it made or found the fragment of a page (then in
     * its PageEntry.fragment), so that a screen can link its pages back to itself.
     */
    public void attachPages() {
    }
}
