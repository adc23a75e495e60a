package lib3c.widgets.prefs;

/**
 * The look page of a widget's settings: settings is the key of the value its number dialog
 * (DialogClickListener kind 9) sets.
 */
public class lib3c_widget_look_prefs {
    public String settings;
}
