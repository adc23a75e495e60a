/*
 * Plain list row for an installed app.
 */
package app.core;

import android.graphics.drawable.Drawable;

/**
 * An installed app as a list shows it: its label, icon and package name.
 */
public final class AppEntry {
    public String label;
    public Drawable icon;
    public String packageName;
}
