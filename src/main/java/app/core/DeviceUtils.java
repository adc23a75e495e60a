/*
 * Applies settings to the device: restarts the shortcut service, tests the screen size class, and
 * runs a StorageMounts zip job on BackgroundTask.executor. The job's result is posted back through
 * BackgroundTask.handler to the AppOpenCallback held as job.context.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Device-side effects of the settings.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * Has the notification shortcut show the current choice: the shortcut service
     * (lib3c.ui.settings.lib3c_shortcut_service) reads it again when started.
     */
    public static void updateShortcut(Context context) {
        // An explicit intent by class name within this package; starting a service that is already
        // running delivers a new start command to it.
        context.startService(new Intent().setClassName(context, "lib3c.ui.settings.lib3c_shortcut_service"));
    }

    /** True on phones: a screen smaller than Android's "large" size class. */
    public static boolean isSmallScreen(Context context) {
        // Masks the size bits of screenLayout; undefined, small and normal sizes compare below
        // large, so large and xlarge screens give false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Makes the zip job describes (its files into its target, FileUtils.createZipFile) off the UI
     * thread, then tells the job's AppOpenCallback, on the UI thread, whether the zip was made.
     */
    public static void execute(Context context, StorageMounts job) {
        BaseTask task = new BaseTask() {
            @Override
            public void doInBackground() {
                // Runs on the executor's thread; this task is handed along with the job to
                // createZipFile.
                boolean made = FileUtils.createZipFile(context, job, this);
                // job.context must be an AppOpenCallback, or the cast throws ClassCastException
                // when the posted code runs.
                BackgroundTask.handler.post(() -> ((AppOpenCallback) job.context).onFinished(made));
            }
        };
        // Returns without waiting; the zip and the callback both happen later.
        BackgroundTask.executor.execute(task.task);
    }
}
