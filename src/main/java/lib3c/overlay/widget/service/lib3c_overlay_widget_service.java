package lib3c.overlay.widget.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.core.CpuTask;
import app.core.OverlayItem;
import app.core.ScreenListener;

// Minimal stand-in for the overlay widget service of the lib3c library, used only by CpuTask's
// overlay-widget role (kind 5), which loads the overlay's settings into it and builds its window.
public class lib3c_overlay_widget_service extends Service implements ScreenListener {
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Where the overlay's items read their values. */
    public Context dataSource;

    public OverlayItem topLeft, topCenter, topRight;
    public OverlayItem bottomLeft, bottomCenter, bottomRight;
    public OverlayItem line2Left, line2Center, line2Right;
    public OverlayItem line3Left, line3Center, line3Right;
    public boolean showTopRow, showBottomRow, showLine2, showLine3;

    public int textColor;
    public float textSize;
    public Typeface typeface;
    public boolean showIcons;
    public int horizontalPosition;
    public int verticalPosition;
    public boolean fullscreen;
    public int spacing;
    public int verticalSpacing;
    /** Seconds between refreshes. */
    public int refreshRate = 5;
    public boolean atTop = true;
    public boolean dualRow = true;

    /** The overlay's window content, null until built. */
    public LinearLayout layout;

    public final Runnable refresh = this::updateLayout;

    @Override
    public void onCreate() {
        super.onCreate();
        dataSource = getApplicationContext();
        new CpuTask(5, this).executeParallel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Drops the window, so that it is built again with the settings loaded. */
    public void resetLayout() {
        if (layout != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(layout);
            layout = null;
        }
    }

    /** Shows the rows set and the window's position. */
    public void updateLayout() {
        if (layout == null)
            return;
        layout.setPadding(horizontalPosition, verticalPosition, 0, 0);
        scheduleRefresh();
    }

    public void scheduleRefresh() {
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, refreshRate * 1000L);
    }

    @Override
    public void onScreenOn(Context context) {
        scheduleRefresh();
    }

    @Override
    public void onScreenOff(Context context) {
        handler.removeCallbacks(refresh);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(refresh);
        resetLayout();
        super.onDestroy();
    }
}
