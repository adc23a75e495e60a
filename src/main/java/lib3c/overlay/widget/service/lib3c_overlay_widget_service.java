/*
 * Shows and refreshes the overlay window. onServiceRequired starts CpuTask kind 5, which fills the
 * fields and builds layout. updateLayout applies the look to layout, then reads the device on
 * BackgroundTask.executor and posts showValues back to the main handler. The refresh runnable
 * repeats updateLayout every refreshRate seconds through handler; onShown and onHidden start and
 * stop that loop as the screen turns on and off. onServiceNotRequired cancels the load, stops
 * screen events, drops the pending refresh and removes the window.
 */
package lib3c.overlay.widget.service;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.BackgroundTask;
import app.core.CpuTask;
import app.core.EmptyOverlayItem;
import app.core.OverlayItem;
import app.core.ScreenStateListener;
import app.core.dbComponent;

import ccc71.st.cpu.R;

import lib3c.service.screen.lib3c_screen_receiver;
import lib3c.services.permanent_service;

/**
 * The overlay widget: a window over the other apps with up to twelve of the app's widget items, in
 * four rows (top, bottom, line 2, line 3) of three slots (left, center, right), refreshed every
 * refreshRate seconds while the screen is on. CpuTask (kind 5) loads the settings into the fields
 * below and builds the window (layout); it runs while lib3c_overlay_widget_receiver says the overlay
 * is on, and each start reloads the settings.
 */
public class lib3c_overlay_widget_service extends permanent_service implements ScreenStateListener {
    /** The slots' views, in the order of the items topLeft .. line3Right. */
    private static final int[] SLOT_IDS = {
            R.id.overlay_top_left, R.id.overlay_top_center, R.id.overlay_top_right,
            R.id.overlay_bottom_left, R.id.overlay_bottom_center, R.id.overlay_bottom_right,
            R.id.overlay_line2_left, R.id.overlay_line2_center, R.id.overlay_line2_right,
            R.id.overlay_line3_left, R.id.overlay_line3_center, R.id.overlay_line3_right,
    };

    private static final int[] ROW_IDS = {R.id.overlay_row_top, R.id.overlay_row_bottom, R.id.overlay_row_line2, R.id.overlay_row_line3};

    /**
     * Main looper: the refresh, the posted values and onShown all touch views, which must happen
     * on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The context the items' values are read with. */
    public Context dataSource;

    public OverlayItem topLeft, topCenter, topRight;
    public OverlayItem bottomLeft, bottomCenter, bottomRight;
    public OverlayItem line2Left, line2Center, line2Right;
    public OverlayItem line3Left, line3Center, line3Right;
    public boolean showTopRow, showBottomRow, showLine2, showLine3;

    public int textColor;
    /** In sp. */
    public float textSize;
    public Typeface typeface;
    public boolean showIcons;
    /** Where the overlay stands across the screen, in percent: 0 left, 50 centred, 100 right. */
    public int horizontalPosition;
    /** Its distance from the screen's edge (the top one when atTop, else the bottom one), in dp. */
    public int verticalPosition;
    /** Shown over full-screen apps too; otherwise hidden while the status bar is (CallbackAdapter, set by CpuTask). */
    public boolean fullscreen;
    /** The space around each item, and above and below each row, in dp. */
    public int spacing;
    public int verticalSpacing;
    /** Seconds between refreshes. */
    public int refreshRate = 5;
    public boolean atTop = true;
    /** The rows one under the other (layout overlay_widget), else all on one line (overlay_widget_single_row). */
    public boolean dualRow = true;

    /** The overlay's window content, null until CpuTask builds it. */
    public LinearLayout layout;

    /** The items, and the shade behind them, in layout. */
    public View overlayView;
    public View backgroundView;

    /** The settings being loaded. */
    private CpuTask reload;

    /**
     * Each run updates and then schedules the next, so the loop keeps going until its callbacks
     * are removed.
     */
    public final Runnable refresh = () -> {
        updateLayout();
        scheduleRefresh();
    };

    @Override
    public Class getReceiverClass() {
        return lib3c_overlay_widget_receiver.class;
    }

    @Override
    public void onServiceRequired() {
        dataSource = getApplicationContext();
        // A new task on each start, kept in reload so that onServiceNotRequired can cancel it.
        reload = new CpuTask(5, this);
        reload.executeParallel();
    }

    @Override
    public void onServiceNotRequired() {
        // a reload still running would build the window again
        if (reload != null)
            reload.cancel();
        // Screen on and off events stop reaching onShown and onHidden.
        lib3c_screen_receiver.removeListener(this, this);
        // Drops a pending refresh so the loop ends here.
        handler.removeCallbacks(refresh);
        resetLayout();
    }

