/*
 * Builds the overlay widget's settings screen from XML, fills the twelve slot lists from the app's
 * widget items, and opens a number dialog for the text size. While the page is resumed, any shared
 * preference change makes lib3c_overlay_widget_receiver update its state, so the overlay's service
 * takes the new settings.
 */
package lib3c.overlay.widget.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;

import androidx.preference.ListPreference;

import app.core.AlertDialogBuilder;
import app.core.DialogClickListener;
import app.core.ItemDescriptor;
import app.core.Preferences;

import ccc71.at.at_application;
import ccc71.st.cpu.R;

import lib3c.overlay.widget.service.lib3c_overlay_widget_receiver;
import lib3c.ui.settings.fragments.lib3c_preference_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_edit_text;

/**
 * The overlay widget's settings page: the item of each slot, its look and place, and its text size
 * (typed in a dialog). A change is applied to the overlay at once.
 */
public class overlay_widget_prefs extends lib3c_preference_fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final int[] SLOT_KEYS = {
            R.string.PREFSKEY_OVERLAY_WIDGET_TOP_LEFT, R.string.PREFSKEY_OVERLAY_WIDGET_TOP_CENTER, R.string.PREFSKEY_OVERLAY_WIDGET_TOP_RIGHT,
            R.string.PREFSKEY_OVERLAY_WIDGET_BOTTOM_LEFT, R.string.PREFSKEY_OVERLAY_WIDGET_BOTTOM_CENTER, R.string.PREFSKEY_OVERLAY_WIDGET_BOTTOM_RIGHT,
            R.string.PREFSKEY_OVERLAY_WIDGET_LINE2_LEFT, R.string.PREFSKEY_OVERLAY_WIDGET_LINE2_CENTER, R.string.PREFSKEY_OVERLAY_WIDGET_LINE2_RIGHT,
            R.string.PREFSKEY_OVERLAY_WIDGET_LINE3_LEFT, R.string.PREFSKEY_OVERLAY_WIDGET_LINE3_CENTER, R.string.PREFSKEY_OVERLAY_WIDGET_LINE3_RIGHT,
    };

    /** The overlay takes its settings again: its service reloads them when the overlay is on. */
    public static void refreshOverlay(Context context) {
        new lib3c_overlay_widget_receiver().updateState(context);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.overlay_widget_prefs, rootKey);

        // a slot shows none or one of the app's widget items, by type id
        ItemDescriptor[] items = at_application.widgetProvider.getAvailableWidgets();
        // One entry more than there are items: index 0 is None, with value -1.
        String[] names = new String[items.length + 1];
        String[] types = new String[items.length + 1];
        names[0] = getString(R.string.prefs_overlay_none);
        types[0] = "-1";
        for (int i = 0; i < items.length; i++) {
            // Each entry shows the string resource in the item's flags field and stores its keyRes
            // as text, because ListPreference values are strings. Three items give four entries:
            // None/-1, then the three.
            names[i + 1] = getString(items[i].flags);
            types[i + 1] = String.valueOf(items[i].keyRes);
        }
        for (int key : SLOT_KEYS) {
            // Every key in SLOT_KEYS must exist in the XML as a ListPreference, or the calls below
            // throw.
            ListPreference slot = findPreference(getString(key));
            slot.setEntries(names);
            slot.setEntryValues(types);
        }

        // the text size is typed in a dialog, which saves it
        findPreference(getString(R.string.PREFSKEY_OVERLAY_WIDGET_FONT_SIZE)).setOnPreferenceClickListener(preference -> {
            // Opens a number keyboard for the size.
            lib3c_edit_text size = new lib3c_edit_text(requireActivity());
            size.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Shows the saved size, or 12 when none was saved.
            size.setText(Preferences.getString(preference.getKey(), "12"));
            AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity());
            builder.setTitle(R.string.prefs_overlay_font_size);
            builder.setView(size);
            // The size is saved by DialogClickListener when OK is pressed, not here; Cancel leaves
            // the setting unchanged.
            builder.setPositiveButton(android.R.string.ok, new DialogClickListener(this, size, (lib3c_ui_settings) requireActivity()));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show(true);
            // Returning true tells the preference the click was handled.
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the page is resumed and removed in onPause, so no change is heard
        // while it is hidden and the preferences don't keep the fragment afterwards.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Any key, not just the overlay's own, triggers a refresh.
        refreshOverlay(requireContext());
    }
}
