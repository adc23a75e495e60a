/*
 * Handler that moves task callbacks onto its Looper's thread: what 1 sends the result to
 * finishTask, what 2 sends progress values to onProgressUpdate, and other codes are ignored.
 */
package app.utils.android;

import android.os.Handler;
import android.os.Message;

import ccc71.at.at_application;

class TaskHandler extends Handler {
    TaskHandler() {
    }

    public void handleMessage(Message msg) {
        // A Throwable from any callback is logged instead of propagating out of the message loop.
        try {
            TaskMessage task = (TaskMessage) msg.obj;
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
