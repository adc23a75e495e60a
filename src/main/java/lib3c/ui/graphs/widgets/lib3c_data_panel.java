/*
 * Builds a vertical panel with a header row (step arrows, a time label and a close button) above a
 * two-column grid of process entries, and fills it for one chosen sample of a process history.
 * setParams must supply the history before updateIndex does anything. updateIndex formats the
 * sample's timestamp into the header, then filters, deduplicates and sorts the history's graph
 * items and hands them to the ProcessGridAdapter, which also receives this panel when it is built.
 * The arrow listeners get this panel with a step of -1 or +1. selectedIndex, lastHistorySize and
 * lastSelectedPid carry state between calls, so a call that sees no change only moves the
 * adapter's selection instead of rebuilding the list.
 */
package lib3c.ui.graphs.widgets;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ActionClickListener;
import app.core.DateHelper;
import app.core.GraphItem;
import app.core.PanelListener;
import app.core.Preferences;
import app.core.ProcessGridAdapter;
import app.core.ProcessHistory;
import app.core.ProcessOrderComparator;
import app.core.SortComparator;
import app.core.StepTouchListener;

import ccc71.st.cpu.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import lib3c.ui.widgets.lib3c_full_size_grid_view;

public class lib3c_data_panel extends LinearLayout {
    public lib3c_full_size_grid_view gridView;
    public ProcessGridAdapter        adapter;
    public TextView                  timeText;
    public ImageView                 previousButton;
    public ImageView                 nextButton;
    public ImageView                 closeButton;
    /**
     * Index of the sample shown in the header and grid; -1 until updateIndex first runs.
     */
    public int                       selectedIndex = -1;
    public ProcessHistory            dataSource;
    public float                     textSize;
    public boolean                   useSystemDateFormat;
    public static final int          DEFAULT_PID;
    public boolean                   showPlugged;
    /**
     * Starts at -1 so the first updateIndex normally sees a size change and builds the grid.
     */
    public int                       lastHistorySize = -1;
    /**
     * Pid seen at the last full rebuild; it is compared with the history's current pid to decide
     * whether the grid must be rebuilt.
     */
    public int                       lastSelectedPid = 0;
    public PanelListener             listener;
    public long                      lastUpdate;
    public final Handler             handler = new Handler(Looper.getMainLooper());

    static {
        DEFAULT_PID = 0;
    }

    public lib3c_data_panel(Context context) {
        super(context);
        buildLayout(context);
    }

    public lib3c_data_panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public final void buildLayout(Context context) {
        setOrientation(VERTICAL);
        setClickable(true);

        // Header text is 70% of the preferred text size, so a preference of 16 gives 11.2.
        textSize = Preferences.getTextSize() * 0.7f;
        float density = context.getResources().getDisplayMetrics().density;
        // 8 dp converted to pixels, so a density of 2.0 gives 16 px, and the header's top padding
        // (padding / 2) gives 8 px.
        int  padding  = (int) (density * 8.0f);

        // Header row (previous button, time text, next button, close button)
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding / 2, padding, 0);

        timeText = new TextView(context);
        timeText.setGravity(Gravity.CENTER);
        timeText.setTextSize(textSize);
        timeText.setSingleLine(true);
        timeText.setPadding(padding, padding, padding, padding);

        previousButton = new ImageView(context);
        previousButton.setImageResource(Preferences.isLightTheme() ? R.drawable.av_previous_light : R.drawable.av_previous);
        previousButton.setOnTouchListener(new StepTouchListener(this, -1));
        header.addView(previousButton);
        // Zero width with weight 1 lets the time label take all the width left over, which keeps
        // the next and close buttons at the right edge.
        header.addView(timeText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        nextButton = new ImageView(context);
        nextButton.setImageResource(Preferences.isLightTheme() ? R.drawable.av_next_light : R.drawable.av_next);
        nextButton.setOnTouchListener(new StepTouchListener(this, 1));
        header.addView(nextButton);

        // Close button at top-right
        closeButton = new ImageView(context);
        closeButton.setImageResource(Preferences.isLightTheme() ? R.drawable.ic_close_light : R.drawable.ic_close);
        closeButton.setPadding(padding, 0, padding, 0);
        closeButton.setOnClickListener(new ActionClickListener(5, this));
        header.addView(closeButton);

        addView(header);

        // Process grid
        gridView = new lib3c_full_size_grid_view(context);
        gridView.setNumColumns(2);
        adapter = new ProcessGridAdapter(this);
        gridView.setAdapter(adapter);
        // The grid is added after the header, so it sits below it in this vertical layout.
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }


