package lib3c.app.cpu_manager.activities;

import static lib3c.app.cpu_manager.activities.TabTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import app.core.AppUtils;
import app.core.CpuGovernorsFragment;
import app.core.SysFs;

import ccc71.st.cpu.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Governors tab on the phone stand-in (stubs/device/run): both clusters run interactive, with
 * hispeed_freq 1200000 on cpu0-3 and 1400000 on cpu4-7. The main screen is opened on its "govs" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GovernorsTabTest {
    private static final String LITTLE = "/sys/devices/system/cpu/cpu0/cpufreq/interactive/hispeed_freq";
    private static final String BIG = "/sys/devices/system/cpu/cpu4/cpufreq/interactive/hispeed_freq";

    private byte[] savedBig;

    @Before
    public void setUp() throws Exception {
        savedBig = Files.readAllBytes(new File(BIG).toPath());
    }

    @After
    public void tearDown() throws Exception {
        Files.write(new File(BIG).toPath(), savedBig);
    }

    @Test
    public void listsEachClustersTunablesAndWritesAnEditedOne() {
        CpuGovernorsFragment fragment = TabTestSupport.shown(TabTestSupport.open("govs").get(), CpuGovernorsFragment.class);
        ListView list = fragment.rootView.findViewById(R.id.governor_settings);
        waitFor(() -> list.getAdapter() != null);

        ArrayList rows = fragment.settings;
        int little = indexOf(rows, "CPU 0-3: interactive");
        int big = indexOf(rows, "CPU 4-7: interactive");
        assertTrue(little >= 0 && big > little);
        int littleHispeed = indexOf(rows, "hispeed_freq", little, big);
        int bigHispeed = indexOf(rows, "hispeed_freq", big, rows.size());
        assertEquals("1200000", valueShown(list, littleHispeed).getText().toString());
        assertEquals("1400000", valueShown(list, bigHispeed).getText().toString());
        assertTrue(indexOf(rows, "timer_rate", big, rows.size()) > big);

        // the user types a new value for the big cluster and presses done
        EditText value = valueShown(list, bigHispeed);
        value.setText("1600000");
        value.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "1600000".equals(((String[]) fragment.settings.get(bigHispeed))[1]));

        assertEquals("1600000", SysFs.readString(BIG));
        assertEquals("1200000", SysFs.readString(LITTLE));
        assertEquals("1600000", valueShown(list, bigHispeed).getText().toString());
        // kept with the governor's settings, which CpuHelper writes again when it sets interactive
        String[] stored = null;
        for (Object entry : AppUtils.getGovernorSettings("interactive")) {
            if ("hispeed_freq".equals(((String[]) entry)[0]))
                stored = (String[]) entry;
        }
        assertNotNull(stored);
        assertEquals("1600000", stored[1]);
    }

    private static int indexOf(ArrayList rows, String first) {
        return indexOf(rows, first, 0, rows.size());
    }

    private static int indexOf(ArrayList rows, String first, int from, int to) {
        for (int i = from; i < to; i++) {
            if (((String[]) rows.get(i))[0].equals(first))
                return i;
        }
        return -1;
    }

    private static EditText valueShown(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.governor_value);
    }
}
