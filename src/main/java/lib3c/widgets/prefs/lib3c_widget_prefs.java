package lib3c.widgets.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * The settings page of the app's widgets. A widget's settings are the preferences
 * "widget.&lt;id&gt;.&lt;name&gt;"; exported, they are one line of "name=value" entries joined by '|'.
 */
public class lib3c_widget_prefs extends Fragment {
    /** The previews of the widgets, one per widget, when the page lists them; null otherwise. */
    public AdapterView<?> previewView;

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
}
