/*
 * Sets up app-wide singletons when the process starts. onCreate loads BackgroundTask on the main
 * thread, initialises Preferences, then fills the static provider and hook fields that the rest of
 * the app reads. Those fields stay null until onCreate has run. logException only writes to the
 * log and marks fatal exceptions as such.
 */
package ccc71.at;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import app.core.ActivityHooks;
import app.core.Preferences;
import app.core.SettingsHandler;
import app.core.ShortcutProvider;
import app.core.UpdateListener;
import app.core.WidgetProvider;

import lib3c.services.lib3c_ui_receiver;
import lib3c.ui.lib3c_shortcuts;
import lib3c.ui.lib3c_updated;
import lib3c.ui.lib3c_widgets;
import lib3c.ui.lib3c_app_settings;
import lib3c.ui.lib3c_activities;

/**
 * The app's Application: it opens the app's settings, holds the activities' start-up hooks and
 * logs the exceptions that background tasks catch.
 */
public class at_application extends Application {
    /** The start-up hooks BaseActivity runs; null runs none. */
    public static ActivityHooks activityHooks;

    @Override
    public void onCreate() {
        super.onCreate();
        // the background tasks' handler binds to the looper of the thread that loads BackgroundTask first: the main one
        try {
            // Class.forName runs the class's static setup now, on the main thread; a missing class
            // is ignored.
            Class.forName(app.utils.android.BackgroundTask.class.getName());
        } catch (ClassNotFoundException e) {
        }
        Preferences.init(this);
        shortcutProvider = new lib3c_shortcuts();
        // updateListener must be set before the callback below can run; the lambda reads the field
        // each time it is called, so replacing the field later changes which hook runs.
        updateListener = new lib3c_updated();
        // the update hook runs on the update broadcast, which lib3c_ui_receiver hands to its callbacks
        lib3c_ui_receiver.callbacks.put(Intent.ACTION_MY_PACKAGE_REPLACED, success -> updateListener.onUpdate(this));
        widgetProvider = new lib3c_widgets();
        settingsHandler = new lib3c_app_settings();
        activityHooks = new lib3c_activities();
    }

    public static void logException(Throwable e) {
        logException(e, false);
    }

    public static void logException(Throwable e, boolean fatal) {
        // The fatal flag only changes the message: the exception and its stack trace are logged
        // either way, and nothing is rethrown.
        Log.e("3c.app", fatal ? "Fatal exception" : "Exception", e);
    }

    /** The app's settings handler (UiHelper.getTheme): its settings screen and headers. */
    public static SettingsHandler settingsHandler;

    /** The app's shortcuts (ServiceAction's notification shortcut finds its entry there). */
    public static ShortcutProvider shortcutProvider;

    /** The app's update hook, run when a new version of the app replaced the old one. */
    public static UpdateListener updateListener;

    /** The app's widget items (lib3c_widget_base): the list the home-screen widgets show from. */
    public static WidgetProvider widgetProvider;
}
