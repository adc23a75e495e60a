package ccc71.at;

import android.app.Application;
import android.util.Log;

/**
 * The app's Application: it logs the exceptions that background tasks catch.
 */
public class at_application extends Application {
    public static void logException(Throwable e) {
        logException(e, false);
    }

    public static void logException(Throwable e, boolean fatal) {
        Log.e("3c.app", fatal ? "Fatal exception" : "Exception", e);
    }
}
