package app.utils.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ccc71.at.at_application;

/**
 * Handler on the main looper, whichever thread first loads BackgroundTask (a task started from
 * another task's background work loads it off the UI thread).
 */
class TaskHandler extends Handler {
    TaskHandler() {
        super(Looper.getMainLooper());
    }

    public void handleMessage(Message msg) {
        try {
            TaskMessage task = (TaskMessage) msg.obj;
            // 1 delivers a finished result and 2 delivers progress; other codes are ignored.
            switch (msg.what) {
                case 1:
                    task.owner.finishTask(task.params[0]);
                    return;
                case 2:
                    task.owner.onProgressUpdate(task.params);
                    return;
                default:
                    return;
            }
        } catch (Throwable e) {
            at_application.logException(e);
        }
    }
}
