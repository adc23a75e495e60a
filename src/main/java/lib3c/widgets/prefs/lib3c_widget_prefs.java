/*
 * Keeps one settings page for many widgets by copying values: each entry stores its plain key, and
 * each widget keeps its own copy under "widget.<id>.<key>". loadCurrentWidget copies a widget's
 * keys onto the plain ones when the page opens or after an import. storeCurrentWidget copies them
 * back after a change, so both need screen to hold the entries. The widget being set is the static
 * lib3c_widget_base_prefs.widgetId, shared with the rest of the app, and every prefix is built
 * from it at call time. Export and import turn one widget's keys into a single line for saving to
 * a file or sharing.
 */
package lib3c.widgets.prefs;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import app.core.AlertDialogBuilder;
import app.core.CallbackAdapter;
import app.core.DialogClickListener;
import app.core.FileBrowserDialog;
import app.core.FileSelectListener;
import app.core.ItemDescriptor;
import app.core.Preferences;
import app.core.UiTask;
import app.core.UpdateCallback;
import app.core.WidgetBackupTask;
import app.core.WidgetPickerDialog;
import app.core.WidgetServiceCall;

import ccc71.at.at_application;
import ccc71.at.widgets.at_widget_data_1x1;
import ccc71.st.cpu.R;

import java.util.ArrayList;
import java.util.Map;

import lib3c.ui.settings.fragments.lib3c_preference_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.widgets.lib3c_widget_base;

/**
 * The settings page of the app's widgets, shown in the settings screen for the widget of the
 * intent's id (a widget just placed, or the one chosen in the row of previews above the entries).
 * A widget's settings are the preferences "widget.&lt;id&gt;.&lt;name&gt;"; exported, they are one
 * line of "name=value" entries joined by '|'. Once the page is done the widget is drawn again.
 */
public class lib3c_widget_prefs extends lib3c_preference_fragment {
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
        // Set on attach, before onCreatePreferences and onCreateView read it; the cast needs the
        // host to be an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.lib3c_widget_prefs, rootKey);
        Intent intent = activity.getIntent();
        // The app's own extra wins over the home screen's widget extra. With neither, the id is
        // INVALID_APPWIDGET_ID, which onDestroy and bindVisibility treat as no widget being set.
        int widgetId = intent.getIntExtra("ccc71.at.current_widget_id", intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
        // the widget is kept by the home screen that placed it
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // screen and the static widget id are set before loadCurrentWidget, since copyEntries
        // returns at once while screen is null and builds its prefix from the static id.
        screen = getPreferenceScreen();
        lib3c_widget_base_prefs.widgetId = widgetId;
        loadCurrentWidget();
        new UiTask(this, widgetId, screen, 5).execute();

        lib3c_ui_settings settings = (lib3c_ui_settings) activity;
        // The picker opens on the stored item type, or the default type when none is stored.
        // However the dialog ends, its selectedId is stored and copied to the widget, the summary
        // is updated and the previews are drawn anew.
        findPreference(getString(R.string.PREFSKEY_WIDGET_ITEM)).setOnPreferenceClickListener(preference -> {
            WidgetPickerDialog picker = new WidgetPickerDialog(activity, prefs().getInt(preference.getKey(), at_widget_data_1x1.DEFAULT_TYPE));
            picker.setOnDismissListener(dialog -> {
                applyIntPreference(preference, picker.selectedId);
                bindItem(preference);
                reloadPreview();
            });
            picker.show();
            return true;
        });
        findPreference(getString(R.string.PREFSKEY_WIDGET_GFX_REFRESH_RATE)).setOnPreferenceChangeListener(new CallbackAdapter(0, this));
        findPreference(getString(R.string.PREFSKEY_WIDGET_SAVE)).setOnPreferenceClickListener(preference -> {
            lib3c_edit_text name = new lib3c_edit_text(activity);
            name.setText(R.string.text_widget_newname);
            AlertDialogBuilder.askName(activity, name, (dialog, which) -> {
                // Spaces become underscores in the file name: "My widget" is saved as <data
                // path>/widgets/My_widget, holding the line from exportSettings.
                String path = Preferences.getDataPath(activity) + "/widgets/" + name.getText().toString().replace(" ", "_");
                new WidgetBackupTask(this, path, exportSettings(lib3c_widget_base_prefs.widgetId), settings).execute(new Void[0]);
            });
            return true;
        });
        findPreference(getString(R.string.PREFSKEY_WIDGET_LOAD)).setOnPreferenceClickListener(preference -> {
            // Lists the same folder the save entry writes to, so saved widgets can be picked and
            // read back.
            FileBrowserDialog files = new FileBrowserDialog(activity, getString(R.string.text_widget_select), Preferences.getDataPath(activity) + "/widgets/", false, new FileSelectListener(13, new Pair<>(settings, this)));
            files.prepare();
            files.show();
            return true;
        });
        findPreference(getString(R.string.PREFSKEY_WIDGET_SHARE)).setOnPreferenceClickListener(preference -> {
            new AlertDialog.Builder(activity).setTitle(preference.getTitle())
                    .setItems(R.array.text_widget_share_choices, new DialogClickListener(this, settings, 10)).show();
            return true;
        });
    }

