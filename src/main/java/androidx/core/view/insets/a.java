/*
 * Plain holder for the state that follows a view's insets: the watched view, a list of listener
 * groups, and two Insets values that both start at Insets.NONE until something else assigns them.
 */
package androidx.core.view.insets;

import android.view.View;

import androidx.core.graphics.Insets;

import java.util.ArrayList;

// Minimal stand-in for a renamed androidx.core internal (the system-bar state monitor) used only by
// CallbackAdapter's and BackgroundTask3's insets roles.
public final class a {
    /** The view whose insets are watched. */
    public final View a;
    /** The ListenerGroups told of changed insets. */
    public final ArrayList b = new ArrayList();
    /** The last insets seen, and those ignoring visibility. */
    public Insets c_3 = Insets.NONE;
    public Insets d = Insets.NONE;

    /**
     * Only the view is set here; the list starts empty and both insets start at NONE.
     */
    public a(View view) {
        this.a = view;
    }
}
