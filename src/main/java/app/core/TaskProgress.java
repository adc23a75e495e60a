package app.core;

/**
 * The task writing a support file, as SettingsHandler.addSupportFiles receives it; the handler
 * reports its steps through the task's BaseTask.updateProgress.
 */
public interface TaskProgress {
}
