/*
 * Hooks the shared settings code calls into the app: the activity that shows the settings, the
 * header XML, clearing the cache (as the reset preference does), and steps around export, import
 * and support files.
 */
package app.core;

import android.content.Context;

/**
 * The app's part of the settings (lib3c.ui.lib3c_app_settings): its settings screen, its own
 * headers, and hooks run around a settings export or import. The Application sets it in
 * at_application.settingsHandler.
 */
public interface SettingsHandler {
    /**
     * The activity class that shows the app's settings screen.
     */
    Class<?> getSettingsActivity();

    /** The app's header XML, shown before the standard headers. */
    int getHeaderId();

    /** Clears what the app keeps in its cache. */
    void clearCache(Context context);

    /** Runs before the settings are exported. */
    void exportWidgets(Context context);

    /** Runs after settings were imported from the file at path. */
    void updateImportedSettings(Context context, String path, String packageName);

    /**
     * Writes the app's support entries (device data, settings) under path in the support file zip;
     * task is the BaseTask writing it, which takes the progress.
     */
    void addSupportFiles(Context context, SupportWriter zip, String path, TaskProgress task);
}