    /** Above the entries, the previews of the app's widgets: choosing one sets that widget. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        lib3c_widgets_gallery gallery = new lib3c_widgets_gallery(activity, null);
        lib3c_widget_base.loadWidgets(activity);
        gallery.widgetIds.addAll(lib3c_widget_base.widgetIds);
        // indexOf gives -1 when the widget being set is not among the listed ones, and Math.max
        // turns that into the first preview.
        gallery.currentWidget = Math.max(0, gallery.widgetIds.indexOf(lib3c_widget_base_prefs.widgetId));
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes widgetIds, which the gallery keeps in the same order as its
                // previews, so the entries switch to the widget whose preview was chosen.
                new UiTask(lib3c_widget_prefs.this, gallery.widgetIds.get(position), screen, 5).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        new UiTask(gallery, gallery.widgetIds.size(), activity, 6).execute();
        previewView = gallery;
        page.addView(gallery, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The preference list is inflated into page and given height 0 with weight 1, so it fills
        // the room the gallery leaves below it.
        page.addView(super.onCreateView(inflater, page, savedInstanceState), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    /** The page is done: the widget shows its settings. */
    @Override
    public void onDestroy() {
        // With no widget id there is no service call; otherwise the widgets service is asked to
        // draw the widget with the settings stored while the page was open.
        if (lib3c_widget_base_prefs.widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            WidgetServiceCall call = new WidgetServiceCall(activity, new UpdateCallback(10));
            call.setWidgetId(lib3c_widget_base_prefs.widgetId);
            call.start();
        }
        super.onDestroy();
    }

    /** The item entry shows the title of the item the widget shows. */
    private void bindItem(Preference item) {
        // The item entry's own plain key holds the type, which is matched against each available
        // widget's keyRes; with no match the summary is left as it was.
        int type = prefs().getInt(item.getKey(), at_widget_data_1x1.DEFAULT_TYPE);
        for (ItemDescriptor widget : at_application.widgetProvider.getAvailableWidgets()) {
            if (widget.keyRes == type)
                item.setSummary(widget.flags);
        }
    }

