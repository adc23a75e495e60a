/*
 * Routes many framework and library callbacks through one immutable object that holds an integer
 * kind and a target. Each interface method casts target to the type it needs and, where one
 * interface method serves several behaviours, switches on kind; a kind not named in a switch takes
 * its default branch. The creator must pair kind and target correctly, because a mismatch shows up
 * only as a ClassCastException when the callback fires. Several methods do real work themselves:
 * get runs SQLite transactions, postRequest performs a gzip JSON POST and maps failures to status
 * codes, and commitContent turns IME content into a receive-content call.
 */
package app.core;

import android.content.ClipData;
import android.content.ClipDescription;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.Insets;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.preference.Preference;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

import ccc71.st.cpu.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lib3c.lib3c_root;
import lib3c.overlay.widget.service.lib3c_overlay_widget_service;
import lib3c.ui.shortcuts.lib3c_shortcut_create;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_frequency;
import lib3c.widgets.prefs.lib3c_widget_prefs;

/**
 * Serves many small callbacks from one class: {@code kind} selects the
 * behaviour and {@code target} is the object it works on.
 */
public final class CallbackAdapter
        implements
            Preference.OnPreferenceChangeListener,
            ListResultListener,
            FrequencyListener,
            ColorListener,
            ValueProvider,
            WebViewCompat.WebViewStartUpCallback,
            OnApplyWindowInsetsListener,
            ConfirmListener,
            ItemSelectedListener,
            InstanceFactory,
            IoRunnable,
            ItemFilter {

    /**
     * Branch selector for the switch statements; a value not named in a method's cases takes its
     * default branch, and methods without a switch ignore it.
     */
    public final int kind;
    /**
     * Receiver of every callback, cast anew in each method, so its runtime type must fit whichever
     * branch kind selects.
     */
    public final Object target;

    public CallbackAdapter(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Stores requestCode as kind and handler as target; permissions are not kept. The object fits
     * the ActionHandler branch of cacheResults whenever requestCode is not 24.
     */
    public CallbackAdapter(
            final String[] permissions, final ActionHandler handler, final int requestCode) {
        kind = requestCode;
        target = handler;
    }

    /**
     * A non-numeric new value throws NumberFormatException before anything is applied; returning
     * true lets the preference save the value.
     */
    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final lib3c_widget_prefs host = (lib3c_widget_prefs) target;
        host.applyIntPreference(preference, Integer.parseInt((String) newValue));
        // Constructed and not stored; no reference to the updater remains here.
        new WidgetPrefsUpdater(host, 1);
        return true;
    }

    /**
     * Ignores the incoming outcome and starts a second query for the subscription product type,
     * handing the received list and the target mapper to the listener that receives that query's
     * result.
     */
    @Override
    public final void onListResult(final BillingOutcome listenerThrowable, final List list) {
        final ErrorCodeMapper errorCodeMapper = (ErrorCodeMapper) target;
        final QueryParamsBuilder builder = new QueryParamsBuilder(16, false);
        builder.productType = "subs";
        final QueryParams params = builder.build();
        BillingCache.client.query(params, new ColorClickListener(15, list, errorCodeMapper));
    }

    /**
     * Writes the requested frequency and returns what is read back after the write, converted into
     * the caller's unit; the unit conversion differs per kind.
     */
    @Override
    public final int onFrequencyChanged(final lib3c_frequency frequencyView, final int value) {
        int applied;

        switch (kind) {
            // Kind 17 sets the value through a fresh control, refreshes the panel, then reports
            // that control's read-back unchanged.
            case 17 :
                final GpuFrequencyPanel frequencyPanel = (GpuFrequencyPanel) target;
                final GpuFrequencyControl frequencyControl = new GpuFrequencyControl();
                frequencyControl.setFrequency(value);
                frequencyPanel.refresh();
                applied = frequencyControl.getFrequency();
                break;
            case 18 :
                final GpuOverclockPanel overclockPanel = (GpuOverclockPanel) target;
                final GpuOverclockControl overclockControl = new GpuOverclockControl();
                // This node takes the value divided by 1000 with truncation: 450999 is written as
                // 450, and a read-back of 450 is returned as 450000.
                lib3c_root.writeFile(
                        String.valueOf(value / 1000),
                        "/sys/devices/system/cpu/cpu0/cpufreq/gpu_oc",
                        false);
                overclockControl.getFrequency();
                overclockPanel.refresh();
                applied = overclockControl.getFrequency() * 1000;
                break;
            default :
                final TegraGpuCallback tegraCallback = (TegraGpuCallback) target;
                final TegraGpuPanel tegraPanel = tegraCallback.panel;
                final TegraGpuCapControl capControl = tegraPanel.capControl;
                // getClass() throws NullPointerException when capControl is null, so the write
                // below is not reached in that case.
                capControl.getClass();
                // This node takes the value times 1000: 600 is written as 600000, and a read-back
                // of 600000 is returned as 600; if the scaled read-back is -1 the requested value
                // is returned instead.
                lib3c_root.writeFile(
                        String.valueOf(1000 * value),
                        "/sys/kernel/tegra_gpu/gpu_cap_rate",
                        false);
                tegraCallback.panel.capControl.getFrequency();
                tegraCallback.panel.refresh();
                final int frequency = tegraCallback.panel.capControl.getFrequency() / 1000;
                if (frequency != -1) {
                    applied = frequency;
                } else {
                    applied = value;
                }
                break;
        }
        return applied;
    }

    /**
     * Stores the chosen theme first because both the tinted edit icon and the rebuilt list read
     * iconTheme; the whole adapter is replaced so every shortcut icon is redrawn in the new hue.
     */
    @Override
    public final void onColorSelected(final int i) {
        final lib3c_shortcut_create shortcutCreate =
                (lib3c_shortcut_create) target;
        shortcutCreate.iconTheme = i;
        Drawable editIcon;
        // The light-theme variant of the edit icon is tinted when the app uses a light theme, the
        // regular one otherwise.
        if (Preferences.isLightTheme()) {
            editIcon =
                    HueDrawables.getHueDrawable(
                            shortcutCreate,
                            R.drawable.ic_action_edit_light,
                            shortcutCreate.iconTheme);
        } else {
            editIcon =
                    HueDrawables.getHueDrawable(
                            shortcutCreate,
                            R.drawable.ic_action_edit,
                            shortcutCreate.iconTheme);
        }
        shortcutCreate.editButton.setImageDrawable(editIcon);
        // Lists every known shortcut when allShortcuts is set, otherwise those from
        // getShortcuts(); headers appear unless hideHeaders is set.
        final ShortcutListAdapter adapter =
                new ShortcutListAdapter(
                        shortcutCreate,
                        null,
                        shortcutCreate.allShortcuts
                                ? AppGlobals.shortcuts
                                : lib3c_shortcut_create.getShortcuts(),
                        shortcutCreate.shortcutId,
                        !shortcutCreate.hideHeaders,
                        false,
                        shortcutCreate.iconMode,
                        shortcutCreate.iconTheme);
        shortcutCreate.listView.setAdapter(adapter);
        // Child clicks on the new adapter are routed back to the shortcut screen itself.
        shortcutCreate.listView.setOnChildClickListener(
                shortcutCreate);
        // Expands each group of the new adapter so the rebuilt list opens fully expanded.
        for (int i2 = 0, length = adapter.groups.length;
                i2 < length;
                i2++) {
            shortcutCreate.listView.expandGroup(i2);
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View unused, final WindowInsetsCompat insets) {
        // Both branches return the received insets without consuming any.
        switch (kind) {
            case 9 :
                final androidx.core.view.insets.a monitor =
                        (androidx.core.view.insets.a) target;
                final ArrayList listeners = monitor.b;
                final WindowInsetsCompat insetsImpl = insets;
                // Takes the per-side maximum of the two type masks, once for insets as currently
                // visible and once ignoring visibility.
                final Insets visibleInsets =
                        Insets.max(insetsImpl.getInsets(519), insetsImpl.getInsets(64));
                final Insets ignoringInsets =
                        Insets.max(
                                insetsImpl.getInsetsIgnoringVisibility(519),
                                insetsImpl.getInsetsIgnoringVisibility(64));
                // Acts only when either pair differs from the stored one, so repeated identical
                // dispatches do nothing; the new pair is stored before the listener groups are
                // walked.
                if (!visibleInsets.equals(monitor.c_3) || !ignoringInsets.equals(monitor.d)) {
                    monitor.c_3 = visibleInsets;
                    monitor.d = ignoringInsets;
                    for (int i = listeners.size() - 1; i >= 0; i--) {
                        final ArrayList arrayList =
                                ((ListenerGroup) listeners.get(i)).listeners;
                        for (int size = arrayList.size() - 1;
                                size >= 0;
                                size--) {
                            throw MapBuilder.failureAt(size, arrayList);
                        }
                    }
                }
                return insets;
            default :
                final lib3c_overlay_widget_service service =
                        (lib3c_overlay_widget_service) target;
                final WindowInsetsCompat windowInsetsCompat = insets;
                // Overlay and background follow the visibility of inset type 1; while overlayView
                // is null nothing changes and neither the show nor the hide hook runs.
                final boolean visible = windowInsetsCompat.isVisible(1);
                if (service.overlayView != null) {
                    if (visible) {
                        service.overlayView.setVisibility(View.VISIBLE);
                        service.backgroundView.setVisibility(View.VISIBLE);
                        service.onShown();
                    } else {
                        // INVISIBLE rather than GONE keeps the views' layout space while they are
                        // hidden.
                        service.overlayView.setVisibility(View.INVISIBLE);
                        service.backgroundView.setVisibility(View.INVISIBLE);
                        service.onHidden();
                    }
                }
                return insets;
        }
    }

    @Override
    public final Object get() {
        // Both branches run their database work inside a transaction that commits only if
        // setTransactionSuccessful is reached, and both return null.
        switch (kind) {
            case 10 :
                final EventStore metricsStore =
                        (EventStore) ((MetricsUploader) target).eventStore;
                final SQLiteDatabase metricsDatabase = metricsStore.getDatabase();
                // Clearing the dropped-event rows and stamping the upload time share one
                // transaction, so a failure in either leaves both tables as they were.
                metricsDatabase.beginTransaction();
                try {
                    metricsDatabase
                            .compileStatement("DELETE FROM log_event_dropped")
                            .execute();
                    // The timestamp is taken from the store's clock when the statement is built.
                    metricsDatabase
                            .compileStatement(
                                    "UPDATE global_log_event_state SET last_metrics_upload_ms="
                                            + metricsStore.clock.getTime())
                            .execute();
                    metricsDatabase.setTransactionSuccessful();
                } finally {
                    metricsDatabase.endTransaction();
                }
                return null;
            default :
                final ContextRescheduler rescheduler = (ContextRescheduler) target;
                final EventStore eventStore =
                        (EventStore) rescheduler.eventStore;
                final SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                final ArrayList targets;
                try {
                    // Joins contexts to events, so only contexts with at least one stored event
                    // are returned, each once because of distinct.
                    final Cursor cursor =
                            database.rawQuery(
                                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras"
                                            + " FROM transport_contexts AS t, events AS e WHERE"
                                            + " e.context_id = t._id",
                                    new String[0]);
                    try {
                        targets = new ArrayList();
                        while (cursor.moveToNext()) {
                            final TransportRecord builder = TransportTarget.builder();
                            // Columns 1 to 3 give the backend name, the priority and the optional
                            // Base64 extras.
                            builder.setBackendName(cursor.getString(1));
                            builder.detail =
                                    PriorityMapping.fromValue(cursor.getInt(2));
                            final String string = cursor.getString(3);
                            // A null extras column stays null rather than decoding to an empty
                            // array.
                            builder.payload =
                                    string == null
                                            ? null
                                            : Base64.decode(string, 0);
                            targets.add(builder.build());
                        }
                    } finally {
                        // Closing the cursor here frees it even when building a target throws,
                        // before the transaction ends.
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Scheduling starts only after endTransaction, so the scheduler does not run
                // inside this transaction; if the query threw, the exception propagates and
                // nothing is scheduled.
                for (final Object item : targets) {
                    final TransportTarget backendRequest = (TransportTarget) item;
                    ((TransportRecord) rescheduler.scheduler).schedule(backendRequest, 1, false);
                }
                return null;
        }
    }

    @Override
    public final void onConfirm(final boolean z) {
        // Every branch acts only on a positive confirmation; a false argument just returns.
        switch (kind) {
            case 13 :
                final ResetFragment resetFragment = (ResetFragment) target;
                if (z) {
                    new ResetTask(resetFragment, 0).execute(new Void[0]);
                    return;
                }
                return;
            case 14 :
                final CpuFragment cpuFragment = (CpuFragment) target;
                // Skips the change when the fragment is no longer attached to an activity.
                if (z && cpuFragment.getActivity() != null) {
                    // Toggles the views, records the new mode in the fragment and under the
                    // "multiCpu" preference, then rebuilds the usage bars before reloading CPU
                    // data.
                    final boolean multiCpuShown =
                            cpuFragment.toggleMultiCpuViews();
                    cpuFragment.multiCore = multiCpuShown;
                    Preferences.putBoolean("multiCpu", multiCpuShown);
                    cpuFragment.createUsageBars();
                    cpuFragment.reloadCpus();
                    return;
                }
                return;
            // Kind 21 and the default branch perform the same release on different target types,
            // then clear pendingDialog.
            case 21 :
                final BaseProfileActivity baseProfileActivity =
                        (BaseProfileActivity) target;
                if (z) {
                    ShortcutListAdapter.release(baseProfileActivity);
                    baseProfileActivity.pendingDialog = null;
                    return;
                }
                return;
            default :
                final DialogHost dialogHost = (DialogHost) target;
                if (z) {
                    ShortcutListAdapter.release(dialogHost);
                    dialogHost.pendingDialog = null;
                    return;
                }
                return;
        }
    }

    @Override
    public final void onItemSelected(
            final lib3c_drop_down dropDown, final int i) {
        switch (kind) {
            // Kind 15 clears the governor settings list and shows the progress indicator before
            // loading settings for the selected entry.
            case 15 :
                final MpdTask loader = (MpdTask) target;
                final CpuGovernorsFragment fragment = (CpuGovernorsFragment) loader.target;
                ((ListView)
                                fragment.rootView.findViewById(
                                        R.id.governor_settings))
                        .setAdapter(null);
                fragment.rootView.findViewById(R.id.progress_indicator)
                        .setVisibility(View.VISIBLE);
                final String styleName =
                        dropDown.getSelectedEntry();
                // The governor name is stored on both the loader and the fragment before
                // loadSettings runs.
                loader.extra = styleName;
                fragment.governorName = styleName;
                fragment.loadSettings();
                return;
            default :
                final VoltageFragment voltageFragment =
                        (VoltageFragment) target;
                // Drop-down positions start at 0 while value columns start at 1: selecting
                // position 0 shows column 1, after which every bar is refreshed.
                voltageFragment.valueColumn = i + 1;
                for (int i2 = 0, length =
                                voltageFragment.currentVoltages.length;
                        i2 < length;
                        i2++) {
                    voltageFragment.refreshBar(i2);
                }
                return;
        }
    }

    @Override
    public final Object create() {
        // Both branches wrap any creation failure in a RuntimeException whose message names the
        // constructor or class.
        switch (kind) {
            case 3 :
                final Constructor constructor = (Constructor) target;
                try {
                    // Passing null for the varargs parameter means no arguments, matching a no-arg
                    // constructor.
                    final Object newInstance = constructor.newInstance(null);
                    return newInstance;
                } catch (final InstantiationException e) {
                    throw new RuntimeException(
                            "Failed to invoke constructor '"
                                    + ReflectionHelper.describe(constructor)
                                    + "' with no args",
                            e);
                } catch (final InvocationTargetException e) {
                    // The constructor's own exception, not the reflection wrapper, becomes the
                    // cause.
                    final Throwable cause =
                            e.getCause();
                    throw new RuntimeException(
                            "Failed to invoke constructor '"
                                    + ReflectionHelper.describe(constructor)
                                    + "' with no args",
                            cause);
                } catch (final IllegalAccessException e) {
                    final FileFactory accessFilter = ReflectionHelper.accessFilter;
                    throw new RuntimeException(
                            "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain"
                                    + " ReflectionAccessFilter features require Java >= 9 to work"
                                    + " correctly. If you are not using ReflectionAccessFilter,"
                                    + " report this to the Gson maintainers.",
                            e);
                }
            default :
                final Class cls = (Class) target;
                try {
                    // Delegates creation to the shared allocator; any exception it raises is
                    // wrapped with the class named in the message.
                    return InstanceAllocators.allocator.newInstance(cls);
                } catch (final Exception e) {
                    throw new RuntimeException(
                            StringBuilders.concat(
                                    cls,
                                    "Unable to create instance of ",
                                    ". Registering an InstanceCreator or a TypeAdapter for this"
                                        + " type, or adding a no-args constructor may fix this"
                                        + " problem."),
                            e);
                }
        }
    }

    @Override
    public final void onSuccess(
            final WebViewStartUpResult webViewStartUpResultVar) {
        // Posts a runnable carrying the target callback and the start-up result to the main
        // looper, so it runs on the UI thread whatever thread reported success.
        final WebViewCompat.WebViewStartUpCallback callback =
                (WebViewCompat.WebViewStartUpCallback) target;
        final Handler handler = new Handler(Looper.getMainLooper());
        final HeaderRunnable orientationRunnable =
                new HeaderRunnable(
                        13, callback, webViewStartUpResultVar);
        handler.post(orientationRunnable);
    }

    @Override
    public final void run() throws IOException {
        // Kind 7 closes the target; an IOException from close propagates to the caller.
        switch (kind) {
            case 7 :
                ((Closeable) target).close();
                return;
            default :
                final ResponseDispatch dispatch = (ResponseDispatch) target;
                final UrlRequestState request = dispatch.request;
                // compareAndSet from state 1 to 4 lets the response-started callback fire at most
                // once, and only from state 1; in any other state this run does nothing.
                if (request.state.compareAndSet(1, 4)) {
                    dispatch.callback.onResponseStarted(request, request.responseInfo);
                    return;
                }
                return;
        }
    }

    @Override
    public final boolean test(final Object obj) {
        // Kinds 0 and 1 expect CalendarView items, the default branch expects Calendar objects.
        switch (kind) {
            case 0 :
                final GregorianCalendar gregorianCalendar =
                        (GregorianCalendar) target;
                // Exact equality with the target calendar, so all its fields, time of day
                // included, must match.
                return ((CalendarView) obj)
                        .calendar.equals(gregorianCalendar);
            case 1 :
                final CalendarConfig calendarConfig = (CalendarConfig) target;
                return calendarConfig.selectedDays.contains(((CalendarView) obj).calendar);
            default :
                final DayClickListener dayClickListener =
                        (DayClickListener) target;
                // Negated membership keeps only calendars not yet among the selected days.
                return !dayClickListener.config.selectedDays.contains(
                        (Calendar) obj);
        }
    }

    /**
     * Sends one batched request as gzip-compressed JSON and turns the outcome into an HttpResult
     * holding the status, an optional redirect URL and a wait time. record.primary must be the
     * URL, record.detail an optional key and record.payload the request body. Connect and
     * host-lookup failures while writing map to 500, encoding and other write failures to 400;
     * failures after the body is sent propagate as IOException.
     */
    public final HttpResult postRequest(final TransportRecord record)
            throws IOException {
        final CctBackend backend = (CctBackend) target;
        final URL url = (URL) record.primary;
        final String apiKey = (String) record.detail;

        final String tag =
                TransportLog.tag("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        final HttpURLConnection httpURLConnection =
                (HttpURLConnection) url.openConnection();
        // Connect timeout is fixed at 30 seconds; the read timeout comes from the backend.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed automatically; they are reported to the caller further down.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty(
                "User-Agent",
                String.format(
                        "datatransport/%s android/", "3.1.8"));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        // The key header is sent only when the record carries a key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            final OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                // Gzip wraps the connection stream, so it is closed first to write its trailer
                // before the connection stream closes.
                final GZIPOutputStream gZIPOutputStream =
                        new GZIPOutputStream(outputStream);
                try {
                    final ValueHolder encoder = backend.encoder;
                    final BatchedRequest request = (BatchedRequest) record.payload;
                    final BufferedWriter writer =
                            new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                    final EncoderConfig config = (EncoderConfig) encoder.value;
                    final JsonWriterContext context =
                            new JsonWriterContext(
                                    writer,
                                    config.objectEncoders,
                                    config.valueEncoders,
                                    config.fallbackEncoder,
                                    config.ignoreNulls);
                    context.encode(request);
                    // finish and the writer flush push all buffered JSON into the gzip stream
                    // before it is closed.
                    context.finish();
                    context.writer.flush();
                } catch (final Throwable writeError) {
                    try {
                        // Close errors during failure handling are attached as suppressed
                        // exceptions, so the original error is the one rethrown.
                        gZIPOutputStream.close();
                    } catch (final Throwable closeError) {
                        writeError.addSuppressed(closeError);
                    }
                    throw writeError;
                }
                gZIPOutputStream.close();
            } catch (final Throwable streamError) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (final Throwable closeError) {
                        streamError.addSuppressed(closeError);
                    }
                }
                throw streamError;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException
                | UnknownHostException e) {
            TransportLog.error(
                    "CctTransportBackend",
                    "Couldn't open connection, returning with 500",
                    e);
            return new HttpResult(500, null, 0L);
        } catch (EncodingFailedException | IOException e) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new HttpResult(400, null, 0L);
        }
        // Reading the status completes the exchange; from here on IOExceptions are not mapped to
        // codes.
        final int responseCode = httpURLConnection.getResponseCode();
        final Integer num =
                responseCode;
        final String tag2 =
                TransportLog.tag("CctTransportBackend");
        if (Log.isLoggable(tag2, 4)) {
            Log.i(tag2, String.format("Status Code: %d", num));
        }
        TransportLog.debug(
                "CctTransportBackend",
                "Content-Type: %s",
                httpURLConnection.getHeaderField("Content-Type"));
        TransportLog.debug(
                "CctTransportBackend",
                "Content-Encoding: %s",
                httpURLConnection.getHeaderField("Content-Encoding"));
        // 301, 302 and 307 are treated as redirects; any other non-200 code is returned with no
        // URL and a wait of 0.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new HttpResult(responseCode, null, 0L);
            }
            final InputStream inputStream = httpURLConnection.getInputStream();
            HttpResult result;
            try {
                InputStream gZIPInputStream;
                // The body is unzipped only when the server marks it gzip, otherwise read as is.
                if ("gzip"
                        .equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                    gZIPInputStream = new GZIPInputStream(inputStream);
                } else {
                    gZIPInputStream = inputStream;
                }
                try {
                    // Only the wait time parsed from the JSON body is kept in the result.
                    final long j =
                            ResponseParser.parse(
                                    new BufferedReader(new InputStreamReader(gZIPInputStream)))
                                    .waitMillis;
                    result = new HttpResult(responseCode, null, j);
                } catch (final Throwable readError) {
                    if (gZIPInputStream != null) {
                        try {
                            gZIPInputStream.close();
                        } catch (final Throwable closeError) {
                            readError.addSuppressed(closeError);
                        }
                    }
                    throw readError;
                }
                if (gZIPInputStream != null) {
                    gZIPInputStream.close();
                }
            } catch (final Throwable inputError) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (final Throwable closeError) {
                        inputError.addSuppressed(closeError);
                    }
                }
                throw inputError;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return result;
        }
        // A missing Location header makes new URL throw MalformedURLException, which leaves the
        // method as an IOException.
        String headerField = httpURLConnection.getHeaderField("Location");
        return new HttpResult(responseCode, new URL(headerField), 0L);
    }

    /**
     * Bridges an IME content commit into the view's receive-content handling and reports whether
     * the content was fully accepted.
     */
    public final boolean commitContent(
            final ValueHolder holder, final int i, final Bundle bundle) {
        final AppCompatEditText appCompatEditText =
                (AppCompatEditText) target;
        Bundle bundle2;
        // On API 25 and later with flag bit 0 set, read permission for the content URI is
        // requested first; if that throws, the content is refused with false.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                ((InputContentInfoCompat) holder.value).requestPermission();
            } catch (final Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            final Parcelable parcelable =
                    (Parcelable) ((InputContentInfoCompat) holder.value).unwrap();
            // The caller's extras are copied rather than modified before the platform content
            // object is added under the extra key.
            if (bundle == null) {
                bundle2 = new Bundle();
            } else {
                bundle2 = new Bundle(bundle);
            }
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        } else {
            bundle2 = bundle;
        }
        final InputContentInfoCompat contentInfo = (InputContentInfoCompat) holder.value;
        final ClipDescription clipDescription = contentInfo.getDescription();
        final ClipData.Item item = new ClipData.Item(contentInfo.getContentUri());
        final ClipData clipData = new ClipData(clipDescription, item);
        // Source 2 is passed to the builder together with clip data holding the content URI and
        // its description.
        final ContentInfoCompat.Builder payloadBuilder = new ContentInfoCompat.Builder(clipData, 2);
        payloadBuilder.setLinkUri(contentInfo.getLinkUri());
        payloadBuilder.setExtras(bundle2);
        // performReceiveContent returns whatever no receiver consumed, so null means the content
        // was fully handled and true is returned.
        return ViewCompat.performReceiveContent(appCompatEditText, payloadBuilder.build()) == null;
    }

    public final void cacheResults(final BillingOutcome listenerThrowable, final ProductQueryResult queryResult) {
        // Only response code 0 caches products, each under its id, with a later duplicate id
        // overwriting the earlier entry; the loaded flag is set and the target notified with true
        // even when the query failed.
        switch (kind) {
            case 24 :
                final ProductCallback productCallback =
                        (ProductCallback) target;
                if (listenerThrowable.responseCode == 0) {
                    for (final ProductInfo linkToSend : (List<ProductInfo>) queryResult.products) {
                        final String listUrl = linkToSend.productId;
                        BillingCache.products.put(listUrl, linkToSend);
                    }
                }
                BillingState.productsLoaded = true;
                productCallback.onProductsLoaded(true);
                return;
            default :
                // Same steps as kind 24, but the ActionHandler target is notified through handle.
                final ActionHandler actionHandler =
                        (ActionHandler) target;
                if (listenerThrowable.responseCode == 0) {
                    for (final ProductInfo linkToSend2 : (List<ProductInfo>) queryResult.products) {
                        final String listUrl2 = linkToSend2.productId;
                        BillingCache.products.put(listUrl2, linkToSend2);
                    }
                }
                BillingState.productsLoaded = true;
                actionHandler.handle(true);
                return;
        }
    }
}
