/*
 * Checks the times tab's table of time spent at each CPU frequency by driving the real fragment
 * and reading its views back as text. setUp saves cpu0's time_in_state and clears the fragment's
 * static start time and previous-times list, so the table starts from the device's running totals.
 * tearDown writes the saved content back, which undoes the reset test's rewrite. rows() and
 * headers() flatten the table_layout into "cell | cell" strings keyed by frequency label. toggle()
 * taps a switch and drains queued work, so the reread is on screen before any assertion.
 */
package lib3c.app.cpu_manager.activities;

import static lib3c.app.cpu_manager.activities.TabTestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import app.core.CpuTimeFragment;

import ccc71.st.cpu.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import lib3c.app.cpu_manager.widgets.table_layout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The times tab on the phone stand-in (stubs/device/run): each core's stats/time_in_state, in 10 ms
 * ticks; cores 0-3 and 4-7 hold the same times. The main screen is opened on its "times" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TimesTabTest {
    /**
     * Only cpu0's file is saved and restored, because it is the only one a test rewrites; each
     * line is "kHz ticks", as the reset test's parse expects.
     */
    private static final String CPU0_TIMES = "/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state";

    private ActivityController<cpu_tabs> controller;
    private CpuTimeFragment fragment;
    private String cpu0Times;

    @Before
    public void setUp() throws IOException {
        // Read before the activity opens, so tearDown restores the content as it was before any
        // test touched it.
        cpu0Times = new String(Files.readAllBytes(Paths.get(CPU0_TIMES)), StandardCharsets.UTF_8);
        // Both fields are static, so a baseline left by an earlier test's reset would otherwise
        // shift every time this test reads.
        CpuTimeFragment.startTime = 0;
        CpuTimeFragment.previousTimes = new ArrayList<>();
        controller = TabTestSupport.open("times");
        fragment = TabTestSupport.shown(controller.get(), CpuTimeFragment.class);
    }

    @After
    public void tearDown() throws IOException {
        // The activity goes first; the saved cpu0 text then replaces the whole file, whatever the
        // test wrote into it.
        controller.pause().stop().destroy();
        try (FileOutputStream out = new FileOutputStream(CPU0_TIMES)) {
            out.write(cpu0Times.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The rows of the time table: the frequency shown in the header column, then the cells. */
    private Map<String, String> rows() {
        // The table keeps its frequency labels, its column titles and its cells in separate child
        // tables, so each label has to be paired with its own row.
        table_layout table = fragment.rootView.findViewById(R.id.time_table);
        Map<String, String> rows = new LinkedHashMap<>();
        int row = 0;
        for (int i = 0; i < table.headerVerticalTable.getChildCount(); i++) {
            View label = table.headerVerticalTable.getChildAt(i);
            // Children that are not TextViews carry no label and are skipped without using up a
            // data row.
            if (!(label instanceof TextView))
                continue;
            // The data index moves on its own, skipping non-TableRow children, so the n-th label
            // is paired with the n-th TableRow.
            while (!(table.dataTable.getChildAt(row) instanceof TableRow))
                row++;
            TableRow cells = (TableRow) table.dataTable.getChildAt(row++);
            StringBuilder text = new StringBuilder();
            // For example, the cells "1h 15m" and "72%" give "1h 15m | 72%"; an empty cell leaves
            // two separators side by side, as in "10m 14s |  | 4%".
            for (int c = 0; c < cells.getChildCount(); c++)
                text.append(c == 0 ? "" : " | ").append(((TextView) cells.getChildAt(c)).getText());
            // The LinkedHashMap keeps display order; a repeated label would overwrite the earlier
            // row.
            rows.put(((TextView) label).getText().toString(), text.toString());
        }
        return rows;
    }

    private String headers() {
        ViewGroup header = ((table_layout) fragment.rootView.findViewById(R.id.time_table)).headerHorizontalTable;
        StringBuilder text = new StringBuilder();
        for (int c = 0; c < header.getChildCount(); c++)
            text.append(c == 0 ? "" : " | ").append(((TextView) header.getChildAt(c)).getText());
        return text.toString();
    }

    /** The user taps the switch: the tab reads the times again. */
    private void toggle(int id) {
        fragment.rootView.findViewById(id).performClick();
        // Without draining, the reread after the tap would still be queued and the old texts would
        // be asserted.
        drain();
    }

    @Test
    public void showsTheTimeAtEachFrequency() {
        drain();
        // to the minute, the average of the 8 cores: 300 MHz has 4128500 ms on 0-3, 4983120 ms on 4-7
        Map<String, String> rows = rows();
        // Worked through: (4 × 4128500 + 4 × 4983120) / 8 = 4555810 ms, or 75 min 55.8 s, which
        // shows as "1h 15m" to the minute.
        assertEquals("1h 15m | 72%", rows.get("300 MHz"));
        assertEquals("13m | 12%", rows.get("600 MHz"));
        assertEquals("1m | 1%", rows.get("1800 MHz"));
        // In the averaged view the time column has an empty title, so only the percent column is
        // named.
        assertEquals(" | %", headers());

        toggle(R.id.s_seconds);
        rows = rows();
        // The same 4555810 ms shown to the second is 1h 15m 55s; the fraction is cut off, not
        // rounded.
        assertEquals("1h 15m 55s | 72%", rows.get("300 MHz"));
        assertEquals("1m 33s | 1%", rows.get("1800 MHz"));
        assertEquals("10s | 0%", rows.get("2400 MHz"));
        assertEquals("0s | 0%", rows.get("Deep sleep"));

        // per core: the cores with the same times share a column
        toggle(R.id.s_per_core);
        assertEquals("CPU 1-4 | CPU 5-8 | %", headers());
        rows = rows();
        // The two groups apart: 4128500 ms is 1h 8m 48s and 4983120 ms is 1h 23m 3s, which average
        // back to the 72% row. Column titles count cores from 1.
        assertEquals("1h 8m 48s | 1h 23m 3s | 72%", rows.get("300 MHz"));
        assertEquals("1m 36s | 1m 30s | 1%", rows.get("1800 MHz"));
        assertEquals("10m 14s |  | 4%", rows.get("900 MHz"));
        assertEquals("0s | 5m 17s | 2%", rows.get("1000 MHz"));
    }

    @Test
    public void theResetCountsFromThen() throws IOException {
        toggle(R.id.s_seconds);
        assertEquals("1m 33s | 1%", rows().get("1800 MHz"));

        fragment.rootView.findViewById(R.id.button_reset_times).performClick();
        drain();
        // The reset makes the current totals the new zero, so every frequency reads 0s straight
        // after it.
        assertEquals("0s | 0%", rows().get("1800 MHz"));
        // cpu0 spends one more minute (6000 ticks) at 1800 MHz: an eighth of it on average
        String[] lines = cpu0Times.split("\n");
        try (FileOutputStream out = new FileOutputStream(CPU0_TIMES)) {
            for (String line : lines) {
                String[] entry = line.split(" ");
                // The first field is the frequency in kHz; 6000 ticks of 10 ms add 60 s. A line
                // without two space-separated fields would make this throw.
                long ticks = Long.parseLong(entry[1]) + (entry[0].equals("1800000") ? 6000 : 0);
                out.write((entry[0] + " " + ticks + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        // the tab's next refresh
        fragment.refresh();
        drain();
        Map<String, String> rows = rows();
        // (the rest of the time since the reset is deep sleep)
        assertTrue(rows.get("1800 MHz"), rows.get("1800 MHz").startsWith("7s | "));
        // Nothing was added at 300 MHz, so its time since the reset stays at zero.
        assertEquals("0s | 0%", rows.get("300 MHz"));
    }
}
