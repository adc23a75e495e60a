/*
 * Abstract hook: a subclass loads its values each time load gets a context.
 */
package app.core;

import android.content.Context;

/**
 * A source of values loaded off the UI thread, each time load is called.
 */
public abstract class BackgroundLoader {
    public abstract void load(Context context);
}
