/*
 * AlertDialog builder that, when the hue-icon preference is on, replaces a resource icon with the
 * drawable from ThemeDrawables.getHueDrawable.
 */
package app.utils.android;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;

import ccc71.at.prefs.AppPrefs;

import app.utils.ThemeDrawables;

public class IconDialogBuilder extends AlertDialog.Builder {
    /**
     * The application context is kept for preference lookups and drawable creation.
     */
    Context appContext;

    public IconDialogBuilder(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();
    }

    @TargetApi(11)
    public IconDialogBuilder(Context context, int theme) {
        super(context, theme);
        this.appContext = context.getApplicationContext();
    }

    @Override
    public AlertDialog.Builder setIcon(int iconId) {
        AlertDialog.Builder builder;
        // This calls the Drawable overload of setIcon, so the method does not re-enter itself.
        if (AppPrefs.useHueIcons(appContext))
            builder = (AlertDialog.Builder) setIcon(ThemeDrawables.getHueDrawable(appContext, iconId));
        else
            builder = (AlertDialog.Builder) super.setIcon(iconId);
        return builder;

    }

}
