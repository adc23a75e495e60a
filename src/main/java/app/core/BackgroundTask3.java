/*
 * Runs one of many small jobs, picked by the integer type fixed at construction, with data holding
 * the object that job needs; run() casts data to the class its case expects. Jobs include a reader
 * loop for a socket connection, emoji font loading, a serial task drain, lifecycle pause and stop
 * dispatch, timed CPU and GPU refreshes that start work on BackgroundTask.THREAD_POOL, and small
 * view or callback updates. Pairing type with the right data is the caller's duty: a mismatch
 * throws ClassCastException when run executes.
 */
package app.core;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebViewCompat;

import com.google.android.libraries.ads.mobile.sdk.common.BaseAdAssetViewContainer;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.MappedByteBuffer;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import javax.crypto.Cipher;
import javax.net.ssl.SSLSocket;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_voltage_bar;

/**
 * Instances never change after construction, so one object may be run many times; any state a job
 * changes lives in its data object.
 */
public final class BackgroundTask3 implements Runnable {

    /**
     * Picks the branch in run(): values 0 to 28 have their own cases and any other value takes the
     * default branch.
     */
    public final int type;
    public final Object data;

    public BackgroundTask3(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    // Builds the emoji typeface and its metadata, then reports the result to the loader's callback.
    private final void loadEmojiFont() {
        // The loader's callback is read only while holding loader.lock, both here and when the
        // result is delivered.
        FontMetadataLoader loader = (FontMetadataLoader) this.data;
        synchronized (loader.lock) {
            // With no callback there is nobody to report to, so the font is not fetched at all.
            if (loader.callback == null) {
                return;
            }
        }
        // Any failure from here on, including a result code other than 0, lands in the outer catch
        // and is reported through onFailed.
        try {
            FontInfo fontInfo = loader.fetchFont();
            int resultCode = fontInfo.resultCode;
            if (resultCode == 2) {
                synchronized (loader.lock) {
                }
            }
            // Only result code 0 goes on; for example a code of 3 throws "fetchFonts result is not
            // OK. (3)", which then goes to onFailed.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            ImportSettingsListener metadataRepo;
            try {
                int traceLevel = TraceHelper.level;
                // The buildTypeface section opened here is closed after this block on success, or
                // in the catch below on failure, so it is ended exactly once.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                loader.fontProviderHelper.getClass();
                Context context = loader.context;
                FontInfo[] fontInfos = {fontInfo};
                PlatformSupport platformSupport = TypefaceFactory.impl;
                FreqMath.beginTraceSection("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    // Trace.endSection in the finally runs whether or not typeface creation
                    // throws.
                    typeface = TypefaceFactory.impl.createFromFontInfo(context, fontInfos, 0);
                } finally {
                    Trace.endSection();
                }
                // The font file is memory-mapped read-only from its URI; the metadata is read from
                // this buffer, and both it and the typeface must be non-null.
                MappedByteBuffer mappedBuffer = FileFactory.mapReadOnly(loader.context, fontInfo.uri);
                if (mappedBuffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    // If reading metadata throws, the inner catch ends MetadataRepo.create and the
                    // outer catch then ends buildTypeface, so each opened section is closed once.
                    metadataRepo = new ImportSettingsListener(typeface, MapFactory.readMetadata(mappedBuffer));
                } catch (Throwable th) {
                    int failedTraceLevel = TraceHelper.level;
                    Trace.endSection();
                    throw th;
                }
                Trace.endSection();
            } catch (Throwable th) {
                int failedTraceLevel = TraceHelper.level;
                Trace.endSection();
                throw th;
            }
            Trace.endSection();
            // The result is handed over while holding the same lock used for the earlier check;
            // cleanUp then runs on both the success and the failure path.
            synchronized (loader.lock) {
                Preferences callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(metadataRepo);
                }
            }
            loader.cleanUp();
        } catch (Throwable th2) {
            synchronized (loader.lock) {
                Preferences callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(th2);
                }
            }
            loader.cleanUp();
        }
    }

    // Runs the queued tasks one after another; on a failure the remaining queue is handed to a new drain.
    private final void drainTasks() {
        // scheduled marks that a drain is in progress; it and the task deque are only touched
        // while synchronized on tasks.
        SerialExecutor serialExecutor = (SerialExecutor) this.data;
        Runnable runnable;
        synchronized (serialExecutor.tasks) {
            // A drain that is already running will pick up newly queued tasks, so a second caller
            // returns at once; this keeps tasks one at a time and in queue order.
            if (serialExecutor.scheduled) {
                return;
            }
            runnable = (Runnable) serialExecutor.tasks.pollFirst();
            // scheduled stays true only while a task is in hand, so an empty queue lets the next
            // caller start a fresh drain.
            serialExecutor.scheduled = runnable != null;
        }
        while (runnable != null) {
            try {
                // The task runs outside the lock so other threads can enqueue while it executes.
                runnable.run();
            } catch (Throwable th) {
                synchronized (serialExecutor.tasks) {
                    // scheduled is cleared before resubmitting so the new drain gets past the
                    // check at its start; a rejection by the executor is swallowed and the task's
                    // own exception is still rethrown.
                    serialExecutor.scheduled = false;
                    try {
                        serialExecutor.executor.execute(serialExecutor.task);
                    } catch (RejectedExecutionException unused) {
                    }
                }
                throw th;
            }
            synchronized (serialExecutor.tasks) {
                runnable = (Runnable) serialExecutor.tasks.pollFirst();
                serialExecutor.scheduled = runnable != null;
            }
        }
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                AdbConnection connection = (AdbConnection) this.data;
                // Reads messages until the thread is interrupted or something other than a socket
                // timeout is thrown; the block after the loop then tears the connection down.
                while (!connection.connectionThread.isInterrupted()) {
                    try {
                        InputStream inputStream;
                        // Once the TLS switch below has run, reads come from the TLS stream,
                        // before that from the plain one; requireNonNull fails fast if TLS is
                        // flagged without a stream.
                        if (connection.sslEnabled) {
                            inputStream = connection.sslInputStream;
                            Objects.requireNonNull(inputStream);
                        } else {
                            inputStream = connection.plainInputStream;
                        }
                        // protocolVersion and maxPayload are replaced by the connect case below,
                        // so later reads use the values the peer sent.
                        AdbMessage message = AdbMessage.read(inputStream, connection.protocolVersion, connection.maxPayload);
                        int command = message.command;
                        switch (command) {
                            // Three stream-level commands share this branch; they are ignored
                            // until connected is true and when arg1 names no open local stream.
                            case 1163086915:
                            case 1163154007:
                            case 1497451343: {
                                if (!connection.connected) {
                                    continue;
                                }
                                AdbStream stream = (AdbStream) connection.openStreams.get(message.arg1);
                                if (stream == null) {
                                    continue;
                                }
                                // Holding the stream's monitor makes these updates and the notify
                                // visible to a thread waiting on that stream.
                                synchronized (stream) {
                                    // This command completes an open: the peer's id is taken from
                                    // arg0, the stream is marked writable and opened, and one
                                    // waiter is woken.
                                    if (message.command == 1497451343) {
                                        stream.remoteId = message.arg0;
                                        stream.writeReady.set(true);
                                        stream.opened = true;
                                        stream.notify();
                                    } else if (message.command == 1163154007) {
                                        byte[] payload = message.payload;
                                        synchronized (stream.readQueue) {
                                            stream.readQueue.add(payload);
                                            stream.readQueue.notifyAll();
                                        }
                                        stream.connection.send(AdbProtocol.buildMessage(1497451343, stream.localId, stream.remoteId, null));
                                    } else {
                                        // The last command closes the stream: it is removed from
                                        // the map first, so later messages for that id are
                                        // dropped, then notifyClose(true) is called.
                                        connection.openStreams.remove(Integer.valueOf(message.arg1));
                                        stream.notifyClose(true);
                                    }
                                    continue;
                                }
                            }
                            case 1213486401: {
                                // Authentication messages are ignored once TLS is active, and
                                // whenever arg0 is not 1.
                                if (connection.sslEnabled || message.arg0 != 1) {
                                    continue;
                                }
                                byte[] response;
                                // The first challenge is answered with a signature and any later
                                // one with the public key, encoded together with the device name.
                                if (connection.signatureSent) {
                                    response = AdbProtocol.buildMessage(1213486401, 3, 0,
                                            AdbCrypto.encodePublicKey((RSAPublicKey) ((Certificate) connection.keyMaterial.certificate).getPublicKey(), connection.deviceName));
                                } else {
                                    PrivateKey privateKey = (PrivateKey) connection.keyMaterial.privateKey;
                                    byte[] token = message.payload;
                                    int[] paddingWords = AdbCrypto.PADDING_WORDS;
                                    // Raw RSA with no padding, in encrypt mode (1) with the
                                    // private key, over the fixed padding bytes followed by the
                                    // token yields a signature; signatureSent is set only after
                                    // the reply is built.
                                    Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
                                    cipher.init(1, privateKey);
                                    cipher.update(AdbCrypto.SIGNATURE_PADDING);
                                    response = AdbProtocol.buildMessage(1213486401, 2, 0, cipher.doFinal(token));
                                    connection.signatureSent = true;
                                }
                                connection.send(response);
                                continue;
                            }
                            // The connect reply carries the protocol version in arg0 and the max
                            // payload in arg1; waiters on the connection are woken once connected
                            // is true.
                            case 1314410051:
                                synchronized (connection) {
                                    connection.protocolVersion = message.arg0;
                                    connection.maxPayload = message.arg1;
                                    connection.connected = true;
                                    connection.notifyAll();
                                    continue;
                                }
                            case 1397511251: {
                                // The same command is sent back before the handshake; the TLS
                                // socket wraps the already connected socket, and the final true is
                                // autoClose, so closing the TLS socket also closes the one beneath
                                // it.
                                connection.send(AdbProtocol.buildMessage(1397511251, 16777216, 0, null));
                                SSLSocket sslSocket = (SSLSocket) PlatformSupport.createSslContext(connection.keyMaterial).getSocketFactory()
                                        .createSocket(connection.socket, connection.host, connection.port, true);
                                sslSocket.startHandshake();
                                Log.d("", "Handshake succeeded.");
                                // Both streams and the flag change together under the connection's
                                // lock; reads use the TLS stream from the next loop on.
                                synchronized (connection) {
                                    connection.sslInputStream = sslSocket.getInputStream();
                                    connection.sslOutputStream = sslSocket.getOutputStream();
                                    connection.sslEnabled = true;
                                    continue;
                                }
                            }
                            default:
                                // Unknown commands are logged in hex and skipped without closing
                                // the connection.
                                Log.e("", String.format("Unrecognized command = 0x%x", Integer.valueOf(command)));
                                continue;
                        }
                    } catch (SocketTimeoutException unused) {
                        continue;
                    } catch (Exception e) {
                        // Any other failure is kept in connectionError and ends the loop through
                        // the break below.
                        connection.connectionError = e;
                        e.printStackTrace();
                    }
                    break;
                }
                // Teardown runs under the connection's lock: every open stream is closed with
                // IOException ignored, the map is cleared and waiters are woken; they regain the
                // lock only after this block, so they already see connected and started as false.
                synchronized (connection) {
                    try {
                        ConcurrentHashMap concurrentHashMap = connection.openStreams;
                        Iterator it = concurrentHashMap.values().iterator();
                        while (it.hasNext()) {
                            try {
                                ((AdbStream) it.next()).close();
                            } catch (IOException unused2) {
                            }
                        }
                        concurrentHashMap.clear();
                        connection.notifyAll();
                        connection.connected = false;
                        connection.started = false;
                    } finally {
                    }
                }
                return;
            case 1:
                DrawExecutor drawExecutor = (DrawExecutor) this.data;
                // pendingDraw is cleared only after it runs, so if it throws it stays set for the
                // next run of this task.
                Runnable runnable = drawExecutor.pendingDraw;
                if (runnable != null) {
                    runnable.run();
                    drawExecutor.pendingDraw = null;
                }
                return;
            case 2:
                PendingCallback.invoke((PendingCallback) this.data);
                return;
            case 3:
                ListDispatcher.dispatch(4, (ArrayList) this.data);
                return;
            case 4:
                loadEmojiFont();
                return;
            case 5:
                // One warning is logged if the collection has any element at all, however many
                // there are; getClass only throws NullPointerException when the first element is
                // null.
                Iterator it2 = ((androidx.fragment.app.y) this.data).n.iterator();
                if (it2.hasNext()) {
                    it2.next().getClass();
                    Logger2.warn();
                    return;
                }
                return;
            case 6:
                ((PendingCounter) this.data).count++;
                return;
            case 7:
                TracedRunnable tracedRunnable = (TracedRunnable) this.data;
                // The section is ended on both paths; if ending it also throws during a failure,
                // that error is added as suppressed so the task's own exception is the one that
                // propagates.
                TraceSection.beginSection("");
                try {
                    tracedRunnable.run();
                } catch (Throwable th) {
                    try {
                        Trace.endSection();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                Trace.endSection();
                return;
            case 8:
                TrafficInfoReporter reporter = (TrafficInfoReporter) this.data;
                // Only RuntimeExceptions from building or logging the traffic info are caught and
                // logged, and the task then returns normally.
                try {
                    RequestTracker requestTracker = reporter.tracker;
                    requestTracker.logger.logTrafficInfo(requestTracker.source, reporter.buildTrafficInfo());
                    return;
                } catch (RuntimeException e2) {
                    Log.i("", "Error while trying to log CronetTrafficInfo: ", e2);
                    return;
                }
            case 9:
                drainTasks();
                return;
            case 10:
                AppLifecycleDispatcher lifecycleDispatcher = (AppLifecycleDispatcher) this.data;
                androidx.lifecycle.a registry = lifecycleDispatcher.registry;
                int resumedCount = lifecycleDispatcher.resumedCount;
                // Pause is sent when nothing is resumed; stop follows only when nothing is started
                // and a pause was sent, now or earlier. For example resumedCount 0 with
                // startedCount 0 sends ON_PAUSE then ON_STOP, while resumedCount 0 with
                // startedCount 1 sends only ON_PAUSE.
                if (resumedCount == 0) {
                    lifecycleDispatcher.pauseSent = true;
                    registry.e(LifecycleEvent.ON_PAUSE);
                }
                if (lifecycleDispatcher.startedCount == 0 && lifecycleDispatcher.pauseSent) {
                    registry.e(LifecycleEvent.ON_STOP);
                    lifecycleDispatcher.stopSent = true;
                    return;
                }
                return;
            case 11:
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.data;
                int[] colorScheme = SwipeRefreshLayout.O;
                swipeRefreshLayout.l();
                return;
            case 12:
                // The view is detached only when its parent is a ViewGroup; with no parent, or a
                // parent of another kind, nothing happens.
                View view = ((androidx.core.view.insets.a) this.data).a;
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                    return;
                }
                return;
            case 13:
                WebViewCompat.WebViewStartUpCallback webViewStartUpCallback = (WebViewCompat.WebViewStartUpCallback) this.data;
                Uri uri = WebViewCompat.a;
                webViewStartUpCallback.onSuccess(new SimpleStartUpResult(23));
                return;
            case 14:
                ImportSettingsListener importSettingsListener = (ImportSettingsListener) this.data;
                ((Dispatcher) importSettingsListener.dispatcher).post(new CallbackAdapter(12, importSettingsListener));
                return;
            case 15:
                dramerex.bp3 activeWatcher = (dramerex.bp3) this.data;
                dramerex.ap3 activeListener = new dramerex.ap3(activeWatcher);
                try {
                    // Any failure, including the NullPointerException from getClass when no
                    // service is returned, is swallowed, so a failed registration leaves no
                    // watcher and raises no error.
                    Object appOpsService = activeWatcher.b.getSystemService("appops");
                    appOpsService.getClass();
                    ((AppOpsManager) appOpsService).startWatchingActive(dramerex.bp3.h, activeWatcher.c_3, activeListener);
                    return;
                } catch (Throwable unused3) {
                    return;
                }
            case 16:
                CpuRefreshRunnable refresher = (CpuRefreshRunnable) this.data;
                CpuFragment cpuFragment = refresher.fragment;
                // A stopped fragment returns before fullRefresh is flipped, so the first run after
                // a restart does the same kind of refresh it would have done.
                if (cpuFragment.isStopped()) {
                    return;
                }
                cpuFragment.reloadCpus();
                // fullRefresh flips on each run that gets this far, so tasks start on every other
                // run: starting from true, runs 1, 3 and 5 start tasks while runs 2 and 4 only
                // reload CPUs and apply the root state.
                if (refresher.fullRefresh) {
                    // With multiCore set, a CpuStateTask and a BackgroundTask2 of type 1 start,
                    // plus a UiTask when onOffButtons is not empty; otherwise a single MpdTask
                    // runs. Each one is started on the shared pool and then passed to addTask.
                    if (cpuFragment.multiCore) {
                        CpuStateTask cpuStateTask = new CpuStateTask(cpuFragment);
                        Void[] voidArr = new Void[0];
                        ThreadPoolExecutor threadPoolExecutor = BackgroundTask.THREAD_POOL;
                        cpuStateTask.executeOnExecutor(threadPoolExecutor, voidArr);
                        cpuFragment.addTask(cpuStateTask);
                        BackgroundTask2 backgroundTask2 = new BackgroundTask2(1, cpuFragment);
                        backgroundTask2.executeOnExecutor(threadPoolExecutor, new Void[0]);
                        cpuFragment.addTask(backgroundTask2);
                        if (cpuFragment.onOffButtons.size() != 0) {
                            UiTask uiTask = new UiTask(cpuFragment);
                            uiTask.executeOnExecutor(threadPoolExecutor, new Void[0]);
                            cpuFragment.addTask(uiTask);
                        }
                    } else {
                        MpdTask mpdTask = new MpdTask(cpuFragment, 0);
                        mpdTask.executeOnExecutor(BackgroundTask.THREAD_POOL, new Void[0]);
                        cpuFragment.addTask(mpdTask);
                    }
                }
                refresher.fullRefresh = !refresher.fullRefresh;
                cpuFragment.applyRootState(lib3c_root.rootState);
                return;
            case 17:
                CpuStatsUpdate statsUpdate = (CpuStatsUpdate) this.data;
                Context context2 = statsUpdate.context;
                CpuStatsFragment statsFragment = (CpuStatsFragment) statsUpdate.owner.fragment;
                Activity activity = statsFragment.getActivity();
                // Views are only touched while the activity exists and is not finishing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // frequency is cut to an int before formatting, while maxFrequency is divided by
                // 1000 with integer division, so 2457600 becomes 2457.
                statsFragment.frequencyText.setText(IntParser.formatMhz((int) statsUpdate.frequency));
                statsFragment.loadText.setText(IntParser.formatPercent(statsFragment.load));
                statsFragment.maxFrequencyText.setText(IntParser.formatMhz(statsFragment.maxFrequency / 1000));
                int batteryTemperature = statsFragment.batteryTemperature;
                TextView textView = statsFragment.batteryTemperatureText;
                // -1 marks a missing battery reading and hides the view (visibility 8 is GONE);
                // any other value is divided by 10, so 352 shows as 35.2.
                if (batteryTemperature != -1) {
                    textView.setText(Preferences.formatTemperature(context2, batteryTemperature / 10.0f));
                } else {
                    textView.setVisibility(8);
                }
                // Milliseconds become whole seconds by integer division, so 90500 becomes 90.
                statsFragment.uptimeText.setText(IntParser.formatDuration(statsFragment.uptimeClock.getMillis() / 1000L));
                // CPU temperature is shown only when a sensor is reported, and like the battery
                // value it is divided by 10.
                if (CpuHelper.hasTemperatureSensor(context2)) {
                    statsFragment.cpuTemperatureText.setText(Preferences.formatTemperature(context2, statsFragment.cpuTemperature / 10.0f));
                }
                statsFragment.usageText.setText(IntParser.formatPercent(statsFragment.usage));
                return;
            case 18:
                FragmentTimerTask timerTask = (FragmentTimerTask) this.data;
                CpuTimeFragment cpuTimeFragment = (CpuTimeFragment) ((BackgroundTask2) timerTask.owner).target;
                // Once the fragment is stopped, the timer task is cancelled instead of refreshing.
                if (cpuTimeFragment.isStopped()) {
                    timerTask.cancel();
                    return;
                } else {
                    cpuTimeFragment.refresh();
                    return;
                }
            case 19:
                dramerex.ew1 nativeAdViewBinder = (dramerex.ew1) this.data;
                // The whole check and attach runs while synchronized on the binder object.
                synchronized (nativeAdViewBinder) {
                    try {
                        // Nothing is attached once d reports true or when b has no context; the
                        // full-width, zero-height view is made only once and kept in e.
                        if (!nativeAdViewBinder.d.get()) {
                            Context context3 = nativeAdViewBinder.b.getContext();
                            if (context3 != null) {
                                if (nativeAdViewBinder.e == null) {
                                    View view2 = new View(context3);
                                    view2.setLayoutParams(new FrameLayout.LayoutParams(-1, 0));
                                    nativeAdViewBinder.e = view2;
                                }
                                BaseAdAssetViewContainer assetViewContainer = nativeAdViewBinder.b;
                                View view3 = nativeAdViewBinder.e;
                                ViewParent parent2 = view3 != null ? view3.getParent() : null;
                                // The view is added only when b is not already its parent, so
                                // repeated runs do not add it twice.
                                if (!assetViewContainer.equals(parent2)) {
                                    nativeAdViewBinder.b.addView(nativeAdViewBinder.e);
                                    return;
                                }
                            }
                        }
                    } finally {
                    }
                }
                return;
            case 20:
                dramerex.f32 networkStateProvider = (dramerex.f32) this.data;
                NetworkCallbackAdapter networkCallback = new NetworkCallbackAdapter(1, networkStateProvider);
                try {
                    // Any failure, including a null service, is swallowed, and the callback is
                    // then simply not registered.
                    Object systemService = networkStateProvider.a.getSystemService("connectivity");
                    systemService.getClass();
                    ((ConnectivityManager) systemService).registerDefaultNetworkCallback(networkCallback);
                    return;
                } catch (Throwable th) {
                    return;
                }
            // Cases 21 to 28 follow one pattern: a stopped owner fragment gets nothing; otherwise
            // a new task is made on each run, started on BackgroundTask.THREAD_POOL and passed to
            // the fragment's addTask.
            case 21:
                GpuInfoFragment gpuInfoFragment = (GpuInfoFragment) ((FragmentTimerTask) this.data).owner;
                if (gpuInfoFragment.isStopped()) {
                    return;
                }
                GpuInfoTask gpuInfoTask = new GpuInfoTask(gpuInfoFragment, 0);
                Void[] voidArr2 = new Void[0];
                gpuInfoTask.executeOnExecutor(BackgroundTask.THREAD_POOL, voidArr2);
                gpuInfoFragment.addTask(gpuInfoTask);
                return;
            case 22:
                GpuFreqFragment gpuFreqFragment = (GpuFreqFragment) ((FragmentTimerTask) this.data).owner;
                if (gpuFreqFragment.isStopped()) {
                    return;
                }
                GpuInfoTask gpuInfoTask2 = new GpuInfoTask(gpuFreqFragment, 1);
                Void[] voidArr3 = new Void[0];
                gpuInfoTask2.executeOnExecutor(BackgroundTask.THREAD_POOL, voidArr3);
                gpuFreqFragment.addTask(gpuInfoTask2);
                return;
            case 23:
                GpuSettings gpuSettings = (GpuSettings) ((FragmentTimerTask) this.data).owner;
                if (gpuSettings.isStopped()) {
                    return;
                }
                GpuSettingsTask gpuSettingsTask = new GpuSettingsTask(gpuSettings);
                Void[] voidArr4 = new Void[0];
                gpuSettingsTask.executeOnExecutor(BackgroundTask.THREAD_POOL, voidArr4);
                gpuSettings.addTask(gpuSettingsTask);
                return;
            case 24:
                GpuGovernorFragment gpuGovernorFragment = (GpuGovernorFragment) ((FragmentTimerTask) this.data).owner;
                if (gpuGovernorFragment.isStopped()) {
                    return;
                }
                GpuGovernorTask gpuGovernorTask = new GpuGovernorTask(gpuGovernorFragment, 1);
                Void[] voidArr5 = new Void[0];
                gpuGovernorTask.executeOnExecutor(BackgroundTask.THREAD_POOL, voidArr5);
                gpuGovernorFragment.addTask(gpuGovernorTask);
                return;
            case 25:
                GpuStatsFragment gpuStatsFragment = (GpuStatsFragment) ((FragmentTimerTask) this.data).owner;
                if (gpuStatsFragment.isStopped()) {
                    return;
                }
                GpuStatsTask gpuStatsTask = new GpuStatsTask(gpuStatsFragment);
                Void[] voidArr6 = new Void[0];
                gpuStatsTask.executeOnExecutor(BackgroundTask.THREAD_POOL, voidArr6);
                gpuStatsFragment.addTask(gpuStatsTask);
                return;
            case 26:
                GpuVoltageFragment gpuVoltageFragment = (GpuVoltageFragment) ((FragmentTimerTask) this.data).owner;
                if (gpuVoltageFragment.isStopped()) {
                    return;
                }
                GpuVoltageTask gpuVoltageTask = new GpuVoltageTask(gpuVoltageFragment);
                Void[] voidArr7 = new Void[0];
                gpuVoltageTask.executeOnExecutor(BackgroundTask.THREAD_POOL, voidArr7);
                gpuVoltageFragment.addTask(gpuVoltageTask);
                return;
            case 27:
                VoltageFragment voltageFragment = (VoltageFragment) ((FragmentTimerTask) this.data).owner;
                if (voltageFragment.isStopped()) {
                    return;
                }
                FrequencyTask voltageTask = new FrequencyTask(voltageFragment);
                Void[] voidArr8 = new Void[0];
                voltageTask.executeOnExecutor(BackgroundTask.THREAD_POOL, voidArr8);
                voltageFragment.addTask(voltageTask);
                return;
            case 28:
                ThermalFragment thermalFragment = (ThermalFragment) ((FragmentTimerTask) this.data).owner;
                if (thermalFragment.isStopped()) {
                    return;
                }
                ThermalTask thermalTask = new ThermalTask(thermalFragment);
                Void[] voidArr9 = new Void[0];
                thermalTask.executeOnExecutor(BackgroundTask.THREAD_POOL, voidArr9);
                thermalFragment.addTask(thermalTask);
                return;
            default:
                // Any other type lands here: the holder's fragment is a FrequencyTask whose label
                // holds voltage bars, and each bar gets the same range from minFrequency and
                // maxFrequency.
                FrequencyTask frequencyTask = (FrequencyTask) ((FragmentHolder) this.data).fragment;
                for (lib3c_voltage_bar voltageBar : (lib3c_voltage_bar[]) frequencyTask.label) {
                    voltageBar.setMVRange(frequencyTask.minFrequency, frequencyTask.maxFrequency);
                }
                return;
        }
    }
}
