/*
 * Reports screen-off and screen-on broadcasts to the shared ScreenStateMonitor instance. Its
 * observers are notified with true for off and false for on, and the same state is then stored in
 * screenOff.
 */
package dramerex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScreenStateReceiver extends BroadcastReceiver {
    public final ScreenStateMonitor monitor;

    public ScreenStateReceiver() {
        this.monitor = ScreenStateMonitor.INSTANCE;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action matches neither check and changes nothing.
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            this.monitor.notifyScreenState(true, this.monitor.observers);
            this.monitor.screenOff = true;
        } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            this.monitor.notifyScreenState(false, this.monitor.observers);
            this.monitor.screenOff = false;
        }
    }
}
