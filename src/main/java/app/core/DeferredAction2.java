/*
 * Runnable that performs one deferred call picked by mode. It sets a Typeface and style on a
 * TextView, passes an Intent and number to an IntentTarget, or posts a Notification under id
 * number through a SystemForegroundService's notification manager.
 */
package app.core;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

public final class DeferredAction2 implements Runnable {
    public final int mode;
    public final Object receiver;
    public final int number;
    public final Object argument;

    public DeferredAction2(SystemForegroundService receiver, int number, Notification argument) {
        mode = 2;
        this.receiver = receiver;
        this.number = number;
        this.argument = argument;
    }

    /**
     * The first parameter is stored in argument and the second in receiver, the reverse of their
     * names, and run reads them in that arrangement.
     */
    public DeferredAction2(Object receiver, Object argument, int number, int mode) {
        this.mode = mode;
        this.argument = receiver;
        this.receiver = argument;
        this.number = number;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Object obj = receiver;
                ((TextView) argument).setTypeface((Typeface) obj, number);
                break;

            case 1:
                ((IntentTarget) argument).handleIntent((Intent) receiver, number);
                break;

            default:
                int i2 = number;
                Object obj2 = argument;
                ((SystemForegroundService) receiver).mNotificationManager.notify(i2, (Notification) obj2);
                break;
        }
    }
}
