/*
 * Builds a scrollable table whose column labels and row headers stay aligned with a data grid. The
 * data table and each header strip sit in their own scroll views, and the scroll callbacks copy
 * one view's offset onto its twin so both move together. Callers fill currentRow with cells and
 * headerHorizontalTable with labels. After layout, onGlobalLayout copies the first data row's cell
 * widths onto the labels and each data row's height onto the matching row header so the headers
 * line up with the grid.
 */
package lib3c.app.cpu_manager.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.core.ThemeUtils;
import app.utils.android.HorizontalScrollListener;
import app.utils.android.HorizontalScrollView;
import app.utils.android.ScrollView;
import app.utils.android.ScrollViewListener;

import ccc71.st.cpu.R;

import lib3c.ui.widgets.lib3c_label;
import lib3c.ui.widgets.lib3c_text_view;

public class table_layout extends LinearLayout implements HorizontalScrollListener, ScrollViewListener, ViewTreeObserver.OnGlobalLayoutListener {
    public final HorizontalScrollView headerHorizontalScroll;
    public final ScrollView headerVerticalScroll;
    public final ScrollView dataVerticalScroll;
    public final HorizontalScrollView dataHorizontalScroll;
    public final LinearLayout headerVerticalTable;
    public final LinearLayout headerHorizontalTable;
    public final TableLayout dataTable;
    public final TableRow.LayoutParams centeredParams;
    public final TableRow.LayoutParams narrowParams;
    public final TableRow.LayoutParams textParams;
    public final TextView mainHeader;
    /**
     * Must be set to a row by the caller before addHeaderCell runs, because that method adds
     * straight into it.
     */
    public TableRow currentRow;
    /**
     * Stays 0 in the layout editor, since the theme font size is read only outside edit mode.
     */
    public float textScale;

    public table_layout(Context context) {
        this(context, null);
    }

    public table_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Inflate a new view hierarchy from the specified xml resource
        inflate(context, R.layout.at_header_scrolling_table, this);

        headerHorizontalScroll = (HorizontalScrollView) findViewById(R.id.header_horizontal_scroll);
        headerVerticalScroll = (ScrollView) findViewById(R.id.header_vertical_scroll);
        // All four scroll views report to this object, which scrolls each one's twin in step.
        headerHorizontalScroll.setOnScrollViewListener(this);
        headerVerticalScroll.setOnScrollViewListener(this);

        dataVerticalScroll = (ScrollView) findViewById(R.id.data_vertical_scroll);
        dataHorizontalScroll = (HorizontalScrollView) findViewById(R.id.data_horizontal_scroll);
        dataHorizontalScroll.setOnScrollViewListener(this);
        dataVerticalScroll.setOnScrollViewListener(this);

        headerVerticalTable = (LinearLayout) findViewById(R.id.header_vertical_table);
        headerHorizontalTable = (LinearLayout) findViewById(R.id.header_horizontal_table);

        dataTable = (TableLayout) findViewById(R.id.data_table);
        mainHeader = (TextView) findViewById(R.id.main_header);

        // Cache the text size outside the layout editor
        if (!isInEditMode()) {
            textScale = ThemeUtils.getFontSize();
        }

        //Layout params
        centeredParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        centeredParams.setMargins(5, 0, 5, 0);
        centeredParams.gravity = Gravity.CENTER;

        // Fixed one-pixel width with wrapping height.
        narrowParams = new TableRow.LayoutParams(1, TableRow.LayoutParams.WRAP_CONTENT);

        textParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        textParams.setMargins(10, 0, 10, 0);

    }

    // Keep the header and data views scrolled together
    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (scrollView == headerVerticalScroll) {
            // Copies both offsets onto the twin so it sits at the same position, and ignores
            // scroll views other than the paired ones.
            dataVerticalScroll.scrollTo(x, y);
        } else if (scrollView == dataVerticalScroll) {
            headerVerticalScroll.scrollTo(x, y);
        }
    }

    @Override
    public void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (scrollView == headerHorizontalScroll) {
            dataHorizontalScroll.scrollTo(x, y);
        } else if (scrollView == dataHorizontalScroll) {
            headerHorizontalScroll.scrollTo(x, y);
        }
    }

    //add cell to current row
    public final void addHeaderCell(String text) {
        //add cell
        TextView tv = new lib3c_text_view(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.END);
        // setTextSize(float) takes scaled pixels, so a theme size of 14 gives 12sp cells.
        tv.setTextSize(textScale - 2f);
        // These params use the same 10-pixel side margins as addHeaderLabel, so label widths and
        // cell widths are measured on the same terms.
        currentRow.addView(tv, textParams);
    }

    //add label to the horizontal header
    public final void addHeaderLabel(String text) {
        //add label
        TextView tv = new lib3c_label(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.END);
        tv.setMaxLines(1);
        // Keeps a long label on one line so it cannot wrap and grow the header height. Its width
        // is replaced later by onGlobalLayout.
        tv.setHorizontallyScrolling(true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(10, 0, 10, 0);
        headerHorizontalTable.addView(tv, params);
    }

    public void setMainHeader(String t) {
        //set the table header data
        mainHeader.setText(t);
        mainHeader.setGravity(Gravity.CENTER);
    }

    public LinearLayout getHeaderHorizontalTable() {
        return headerHorizontalTable;
    }

    //Sizes the header cells like the data cells so both tables line up
    @Override
    public final void onGlobalLayout() {
        // Only needed once
        ViewTreeObserver ob = getViewTreeObserver();
        // The listener is removed before any params change, so the layout pass that these changes
        // trigger does not call this method again.
        ob.removeOnGlobalLayoutListener(this);
        LinearLayout headerTable = headerHorizontalTable;

        TableRow firstRow;
        {
            // Only the first data row sets the column widths. If the first child is not a
            // TableRow, width matching is skipped.
            int first_row = 0;
            TableLayout dt = dataTable;
            if (dt.getChildCount() != 0) {
                View child = dt.getChildAt(first_row);
                if (child instanceof TableRow) {
                    firstRow = (TableRow) child;
                    boolean layoutchanged = false;
                    final int numCol = firstRow.getChildCount();
                    final int numHeaderCol = headerTable.getChildCount();
                    // Using the smaller count keeps both loops inside bounds. With 5 data cells
                    // and 3 labels, only the first 3 labels are resized and the extra cells are
                    // left alone.
                    int numToFix = Math.min(numCol, numHeaderCol);

                    for (int i = 0; i < numToFix; i++) {
                        View firstRowCell = firstRow.getChildAt(i);
                        View headerCell = headerTable.getChildAt(i);

                        final int newSize = firstRowCell.getWidth();
                        // This compares against the requested width, not the drawn width. A label
                        // still at MATCH_PARENT has a requested width of -1, so a 120-pixel cell
                        // always sets it to 120 on the first pass.
                        if (newSize != headerCell.getLayoutParams().width) {
                            // The cast holds because addHeaderLabel adds each label with
                            // LinearLayout params.
                            final LinearLayout.LayoutParams currentLayoutParams = (LinearLayout.LayoutParams) headerCell.getLayoutParams();
                            currentLayoutParams.width = newSize;
                            headerCell.setLayoutParams(currentLayoutParams);
                            layoutchanged = true;
                        }
                    }
                    if (layoutchanged) {
                        // One layout request is made after all widths change, not one per cell.
                        headerTable.requestLayout();
                    }
                }
            }
        }
        // Fixes the height of the rows of the vertical table header
        TableLayout dt = dataTable;
        final int numRows = dt.getChildCount();
        int vertTableRows = headerVerticalTable.getChildCount();
        if (numRows != 0) {
            boolean rowLayoutsChanged = false;
            for (int i = 0; i < numRows; i++) {
                View dataTableCell = dt.getChildAt(i);
                final int height = dataTableCell.getHeight();
                // Data rows past the header count are skipped, and header rows past the data count
                // keep their height.
                if (i < vertTableRows) {
                    View vertTableCell = headerVerticalTable.getChildAt(i);
                    // Unlike the width pass, this compares the measured heights of the two views.
                    if (vertTableCell.getHeight() != height) {
                        LinearLayout.LayoutParams currentLayoutParams = (android.widget.LinearLayout.LayoutParams) vertTableCell.getLayoutParams();
                        currentLayoutParams.height = height;
                        rowLayoutsChanged = true;
                    }
                }
            }
            if (rowLayoutsChanged) {
                headerVerticalTable.requestLayout();
            }
        }
    }

}
