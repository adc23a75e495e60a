package lib3c.widgets.prefs;

/**
 * Minimal stand-in for the widget settings base, used only by PreferenceChangeHandler's gauge
 * role: the ID of the widget being configured.
 */
public class lib3c_widget_base_prefs {
    public static int widgetId = 0;
}
