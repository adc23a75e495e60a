/*
 * Lets each app supply its main activity classes and the start-up work that BaseActivity runs.
 */
package app.core;

/**
 * The app's start-up hooks, called by BaseActivity: initBackground runs once per process on a
 * background thread, postInit on the UI thread before each activity sets up its content.
 */
public interface ActivityHooks {
    Class<?> getMainActivityClass();

    Class<?> getMainActivityPopupClass();

    void initBackground(ActivityHost activity);

    void postInit(ActivityHost activity);
}
