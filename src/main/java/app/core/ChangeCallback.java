package app.core;

import androidx.preference.Preference;

/**
 * A preference change handler of the settings screens. The settings activity binds it behind its
 * purchase check (lib3c_ui_settings.bindPreferenceChangeListener).
 */
public interface ChangeCallback extends Preference.OnPreferenceChangeListener {
}
