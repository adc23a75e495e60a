/*
 * The constructor does all the work by asking the settings page to reload its preview; the object
 * itself only holds the page and the kind.
 */
package app.core;

import lib3c.widgets.prefs.lib3c_widget_prefs;

/**
 * Made once a setting of the widget settings page changed: draws the page's widget previews again.
 */
public final class WidgetPrefsUpdater {
    public final lib3c_widget_prefs host;
    public final int kind;

    public WidgetPrefsUpdater(lib3c_widget_prefs host, int kind) {
        this.host = host;
        this.kind = kind;
        host.reloadPreview();
    }
}
