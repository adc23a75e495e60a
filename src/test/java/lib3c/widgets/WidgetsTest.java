package lib3c.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.core.Defaults;

import ccc71.at.widgets.at_widget_data_1x1;
import ccc71.st.cpu.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Runs on the phone stand-in (stubs/device/run): cores 0-3 at 900000 kHz and 4-7 at 1400000 kHz,
 * the CPU thermal zone at 41000.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Context context;
    private ShadowAppWidgetManager home;
    /** The stand-in's files a test changed, with their first contents. */
    private final Map<String, byte[]> changed = new LinkedHashMap<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        home = shadowOf(AppWidgetManager.getInstance(context));
    }

    /** The widget's text views once value shows; the widget is drawn from background threads. */
    private String[] waitFor(int id, String value) throws InterruptedException {
        String[] shown = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = new String[]{
                    ((TextView) home.getViewFor(id).findViewById(R.id.widget_value)).getText().toString(),
                    ((TextView) home.getViewFor(id).findViewById(R.id.widget_label)).getText().toString()
            };
            if (shown[0].equals(value)) {
                break;
            }
            Thread.sleep(50);
        }
        return shown;
    }

    private void write(String path, String value) throws Exception {
        if (!changed.containsKey(path)) {
            changed.put(path, Files.readAllBytes(Paths.get(path)));
        }
        Files.write(Paths.get(path), value.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void restoreTheStandIn() throws Exception {
        for (Map.Entry<String, byte[]> file : changed.entrySet()) {
            Files.write(Paths.get(file.getKey()), file.getValue());
        }
    }

    @Test
    public void aNewWidgetShowsTheCpuFrequency() throws Exception {
        int id = home.createWidget(at_widget_data_1x1.class, R.layout.at_widget_data_1x1);

        // the average of the eight cores
        String[] shown = waitFor(id, "1150 MHz");
        assertEquals("1150 MHz", shown[0]);
        assertEquals(context.getString(R.string.widget_freq), shown[1]);
    }

    @Test
    public void theRefreshShowsTheNewValues() throws Exception {
        int freq = home.createWidget(at_widget_data_1x1.class, R.layout.at_widget_data_1x1);
        int temp = home.createWidget(at_widget_data_1x1.class, R.layout.at_widget_data_1x1);
        waitFor(temp, "1150 MHz");
        // the second widget shows the CPU temperature item
        Defaults.setWidgetItem(context, temp, 7);
        for (int cpu = 0; cpu < 8; cpu++) {
            write("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/scaling_cur_freq", "1600000\n");
        }
        write("/sys/class/thermal/thermal_zone0/temp", "52000\n");

        Robolectric.buildActivity(lib3c_widgets_activity.class, new Intent("lib3c_widgets_update")).create();

        assertEquals("1600 MHz", waitFor(freq, "1600 MHz")[0]);
        String[] shown = waitFor(temp, "52.0°C");
        assertEquals("52.0°C", shown[0]);
        assertEquals(context.getString(R.string.widget_temp), shown[1]);
    }
}
