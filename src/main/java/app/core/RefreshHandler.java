/*
 * Handles each timer message on the main looper in a fixed order. A closing fragment stops the
 * refresh. An expired play deadline is cleared and the menu redrawn. With neither refreshing nor
 * play mode left, the refresh stops. Otherwise a SummaryRefreshTask kind 2 starts.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Date;

/**
 * Receives the graphics screen's refresh timer ticks on the UI thread and starts a sample for
 * each (kind 0, the only kind). Once play mode has expired, it ends play mode, and the refresh
 * too when the screen is no longer refreshing.
 */
public final class RefreshHandler extends Handler {
    public final int kind;
    public final CpuGraphicsFragment fragment;

    public RefreshHandler(int kind, CpuGraphicsFragment fragment) {
        super(Looper.getMainLooper());
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.isClosing()) {
            fragment.stopRefresh();
            return;
        }
        // For example, playUntilMillis 5000 checked at time 6000 is reset to 0, which the next
        // check then treats as play mode having ended.
        if (fragment.playUntilMillis != 0L && fragment.playUntilMillis <= new Date().getTime()) {
            fragment.playUntilMillis = 0L;
            fragment.refreshMenu();
        }
        if (!fragment.refreshing && fragment.playUntilMillis == 0L) {
            fragment.stopRefresh();
            return;
        }
        new SummaryRefreshTask(fragment, 2).executeParallel();
    }
}
