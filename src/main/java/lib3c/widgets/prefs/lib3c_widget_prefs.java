package lib3c.widgets.prefs;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import java.util.ArrayList;
import java.util.Map;

/**
 * The settings page of the app's widgets. A widget's settings are the preferences
 * "widget.&lt;id&gt;.&lt;name&gt;"; exported, they are one line of "name=value" entries joined by '|'.
 */
public class lib3c_widget_prefs extends Fragment {
    /** The previews of the widgets, one per widget, when the page lists them; null otherwise. */
    public AdapterView<?> previewView;

    /** The activity the page is shown in. */
    public Activity activity;

    /**
     * The page's entries, as bindPreferences last showed them. Each holds, under its own key, the
     * value of the widget being set (lib3c_widget_base_prefs.widgetId).
     */
    private PreferenceScreen screen;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /** The settings of widget widgetId on one line, as importSettings reads them. */
    public String exportSettings(int widgetId) {
        String prefix = "widget." + widgetId + ".";
        StringBuilder line = new StringBuilder();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                line.append(line.length() != 0 ? "|" : "").append(entry.getKey().substring(prefix.length())).append('=').append(entry.getValue());
            }
        }
        return line.toString();
    }

    /** Stores the settings of an exported line as those of widget widgetId; whole numbers as ints. */
    public void importSettings(int widgetId, String line) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String setting : line.split("\\|")) {
            int equals = setting.indexOf('=');
            if (equals <= 0)
                continue;
            String key = "widget." + widgetId + "." + setting.substring(0, equals);
            String value = setting.substring(equals + 1);
            try {
                editor.putInt(key, Integer.parseInt(value));
            } catch (NumberFormatException e) {
                editor.putString(key, value);
            }
        }
        editor.commit();
    }

    /** Draws every widget preview of the page again. */
    public void reloadPreview() {
        refreshPreviews(getView());
    }

    private static void refreshPreviews(View view) {
        if (view instanceof lib3c_widgets_preview) {
            ((lib3c_widgets_preview) view).refresh();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                refreshPreviews(group.getChildAt(i));
        }
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext());
    }

    /** Stores value as the int setting named by the preference's key. */
    public void applyIntPreference(androidx.preference.Preference preference, int value) {
        prefs().edit().putInt(preference.getKey(), value).commit();
    }

    /** Keeps the values of the page's entries as the settings of widget widgetId. */
    public void storeCurrentWidget() {
        copyEntries("", "widget." + lib3c_widget_base_prefs.widgetId + ".");
    }

    /** Gives the page's entries the settings of widget widgetId; one it has no value for is cleared. */
    public void loadCurrentWidget() {
        copyEntries("widget." + lib3c_widget_base_prefs.widgetId + ".", "");
    }

    private void copyEntries(String from, String to) {
        if (screen == null)
            return;
        Map<String, ?> all = prefs().getAll();
        SharedPreferences.Editor editor = prefs().edit();
        for (Preference entry : entries(screen, new ArrayList<>())) {
            Object value = all.get(from + entry.getKey());
            String key = to + entry.getKey();
            if (value instanceof Boolean)
                editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer)
                editor.putInt(key, (Integer) value);
            else if (value instanceof String)
                editor.putString(key, (String) value);
            else
                editor.remove(key);
        }
        editor.commit();
    }

    /** The entries of group that keep a value, in its sub-groups too, added to list. */
    private static ArrayList<Preference> entries(PreferenceGroup group, ArrayList<Preference> list) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference entry = group.getPreference(i);
            if (entry instanceof PreferenceGroup)
                entries((PreferenceGroup) entry, list);
            else if (entry.getKey() != null)
                list.add(entry);
        }
        return list;
    }

    /** The graphics refresh-rate list shows the widget's rate, in periods of the widgets service. */
    public void updateRefreshRate(ListPreference preference, int multiplier) {
        preference.setValue(String.valueOf(multiplier));
    }

    /** Keeps screen as the page's entries and shows in each the value it now holds. */
    public void bindPreferences(PreferenceScreen screen) {
        this.screen = screen;
        Map<String, ?> all = prefs().getAll();
        for (Preference entry : entries(screen, new ArrayList<>())) {
            Object value = all.get(entry.getKey());
            if (value == null)
                continue;
            if (entry instanceof TwoStatePreference)
                ((TwoStatePreference) entry).setChecked(Boolean.parseBoolean(value.toString()));
            else if (entry instanceof ListPreference)
                ((ListPreference) entry).setValue(value.toString());
            else if (entry instanceof EditTextPreference)
                ((EditTextPreference) entry).setText(value.toString());
        }
    }

    /** Each list entry shows the choice it holds as its summary. */
    public void bindSummaries(PreferenceScreen screen) {
        for (Preference entry : entries(screen, new ArrayList<>())) {
            if (entry instanceof ListPreference)
                entry.setSummary(((ListPreference) entry).getEntry());
        }
    }

    /** The entries are shown only while a widget is being set. */
    public void bindVisibility(PreferenceScreen screen) {
        for (int i = 0; i < screen.getPreferenceCount(); i++)
            screen.getPreference(i).setVisible(lib3c_widget_base_prefs.widgetId != AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    /** Once the widget's settings are shown, its previews are drawn again. */
    public void onPrefsLoaded() {
        reloadPreview();
    }
}