    /**
     * Shows sample idx. The header is always refreshed, but the grid is rebuilt only when the
     * history size or the selected pid changed, when the grid is empty, or when zero values are
     * hidden. Does nothing until
     * setParams has supplied a data source.
     */
    public final void updateIndex(int idx) {
        // No data source attached yet
        final ProcessHistory data = dataSource;
        if (data == null) return;

        selectedIndex = idx;

        int historySize = data.getHistorySize();
        int selectedPid = data.getSelectedPid();
        boolean historyChanged = historySize != lastHistorySize;
        boolean pidChanged = selectedPid != lastSelectedPid;
        lastHistorySize = historySize;

        // The arrows are only dimmed at the ends: index 0 dims previous, and with 10 samples index
        // 9 dims next; the touch listeners stay attached.
        previousButton.setAlpha(selectedIndex > 0 ? 1.0f : 0.3f);
        nextButton.setAlpha(selectedIndex < historySize - 1 ? 1.0f : 0.3f);

        Context ctx = getContext();
        // Both dataSource and the data local must be a lib3c_multi_graph_view, because this cast
        // and the ones below would otherwise throw.
        Date data2 = ((lib3c_multi_graph_view) dataSource).getDateAt(selectedIndex);
        if (data2 == null) {
            timeText.setText("");
        } else {
            long time = data2.getTime();
            String timeString;
            if (useSystemDateFormat) {
                final DateFormat fmt24 = DateHelper.time24Format;
                final DateFormat fmt12 = DateHelper.time12Format;
                try {
                    // Without a context the 24-hour format is used.
                    if (ctx == null || android.text.format.DateFormat.is24HourFormat(ctx)) {
                        timeString = fmt24.format(data2);
                    } else {
                        timeString = fmt12.format(data2);
                    }
                } catch (ArrayIndexOutOfBoundsException ex) {
                    Date now = new Date();
                    if (ctx == null || android.text.format.DateFormat.is24HourFormat(ctx)) {
                        timeString = fmt24.format(now);
                    } else {
                        timeString = fmt12.format(now);
                    }
                }
            } else {
                timeString = DateHelper.formatTime(ctx, data2);
            }

            // A sample from today shows only its time; an older one gets an abbreviated date in
            // front of the time, joined by a space.
            if (DateUtils.isToday(time)) {
                timeText.setText(timeString);
            } else {
                int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
                String dateStr = DateUtils.formatDateTime(getContext(), time, flags);
                timeText.setText(dateStr + " " + timeString);
            }
        }

        // Only rebuild the process list if data or selection changed
        if (!historyChanged && !pidChanged && adapter.items.size() > 0
                && !((lib3c_multi_graph_view) data).hideZeroValues) {
            adapter.selectedIndex = selectedIndex;
            adapter.notifyDataSetChanged();
            return;
        }

        // Build adapter data
        List<GraphItem> items = data.getDataList();
        List<?> hidden = data.getHiddenProcesses();
        List<GraphItem> top = new ArrayList<>();
        List<GraphItem> other = new ArrayList<>();
        HashSet<GraphItem> present = new HashSet<>();

        lib3c_multi_graph_view graphView = (lib3c_multi_graph_view) data;
        if (items != null) {
            for (GraphItem g : items) {
                if (g == null) continue;
                // Hidden entries are matched by boxed pid through contains, so the hidden list
                // must hold the same boxed type for a match.
                if (hidden != null && hidden.contains(g.pid)) continue;
                if (graphView.hideZeroValues && graphView.getValueAt(g, selectedIndex) == 0) continue;
                // The set drops any item equal to one already taken, so each one appears in the
                // grid at most once.
                if (!present.add(g)) continue;
                // Items with a pid of zero or less go to the top group, which is always placed
                // before all positive-pid items.
                if (g.pid <= 0) {
                    top.add(g);
                } else {
                    other.add(g);
                }
            }
        }

        // The default comparators are used unless custom sorting is on, and graph types 2 and 3
        // always use them even when it is on.
        if (!graphView.customSort || graphView.graphType == 2 || graphView.graphType == 3) {
            Collections.sort(top, new SortComparator(5));
            Collections.sort(other, new SortComparator(6));
        } else {
            Collections.sort(top, new SortComparator(4));
            Collections.sort(other, new ProcessOrderComparator(this));
        }
        lastSelectedPid = selectedPid;

        List<GraphItem> all = new ArrayList<>();
        all.addAll(top);
        all.addAll(other);

        // Check whether any item is a system entry or belongs to an installed package
        boolean hasPackage = false;
        PackageManager pm = ctx.getPackageManager();
        for (GraphItem g : all) {
            if (g == null) continue;
            if (g.pid == 0 || g.pid == -65 || g.pid == -66 || g.pid == -64 || g.pid == -67
                    || ((g.pid <= -16) && (g.pid >= -48))) {
                hasPackage = true;
                break;
            }
            // Any other pid of zero or less cannot belong to a package, so its name is not looked
            // up.
            if (g.pid <= 0) continue;
            if (g.packageName!=null && g.packageName.contains(".")) {
                try {
                    pm.getApplicationInfo(g.packageName, 0);
                    hasPackage = true;
                    // A lookup that throws, for a package that is not installed, leaves hasPackage
                    // unchanged and the loop continues.
                    break;
                } catch (Exception ignored) {
                }
            }
        }

        // Push the new data to the adapter
        adapter.items = all;
        adapter.selectedIndex = selectedIndex;
        adapter.selectedPid = selectedPid;
        adapter.hasPackages = hasPackage;
        adapter.notifyDataSetChanged();
        // Runs after the adapter has been given the new list and notified.
        gridView.setGridViewHeight();
    }

    /**
     * Stores the history and options without redrawing anything, so updateIndex must be called
     * afterwards; the fourth argument is not stored.
     */
    public void setParams(ProcessHistory dataSource, boolean useSystemDateFormat, boolean showPlugged, int ignored) {
        this.dataSource = dataSource;
        this.useSystemDateFormat = useSystemDateFormat;
        this.showPlugged = showPlugged;
    }

    public void setShowClose(boolean showClose) {
        // GONE frees the button's space in the header, unlike INVISIBLE.
        closeButton.setVisibility(showClose ? VISIBLE : GONE);
    }
}
