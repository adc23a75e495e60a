/*
 * Holds one drawn copy of a widget: refresh reloads the widgets' settings, builds the widget's
 * remote views and inflates them into this frame.
 */
package lib3c.widgets.prefs;

import android.content.Context;
import android.widget.FrameLayout;

import lib3c.widgets.lib3c_widget_base;

/**
 * A widget drawn in the settings page as on the home screen, from the widget's settings.
 */
public class lib3c_widgets_preview extends FrameLayout {
    /** The widget shown. */
    public int widgetId;

    public lib3c_widgets_preview(Context context) {
        super(context);
    }

    /** Draws the widget again, as its settings now are. */
    public void refresh() {
        // Old children are removed first so only one drawn copy remains; the gallery's adapter
        // treats a present child as already drawn.
        removeAllViews();
        lib3c_widget_base.loadWidgets(getContext());
        // drawn as the home screen does, without the screen's own view factory
        addView(lib3c_widget_base.buildViews(getContext(), widgetId).apply(getContext().getApplicationContext(), this));
    }
}