    /** The settings of widget widgetId on one line, as importSettings reads them. */
    public String exportSettings(int widgetId) {
        // For widget 7 with widget.7.size=2 and widget.7.theme=dark stored, the line is
        // "size=2|theme=dark" or the reverse, in the order the map yields its entries; values are
        // written with their toString.
        String prefix = "widget." + widgetId + ".";
        StringBuilder line = new StringBuilder();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                // The '|' goes before every entry but the first, so the line has no leading or
                // trailing separator.
                line.append(line.length() != 0 ? "|" : "").append(entry.getKey().substring(prefix.length())).append('=').append(entry.getValue());
            }
        }
        return line.toString();
    }

    /**
     * Stores the settings of an exported line as those of widget widgetId, each as its entry keeps
     * it: a switch's as a boolean, a list's or a text's as a string; other whole numbers as ints.
     */
    public void importSettings(int widgetId, String line) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String setting : line.split("\\|")) {
            // Pieces with no '=' (indexOf -1) or an empty name ("=x", index 0) are skipped. The
            // value is everything after the first '=', so "a=b=c" stores "b=c" under a.
            int equals = setting.indexOf('=');
            if (equals <= 0)
                continue;
            String key = "widget." + widgetId + "." + setting.substring(0, equals);
            String value = setting.substring(equals + 1);
            // The entry is looked up by its plain name, the key the page uses. With no page or no
            // such entry, the form of the value decides how it is stored.
            Preference entry = screen != null ? screen.findPreference(setting.substring(0, equals)) : null;
            if (entry instanceof TwoStatePreference)
                editor.putBoolean(key, Boolean.parseBoolean(value));
            else if (entry instanceof ListPreference || entry instanceof EditTextPreference)
                editor.putString(key, value);
            else try {
                // Whole numbers for other entries become ints ("5" gives 5); anything parseInt
                // refuses, such as "true" or "1.5", is kept as a string.
                editor.putInt(key, Integer.parseInt(value));
            } catch (NumberFormatException e) {
                editor.putString(key, value);
            }
        }
        editor.commit();
        // the page shows the settings imported
        if (widgetId == lib3c_widget_base_prefs.widgetId)
            loadCurrentWidget();
    }

    /** Draws every widget preview of the page again. */
    public void reloadPreview() {
        // getView is null before the view exists or after it is gone, and refreshPreviews then
        // does nothing.
        refreshPreviews(getView());
    }

    private static void refreshPreviews(View view) {
        // A preview is checked before ViewGroup because it is a FrameLayout: it is redrawn whole
        // and its children are not searched.
        if (view instanceof lib3c_widgets_preview) {
            ((lib3c_widgets_preview) view).refresh();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                refreshPreviews(group.getChildAt(i));
        }
    }

    private SharedPreferences prefs() {
        // The application's default preferences hold both the plain keys and every widget's copy.
        // requireContext throws when the fragment is not attached.
        return PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext());
    }

    /** Stores value as the int setting named by the preference's key, for the widget being set too. */
    public void applyIntPreference(androidx.preference.Preference preference, int value) {
        // The plain key is written first, so the copy that follows carries the new value to the
        // widget's own key along with every other entry.
        prefs().edit().putInt(preference.getKey(), value).commit();
        storeCurrentWidget();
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
        // Without the entries there is nothing to copy, as before onCreatePreferences has run.
        if (screen == null)
            return;
        Map<String, ?> all = prefs().getAll();
        SharedPreferences.Editor editor = prefs().edit();
        for (Preference entry : entries(screen, new ArrayList<>())) {
            // All settings are read once before editing, and the edits land together at commit.
            // Booleans, ints and strings are copied. A missing value, or one of another type,
            // removes the target key, so a widget with no setting does not keep the one of the
            // widget shown before.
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
        // Groups are walked depth first and are not listed themselves; entries without a key are
        // left out because they keep no value.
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
        // A multiplier of 3 selects the list value "3"; setValue also stores it under the entry's
        // key.
        preference.setValue(String.valueOf(multiplier));
    }

    /** Keeps screen as the page's entries and shows in each the value it now holds. */
    public void bindPreferences(PreferenceScreen screen) {
        this.screen = screen;
        Map<String, ?> all = prefs().getAll();
        for (Preference entry : entries(screen, new ArrayList<>())) {
            // Only plain keys are read, so loadCurrentWidget must have copied the widget's
            // settings first; entries with nothing stored keep what they show.
            Object value = all.get(entry.getKey());
            if (value == null)
                continue;
            // Going through toString lets a boolean stored as a string still check the switch.
            // Entries of other kinds, such as the item entry, are left to bindSummaries.
            if (entry instanceof TwoStatePreference)
                ((TwoStatePreference) entry).setChecked(Boolean.parseBoolean(value.toString()));
            else if (entry instanceof ListPreference)
                ((ListPreference) entry).setValue(value.toString());
            else if (entry instanceof EditTextPreference)
                ((EditTextPreference) entry).setText(value.toString());
        }
    }

    /** Each list entry shows the choice it holds as its summary, the item entry the item's title. */
    public void bindSummaries(PreferenceScreen screen) {
        for (Preference entry : entries(screen, new ArrayList<>())) {
            // getEntry is the label of the current value, or null when the value matches none of
            // the list's values.
            if (entry instanceof ListPreference)
                entry.setSummary(((ListPreference) entry).getEntry());
        }
        bindItem(screen.findPreference(getString(R.string.PREFSKEY_WIDGET_ITEM)));
    }

    /** The entries are shown only while a widget is being set. */
    public void bindVisibility(PreferenceScreen screen) {
        // Only top-level entries are set, and entries inside a hidden group are not shown either;
        // with INVALID_APPWIDGET_ID the whole page is hidden.
        for (int i = 0; i < screen.getPreferenceCount(); i++)
            screen.getPreference(i).setVisible(lib3c_widget_base_prefs.widgetId != AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    /** Once the widget's settings are shown, its previews are drawn again. */
    public void onPrefsLoaded() {
        reloadPreview();
    }
}
