package lib3c.widgets.prefs;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

/**
 * A widget drawn in the settings page as on the home screen, from the widget's RemoteViews.
 */
public class lib3c_widgets_preview extends FrameLayout {
    /** The views of the widget shown; nothing is drawn while null. */
    public RemoteViews views;

    public lib3c_widgets_preview(Context context) {
        super(context);
    }

    /** Draws the widget again from views. */
    public void refresh() {
        removeAllViews();
        if (views != null)
            addView(views.apply(getContext(), this));
    }
}
