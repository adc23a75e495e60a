/*
 * Places data widgets through Robolectric's shadow widget manager, changes the CPU frequency and
 * thermal files under /sys, and checks the value and label text each widget shows. waitFor drives
 * drawing by idling the main looper and polling the widget's views until the expected text
 * appears. write saves a file's first contents in changed, so restoreTheStandIn can put every file
 * back after each test. The settings test first has the billing client report the app as bought,
 * then walks the widget's configuration activity and item picker as a home screen and a user
 * would.
 */
package lib3c.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import app.core.BillingManager;
import app.core.BoundServiceConnection;
import app.core.CpuHelper;
import app.core.Defaults;
import app.core.DummyWidgetsService;
import app.core.ResultCallback;
import app.core.WidgetPickerDialog;

import ccc71.at.widgets.at_widget_data_1x1;
import ccc71.st.cpu.R;

import com.android.billingclient.api.BillingClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import lib3c.widgets.prefs.lib3c_widget_prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.xmlpull.v1.XmlPullParser;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Runs on the phone stand-in (stubs/device/run): cores 0-3 at 900000 kHz and 4-7 at 1400000 kHz,
 * the CPU thermal zone at 41000.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Context context;
    /**
     * The shadow of the app's AppWidgetManager: it creates a widget for a provider and layout, and
     * gives back each widget's current view.
     */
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
        // Up to 200 tries, 50 ms apart, so about 10 s; after the last try the last text read is
        // returned anyway, so the caller's assertEquals reports what the widget did display.
        for (int i = 0; i < 200; i++) {
            // Runs the main-thread work queued so far; the views only change once the posted
            // updates have run.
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
        // Only the first write to a path keeps the file's contents, so writing the same file twice
        // still restores what it held before the test.
        if (!changed.containsKey(path)) {
            changed.put(path, Files.readAllBytes(Paths.get(path)));
        }
        Files.write(Paths.get(path), value.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void restoreTheStandIn() throws Exception {
        for (Map.Entry<String, byte[]> file : changed.entrySet()) {
            // Puts every changed file back byte for byte, so the next test starts from the same
            // readings.
            Files.write(Paths.get(file.getKey()), file.getValue());
        }
        // the app reads the temperature at most every 900 ms: the next test's first read is a new one
        CpuHelper.lastTempReadTime = 0;
    }

    @Test
    public void aNewWidgetShowsTheCpuFrequency() throws Exception {
        int id = home.createWidget(at_widget_data_1x1.class, R.layout.at_widget_data_1x1);

        // the average of the eight cores
        String[] shown = waitFor(id, "1150 MHz");
        // 4 × 900000 + 4 × 1400000 = 9200000 kHz; over 8 cores that is 1150000 kHz, shown as 1150
        // MHz.
        assertEquals("1150 MHz", shown[0]);
        assertEquals(context.getString(R.string.widget_freq), shown[1]);
    }

    @Test
    public void theRefreshShowsTheNewValues() throws Exception {
        int freq = home.createWidget(at_widget_data_1x1.class, R.layout.at_widget_data_1x1);
        int temp = home.createWidget(at_widget_data_1x1.class, R.layout.at_widget_data_1x1);
        // Both widgets start on the frequency item; waiting for the second one to show it lets its
        // first drawing finish before its item is changed.
        waitFor(temp, "1150 MHz");
        // the second widget shows the CPU temperature item
        Defaults.setWidgetItem(context, temp, 7);
        for (int cpu = 0; cpu < 8; cpu++) {
            // With all eight cores at 1600000 kHz the average is 1600 MHz; the thermal value 52000
            // shows as 52.0°C.
            write("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/scaling_cur_freq", "1600000\n");
        }
        write("/sys/class/thermal/thermal_zone0/temp", "52000\n");

        // Only create() runs: starting this activity with the "lib3c_widgets_update" action is the
        // only refresh the test triggers, and it must redraw both widgets.
        Robolectric.buildActivity(lib3c_widgets_activity.class, new Intent("lib3c_widgets_update")).create();

        assertEquals("1600 MHz", waitFor(freq, "1600 MHz")[0]);
        String[] shown = waitFor(temp, "52.0°C");
        assertEquals("52.0°C", shown[0]);
        assertEquals(context.getString(R.string.widget_temp), shown[1]);
    }

    @Test
    public void aNewWidgetShowsTheItemPickedInItsSettings() throws Exception {
        // every item can be picked once the app is bought
        BillingClient.addTestPurchase(BillingClient.ProductType.INAPP, BillingManager.getProducts().getProID());
        CountDownLatch loaded = new CountDownLatch(1);
        BillingManager.initialize(context, new ResultCallback(0, loaded));
        // Fails the test if the callback has not released the latch within 3 s.
        assertTrue(loaded.await(3, TimeUnit.SECONDS));

        // placed, the home screen opens the configuration entry of the widget's info
        int id = home.createWidget(at_widget_data_1x1.class, R.layout.at_widget_data_1x1);
        ComponentName provider = new ComponentName(context, at_widget_data_1x1.class);
        // The provider receiver's meta-data names its appwidget-provider XML resource, and this
        // parser reads that resource.
        XmlResourceParser info = context.getResources().getXml(context.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA).metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Skips to the first start tag, the XML's root element, which carries the configure
        // attribute; the loop needs no body.
        while (info.next() != XmlPullParser.START_TAG) {
        }
        String configure = info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        // The same intent a home screen sends for a new widget: the configure action, the
        // configuration activity's class and the widget's ID.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(context, configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // what it posted, so the preference fragment is in place.
        ActivityController<? extends Activity> settings = Robolectric.buildActivity(Class.forName(configure).asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        lib3c_widget_prefs page = (lib3c_widget_prefs) ((androidx.fragment.app.FragmentActivity) settings.get()).getSupportFragmentManager().findFragmentById(R.id.settings_container);

        // the item entry opens the picker on the widget's category, the CPU items, its item checked
        page.findPreference(context.getString(R.string.PREFSKEY_WIDGET_ITEM)).performClick();
        WidgetPickerDialog picker = (WidgetPickerDialog) ShadowDialog.getLatestDialog();
        ListView items = picker.list;
        // The picker's list gets its adapter only after some time, so this waits up to 200 × 50
        // ms, idling the main looper each round.
        for (int i = 0; i < 200 && items.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The checked entry must be the frequency item, the one a new widget shows, as the first
        // test proves.
        assertEquals(context.getString(R.string.widget_freq), items.getAdapter().getItem(items.getCheckedItemPosition()));

        // back leads to the categories, and from the GPU's the GPU frequency is picked
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(picker.isShowing());
        // position() finds entries by their text; the first click opens the GPU category, the
        // second picks the GPU frequency item.
        shadowOf(items).performItemClick(position(items, R.string.text_gpu));
        shadowOf(items).performItemClick(position(items, R.string.widget_gpu_freq));
        shadowOf(Looper.getMainLooper()).idle();
        // Picking an item must end the configuration with RESULT_OK, the result a home screen
        // needs in order to keep the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(settings.get()).getResultCode());

        // done: the widget shows the stand-in's GPU frequency
        settings.pause().stop().destroy();
        String[] shown = waitFor(id, "338 MHz");
        assertEquals("338 MHz", shown[0]);
        assertEquals(context.getString(R.string.widget_gpu_freq), shown[1]);
    }

    /** The position of the entry titled title in the picker's list. */
    private int position(ListView items, int title) {
        int position = 0;
        // Walks the adapter from index 0, comparing each entry with the string of the title
        // resource.
        while (!context.getString(title).equals(items.getAdapter().getItem(position))) {
            position++;
        }
        return position;
    }

    @Test
    public void aWidgetsServiceThatDoesNotConnectIsTheDummyAfterHalfASecond() throws Exception {
        // Robolectric hands the binding a null binder, and only once the main thread runs again
        FutureTask<BoundServiceConnection> connect = new FutureTask<>(() -> BoundServiceConnection.connectWidgetsService(context));
        new Thread(connect).start();
        assertTrue(connect.get(10, TimeUnit.SECONDS).service instanceof DummyWidgetsService);
    }
}
