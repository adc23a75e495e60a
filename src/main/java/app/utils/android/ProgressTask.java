/*
 * Background task that reports its work through a progress service, choosing the UI or the plain
 * service from a preference at construction. onPreExecute starts a progress entry and keeps its
 * notification id. doWork runs at low priority on the worker thread and sends updates through
 * publishProgressValue, publishSecondaryProgress or askConfirmation. These post mode-tagged arrays
 * that onProgressUpdate decodes on the handler thread. Completion or cancellation stops the
 * progress entry and can finish the owning activity.
 */
package app.utils.android;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import ccc71.at.activities.at_ui_progress;
import ccc71.at.at_application;
import ccc71.at.services.at_progress_service;
import ccc71.at.services.at_ui_progress_service;
import app.utils.Prefs;

public abstract class ProgressTask extends BackgroundTask {

    /**
     * 0 means no progress entry is active. startProgress sets the id; it goes back to 0 after a
     * normal stop and to -1 after cancellation.
     */
    private int notificationId = 0;
    private String taskName;
    private int taskId;
    private int flags = 0;


    private boolean finishOnDone = false;

    private int progressCurrent;
    private int progressMax;
    private int secondaryCurrent;
    private int secondaryMax;
    private String message;
    private Object result;
    private boolean resultReady;
    /**
     * The first element of each progress array is a mode tag: 0 custom, 1 primary progress, 2
     * secondary progress, 3 confirmation.
     */
    private final int modeDefault = 0;
    private final int modeUpdate = 1;
    private final int modePrompt = 2;
    private final int modeConfirm = 3;
    /**
     * Passed through to updateProgress with each update; defaults to 1.
     */
    private int iconState = 1;

    protected Context context;
    protected Activity activity;
    at_progress_service progressService;
    boolean showProgress = false;
    boolean dismissOnFinish = false;
    boolean inUi = false;


    @Override
    protected Object doInBackground(Object... params) {
        return runInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissProgress((Void) result);
    }

    public ProgressTask(Object ctx, String taskName, int taskId, boolean withProgress, boolean withDismiss) {
        this.showProgress = withProgress;
        this.dismissOnFinish = withDismiss;
        // ctx must be a Context. When it is an Activity it is also kept, so it can be finished and
        // so startProgress knows an activity is present.
        if (ctx instanceof Activity)
            this.activity = (Activity) ctx;
        else
            activity = null;
        this.context = (Context) ctx;
        // This preference decides, once, whether the UI progress service or the plain one is used.
        inUi = Prefs.isEnabled(context);
        if (inUi)
            progressService = new at_ui_progress_service();
        else
            progressService = new at_progress_service();

        Log.v("android_tuner", "Running async task from UI: " + inUi + " (" + context.getApplicationInfo().processName + ")");
        this.taskName = taskName;
        this.taskId = taskId;
    }


    public ProgressTask(Object ctx, String taskName, int taskId) {
        this(ctx, taskName, taskId, false, true);
    }

    public ProgressTask(Object ctx, String taskName, int taskId, boolean withProgress) {
        this(ctx, taskName, taskId, withProgress, true);
    }

    public ProgressTask(Object ctx, int stringId, int taskId, boolean withProgress, boolean withDismiss) {
        this(ctx, ((Context) ctx).getString(stringId), taskId, withProgress, withDismiss);
    }

    @Override
    protected final void publishProgress(Object... progress) {
        Log.w("android_tuner", "Should not use publishProgress from here!", new Exception());
        super.publishProgress(progress);
    }

    public void setIconState(int uselessIconState) {
        iconState = uselessIconState;
    }

    public void publishProgressValue(int progressCurrent, int progressTotal, String message) {
        // Posts [1, current, total, message]; a null message keeps the previous text.
        super.publishProgress(modeUpdate, progressCurrent, progressTotal, message);
    }

    public void publishSecondaryProgress(int progressCurrent, int progressTotal, String message) {
        super.publishProgress(2, progressCurrent, progressTotal, message);
    }

