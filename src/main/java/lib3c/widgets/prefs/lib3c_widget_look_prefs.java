/*
 * Builds a screen with one entry in code; a click opens a number dialog whose OK button gets a
 * DialogClickListener holding this fragment, the edit text and kind 9. settings is set to the
 * font-size key just before the dialog opens. lib3c_widget_base later reads the size from a
 * preference named "widget.", the id, a dot and that key.
 */
package lib3c.widgets.prefs;

import android.os.Bundle;
import android.text.InputType;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.core.AlertDialogBuilder;
import app.core.DialogClickListener;

import ccc71.st.cpu.R;

import lib3c.ui.settings.fragments.lib3c_preference_fragment;
import lib3c.ui.widgets.lib3c_edit_text;

/**
 * The look page of a widget's settings: its entry asks for the size of the widget's value, which
 * its number dialog (DialogClickListener kind 9) keeps as the widget's setting named settings.
 */
public class lib3c_widget_look_prefs extends lib3c_preference_fragment {
    /**
     * Null until the entry is first clicked.
     */
    public String settings;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
        Preference size = new Preference(requireContext());
        size.setTitle(R.string.prefs_widget_font_size);
        size.setOnPreferenceClickListener(preference -> {
            // Set on every click, before the dialog exists, so it is in place whenever the OK
            // button is pressed.
            settings = getString(R.string.PREFSKEY_WIDGET_FONT_SIZE);
            lib3c_edit_text value = new lib3c_edit_text(requireActivity());
            // Number input only, so the size reaches the listener as digits.
            value.setInputType(InputType.TYPE_CLASS_NUMBER);
            AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity());
            builder.setTitle(preference.getTitle());
            builder.setView(value);
            builder.setPositiveButton(android.R.string.ok, new DialogClickListener(this, value, 9));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show(true);
            return true;
        });
        screen.addPreference(size);
        setPreferenceScreen(screen);
    }
}