    /** Removes the window, so that it is built again with the settings loaded. */
    public void resetLayout() {
        if (layout != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(layout);
            // Cleared so that updateLayout and showValues stop at their null check until the
            // window is built again.
            layout = null;
            overlayView = null;
            backgroundView = null;
        }
    }

    /** Shows the rows set, in the look and at the place set, then the items' values once read. */
    public void updateLayout() {
        if (layout == null)
            return;
        overlayView = layout.findViewById(R.id.overlay_content);
        backgroundView = layout.findViewById(R.id.overlay_background);
        // density turns the dp settings into px. The weights of the left and right spaces then
        // split the spare width: horizontalPosition 30 gives 30 : 70, which places the overlay 30%
        // of the way across.
        float density = getResources().getDisplayMetrics().density;

        ((LinearLayout.LayoutParams) layout.findViewById(R.id.overlay_space_left).getLayoutParams()).weight = horizontalPosition;
        ((LinearLayout.LayoutParams) layout.findViewById(R.id.overlay_space_right).getLayoutParams()).weight = 100 - horizontalPosition;
        int offset = (int) (verticalPosition * density);
        // Only one edge is padded: 10 dp at density 2 gives 20 px, at the top when atTop, else at
        // the bottom.
        layout.setPadding(0, atTop ? offset : 0, 0, atTop ? 0 : offset);

        boolean[] rows = {showTopRow, showBottomRow, showLine2, showLine3};
        int gap = (int) (verticalSpacing * density);
        // A hidden row is GONE and takes no space; each row gets the vertical gap above and below.
        for (int i = 0; i < ROW_IDS.length; i++) {
            View row = layout.findViewById(ROW_IDS[i]);
            row.setVisibility(rows[i] ? View.VISIBLE : View.GONE);
            row.setPadding(0, gap, 0, gap);
        }
        int space = (int) (spacing * density);
        for (int id : SLOT_IDS) {
            TextView slot = layout.findViewById(id);
            slot.setTextColor(textColor);
            // setTextSize(float) takes sp, the unit of textSize.
            slot.setTextSize(textSize);
            slot.setTypeface(typeface);
            slot.setPadding(space, 0, space, 0);
        }
        // The layout params changed directly above take effect only after a layout pass is
        // requested.
        layout.requestLayout();

        // the device is read off the UI thread
        BackgroundTask.executor.execute(() -> {
            // The load runs on the executor's thread, and showValues is posted only after it
            // returns, so the values shown come from this load.
            dbComponent.instance.load(dataSource);
            handler.post(this::showValues);
        });
    }

    private void showValues() {
        // The window may have been removed while the load was running.
        if (layout == null)
            return;
        OverlayItem[] items = {
                topLeft, topCenter, topRight, bottomLeft, bottomCenter, bottomRight,
                line2Left, line2Center, line2Right, line3Left, line3Center, line3Right,
        };
        for (int i = 0; i < SLOT_IDS.length; i++) {
            TextView slot = layout.findViewById(SLOT_IDS[i]);
            // Empty slots are GONE rather than blank, so the other items in the row close up.
            if (items[i] instanceof EmptyOverlayItem) {
                slot.setVisibility(View.GONE);
                continue;
            }
            slot.setVisibility(View.VISIBLE);
            slot.setText(items[i].getValueText());
            Drawable icon = null;
            if (showIcons) {
                // as high as the text
                icon = getDrawable(items[i].getIconResId());
                // getTextSize is in px, so the icon is a square as tall as the text: 12 sp at
                // density 2 gives 24 px. setCompoundDrawables needs these bounds to draw it.
                icon.setBounds(0, 0, (int) slot.getTextSize(), (int) slot.getTextSize());
            }
            // Passing null clears an icon left over from when showIcons was on.
            slot.setCompoundDrawables(icon, null, null, null);
        }
    }

    public void scheduleRefresh() {
        // Removing first keeps only one refresh pending, however often this is called.
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, refreshRate * 1000L);
    }

    /** Back in view (status bar shown again): refreshed at once, then every refreshRate seconds. */
    public void onShown() {
        // Removing the pending refresh before posting keeps one loop running, not two.
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    /** Out of view: no refresh until it is back. */
    public void onHidden() {
        handler.removeCallbacks(refresh);
    }

    @Override
    public void onScreenOn(Context context) {
        onShown();
    }

    @Override
    public void onScreenOff(Context context) {
        onHidden();
    }

    @Override
    public void onUserPresent(Context context) {
    }

    @Override
    public void onScreenUnlocked(Context context) {
    }
}
