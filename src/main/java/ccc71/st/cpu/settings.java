package ccc71.st.cpu;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * The app's settings screen (lib3c_app_settings.getSettingsActivity).
 */
public class settings extends lib3c_ui_settings {
}
