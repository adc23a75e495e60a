/*
 * Runnable that carries a loaded typeface together with its callback, so the hand-off through
 * onFontRetrieved can be posted to whichever thread should receive it.
 */
package app.core;

import android.graphics.Typeface;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's styled
// attributes (fonts) role: hands a loaded typeface to the callback.
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final FontCallback callback;
    public final Typeface typeface;

    public CallbackRunnable(int kind, FontCallback callback, Typeface typeface) {
        this.kind = kind;
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.onFontRetrieved(typeface);
    }
}
