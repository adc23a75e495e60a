package app.core;

import android.util.Log;

public class Logger2 {
    public void log(String message, Throwable e) {
        Log.e("3c.files", message, e);
    }

    public static void error(String message) {
        Log.e("3c.ui", message);
    }
}