    // Asks for a confirmation on the UI thread and blocks until an answer is set
    public Object askConfirmation(Object question) {
        // This must run on the worker thread, because it polls every 500 ms until
        // setConfirmationResult is called. The answer comes from showConfirmation on the handler
        // thread, or is null when no UI progress activity exists. The base showConfirmation
        // answers null at once.
        resultReady = false;
        super.publishProgress(modeConfirm, question);
        while (!resultReady) {
            SystemClock.sleep(500);
        }
        return this.result;
    }

    public void setConfirmationResult(Object result) {
        // Subclasses that show a real dialog call this when the user answers; until then
        // askConfirmation keeps waiting.
        this.result = result;
        resultReady = true;
    }

    protected Void runInBackground(Void... params) {
        // 1 is the minimum Java thread priority.
        Thread.currentThread().setPriority(1);
        try {
            doWork();
        } catch (Exception e) {
            // Exceptions from doWork are logged and swallowed, so the task completes with a null
            // result and onPostExecute still runs.
            at_application.logException(e, true);

        }
        return null;
    }

    protected void showConfirmation(Activity activity, Object message) {
        // The default answers null immediately. An override can show a dialog on the given
        // activity and call setConfirmationResult when the user answers.
        setConfirmationResult(null);
    }

    protected abstract void doWork();

    @Override
    protected void onPreExecute() {
        // The returned id is 0 when no entry was started, which makes later updates and stops skip
        // the service.
        notificationId = progressService.startProgress(this, context, taskName, message, taskId, flags, showProgress, dismissOnFinish, activity != null);
        super.onPreExecute();
    }

    protected void dismissProgress(Void candidate) {
        // The activity is finished only when finishOnDone is set.
        if (activity != null && finishOnDone == true)
            activity.finish();
        if (notificationId != 0) {
            progressService.stopProgress(context, notificationId);
            notificationId = 0;
        }
    }

    @Override
    protected void onCancelledNoResult() {
        if (activity != null && finishOnDone == true)
            activity.finish();
        if (notificationId != 0) {
            progressService.stopProgress(context, notificationId);
            // Uses -1 instead of 0, so later checks against 0 still treat the id as present.
            notificationId = -1;
        }

    }

    protected void onCustomProgress(Object... values) {
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        Integer mode;
        // Arrays whose first element is not an Integer are ignored; mode 0 expects values[1] to be
        // an Object[] for onCustomProgress.
        if (!(values[0] instanceof Integer))
            return;
        mode = (Integer) values[0];
        switch (mode) {
            case 0:
                onCustomProgress((Object[]) values[1]);
                break;

            case modeUpdate:
                //update progress percent
                progressCurrent = (Integer) values[1];
                progressMax = (Integer) values[2];
                // Primary and secondary updates share one message field, and a null message keeps
                // the earlier text.
                if (values[3] != null)
                    message = (String) values[3];
                updateProgressService(values);
                break;

            case 2:
                //update secondary progress percent
                secondaryCurrent = (Integer) values[1];
                secondaryMax = (Integer) values[2];
                if (values[3] != null)
                    message = (String) values[3];
                updateProgressService(values);
                break;

            case modeConfirm:
                Activity activity;
                // Example: in UI mode with one progress activity open, that first listed activity
                // gets the question. Otherwise the answer is null at once, so the waiting worker
                // returns null.
                if (inUi && at_ui_progress.activities.size() != 0) {
                    activity = (Activity) at_ui_progress.activities.get(0);
                    showConfirmation(activity, values[1]);
                } else {
                    Log.w("android_tuner", "Confirmation message should not be asked from background services");
                    setConfirmationResult(null);
                }
                // A task cancelled while it was asking stops its progress entry here.
                if (isCancelled() && notificationId != 0) {
                    progressService.stopProgress(context, notificationId);
                    notificationId = 0;
                }
                break;
        }
    }

    private void updateProgressService(Object... values) {
        // The full primary and secondary state is sent on every update, with modeUpdate (1) as the
        // last argument for both kinds.
        if (notificationId != 0)
            progressService.updateProgress(context, notificationId, taskName, message, taskId, progressMax, progressCurrent, iconState, secondaryMax, secondaryCurrent, modeUpdate);
    }
}
