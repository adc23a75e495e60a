/*
 * One Handler bound to the main looper, made when the class loads, runs posted work on the main
 * thread.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: the main-thread handler.
public final class qc3 {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
