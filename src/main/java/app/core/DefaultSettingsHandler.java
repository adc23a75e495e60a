/*
 * Supplies the fallback SettingsHandler. It points at lib3c_ui_settings as the settings screen and
 * reports header id 0.
 */
package app.core;

import android.content.Context;

import lib3c.ui.settings.lib3c_ui_settings;

public final class DefaultSettingsHandler implements SettingsHandler {
    @Override
    public final Class getSettingsActivity() {
        return lib3c_ui_settings.class;
    }

    @Override
    public final int getHeaderId() {
        return 0;
    }

    /**
     * These four hooks are left empty, so calling export, import update, cache clearing or
     * support-file writing has no effect here.
     */
    @Override
    public final void exportWidgets(Context context) {
    }

    @Override
    public final void updateImportedSettings(Context context, String name, String name2) {
    }

    @Override
    public final void clearCache(Context context) {
    }

    @Override
    public final void addSupportFiles(Context context, SupportWriter pair, String text, TaskProgress function2) {
    }
}
