/*
 * Runs a callback on the next draw of an activity's decor view and then detaches itself. execute
 * stores the callback and either invalidates the view, when a draw listener is already registered,
 * or schedules work for the next animation frame. onDraw runs the stored callback once and
 * unregisters when the activity's fully-drawn reporter has reported. With no callback pending, it
 * unregisters once ten seconds of uptime have passed since construction.
 */
package app.core;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

public final class DrawExecutor implements FullyDrawnExecutor, ViewTreeObserver.OnDrawListener, Runnable
{
    /**
     * Guards registerOnDraw so the listener is added once. onDraw sets it back to false when it
     * schedules removal.
     */
    public boolean drawScheduled;
    /**
     * For example, an executor built at uptime 5000 ms gets a deadline of 15000 ms.
     */
    public final long deadline;
    public Runnable pendingDraw;
    public final DrawnReportingActivity activity;
 
    public DrawExecutor(final DrawnReportingActivity activity) {
        this.activity = activity;
        this.deadline = SystemClock.uptimeMillis() + 10000L;
    }
    
    public final void registerOnDraw(final View view) {
        if (!this.drawScheduled) {
            this.drawScheduled = true;
            view.getViewTreeObserver().addOnDrawListener(this);
        }
    }
    
    @Override
    public final void execute(final Runnable pendingDraw) {
        // Forces a NullPointerException on a null callback before any state changes.
        pendingDraw.getClass();
        this.pendingDraw = pendingDraw;
        final View decorView = this.activity.getWindow().getDecorView();
        decorView.getClass();
        if (this.drawScheduled) {
            // invalidate is used only on the main thread. Other threads request the redraw through
            // postInvalidate.
            if (Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                decorView.invalidate();
            }
            else {
                decorView.postInvalidate();
            }
        }
        else {
            // Without a registered listener, the view is not invalidated; a BackgroundTask3
            // wrapping this executor is queued for the next animation frame instead.
            decorView.postOnAnimation(new BackgroundTask3(1, this));
        }
    }
    
    /**
     * Clears pendingDraw after running it, so each callback runs on exactly one draw.
     */
    @Override
    public final void onDraw() {
        if (this.pendingDraw != null) {
            this.pendingDraw.run();
            this.pendingDraw = null;
            final DrawnReporter reporter = this.activity.getFullyDrawnReporter();
            final boolean reported;
            synchronized (reporter.lock) {
                reported = reporter.fullyDrawnReported;
            }
            if (reported) {
                this.drawScheduled = false;
                // Removal is posted rather than done inline because ViewTreeObserver does not
                // allow removing an OnDrawListener from inside onDraw.
                this.activity.getWindow().getDecorView().post((Runnable)this);
            }
        }
        else if (SystemClock.uptimeMillis() > this.deadline) {
            // Covers frames drawn with nothing pending: once uptime passes the deadline, the
            // listener is dropped so it stops firing on every frame.
            this.drawScheduled = false;
            this.activity.getWindow().getDecorView().post((Runnable)this);
        }
    }
    
    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener((ViewTreeObserver.OnDrawListener)this);
    }
}
