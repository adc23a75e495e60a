/*
 * Runs one of twenty small coroutine bodies, chosen by taskId, against a target object whose type
 * depends on that id. create copies the id and target onto a new continuation. invoke builds a
 * fresh instance and then either runs it or returns the target directly. invokeSuspend holds the
 * actual work. Ids 0, 3 and 7 only return their target; the others have side effects such as
 * cancelling renderers, preloading WebViews, binding a Custom Tabs service, one-time SDK setup or
 * reattaching an ad view.
 */
package dramerex;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;

import app.core.ActionTask;
import app.core.ActivityFinisher;
import app.core.BinaryInvoker;
import app.core.CollectionUtils;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineLauncher;
import app.core.CoroutineUtils;
import app.core.DispatcherExecutor;
import app.core.DispatcherHolder;
import app.core.DisplayChangeListener;
import app.core.ErrorLog;
import app.core.FileFactory;
import app.core.FlagDefaults;
import app.core.LaunchContext;
import app.core.LibraryDatabase;
import app.core.MeasurementSdk;
import app.core.PackageUtils;
import app.core.RendererJob;
import app.core.RequestConfig;
import app.core.SetUtils;
import app.core.StringUtils;
import app.core.SuspendBlock;
import app.core.TaskHolder;
import app.core.Unit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MultiTaskCoroutine extends ContinuationImpl2 implements BinaryInvoker {
    /**
     * Selects the behavior. Values 0 to 18 have their own case, and any other value is treated as
     * 19.
     */
    public final int taskId;
    /**
     * Cast to the type the chosen id expects on each use, so a target of the wrong type fails with
     * ClassCastException when the task runs.
     */
    public final Object target;

    public MultiTaskCoroutine(Object target, Continuation continuation, int i) {
        super(2, continuation);
        this.taskId = i;
        this.target = target;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // The second argument is ignored; only the id and the target are carried over. An
        // out-of-range id such as 25 falls to the default branch, so the copy gets id 19 and runs
        // ConfigReader.read.
        switch (this.taskId) {
            case 0:
                return new MultiTaskCoroutine((ResultHolder) this.target, continuation, 0);
            case 1:
                return new MultiTaskCoroutine((CryptoInitializer) this.target, continuation, 1);
            case 2:
                return new MultiTaskCoroutine((InspectorShakeTask) this.target, continuation, 2);
            case 3:
                return new MultiTaskCoroutine((InspectorSettings) this.target, continuation, 3);
            case 4:
                return new MultiTaskCoroutine((AdFillLoader) this.target, continuation, 4);
            case 5:
                return new MultiTaskCoroutine((VolumeChangeTask) this.target, continuation, 5);
            case 6:
                return new MultiTaskCoroutine((Application) this.target, continuation, 6);
            case 7:
                return new MultiTaskCoroutine((AdConfig) this.target, continuation, 7);
            case 8:
                return new MultiTaskCoroutine((CustomTabsSessionConnection) this.target, continuation, 8);
            case 9:
                return new MultiTaskCoroutine((AdsInitializer) this.target, continuation, 9);
            case 10:
                return new MultiTaskCoroutine((CustomTabsLaunchTask) this.target, continuation, 10);
            case 11:
                return new MultiTaskCoroutine((ActivityFinisher) this.target, continuation, 11);
            case 12:
                return new MultiTaskCoroutine((InspectorFlickTask) this.target, continuation, 12);
            case 13:
                return new MultiTaskCoroutine((Listener) this.target, continuation, 13);
            case 14:
                return new MultiTaskCoroutine((BaseAdController) this.target, continuation, 14);
            case 15:
                return new MultiTaskCoroutine((AdQueue) this.target, continuation, 15);
            case 16:
                return new MultiTaskCoroutine((AppLifecycleMonitor) this.target, continuation, 16);
            case 17:
                return new MultiTaskCoroutine((ViewHideTask) this.target, continuation, 17);
            case 18:
                return new MultiTaskCoroutine((ReportingSession) this.target, continuation, 18);
            default:
                return new MultiTaskCoroutine((ConfigReader) this.target, continuation, 19);
        }
    }

    /**
     * Takes the input as the first argument and a continuation as the second. The continuation
     * becomes the parent of a freshly created instance, so invoke never resumes this object
     * itself.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.taskId) {
            // The cast checks the argument's type. The case then returns the target itself, the
            // same value invokeSuspend gives for id 0, without running the new instance.
            case 0: {
                ResultHolder resultHolder = (ResultHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit = Unit.INSTANCE;
                new MultiTaskCoroutine((ResultHolder) this.target, continuation, 0);
                CoroutineUtils.throwOnFailure(unit);
                return (ResultHolder) this.target;
            }
            // Ids 1, 2, 4 to 17 and 19 run a fresh instance's invokeSuspend and return
            // Unit.INSTANCE whatever it produced. Only id 18 returns invokeSuspend's own value.
            case 1: {
                TaskHolder taskHolder = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit2 = Unit.INSTANCE;
                new MultiTaskCoroutine((CryptoInitializer) this.target, continuation, 1).invokeSuspend(unit2);
                return unit2;
            }
            case 2: {
                TaskHolder taskHolder2 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit3 = Unit.INSTANCE;
                new MultiTaskCoroutine((InspectorShakeTask) this.target, continuation, 2).invokeSuspend(unit3);
                return unit3;
            }
            // Like id 0, returns the target itself without running the new instance.
            case 3: {
                InspectorSettings inspectorSettings = (InspectorSettings) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit4 = Unit.INSTANCE;
                new MultiTaskCoroutine((InspectorSettings) this.target, continuation, 3);
                CoroutineUtils.throwOnFailure(unit4);
                return (InspectorSettings) this.target;
            }
            case 4: {
                TaskHolder taskHolder3 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit5 = Unit.INSTANCE;
                new MultiTaskCoroutine((AdFillLoader) this.target, continuation, 4).invokeSuspend(unit5);
                return unit5;
            }
            case 5: {
                TaskHolder taskHolder4 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit6 = Unit.INSTANCE;
                new MultiTaskCoroutine((VolumeChangeTask) this.target, continuation, 5).invokeSuspend(unit6);
                return unit6;
            }
            case 6: {
                TaskHolder taskHolder5 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit7 = Unit.INSTANCE;
                new MultiTaskCoroutine((Application) this.target, continuation, 6).invokeSuspend(unit7);
                return unit7;
            }
            // Like ids 0 and 3, returns the target itself without running the new instance.
            case 7: {
                AdConfig adConfig = (AdConfig) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit8 = Unit.INSTANCE;
                new MultiTaskCoroutine((AdConfig) this.target, continuation, 7);
                CoroutineUtils.throwOnFailure(unit8);
                return (AdConfig) this.target;
            }
            case 8: {
                TaskHolder taskHolder6 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit9 = Unit.INSTANCE;
                new MultiTaskCoroutine((CustomTabsSessionConnection) this.target, continuation, 8).invokeSuspend(unit9);
                return unit9;
            }
            case 9: {
                TaskHolder taskHolder7 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit10 = Unit.INSTANCE;
                new MultiTaskCoroutine((AdsInitializer) this.target, continuation, 9).invokeSuspend(unit10);
                return unit10;
            }
            case 10: {
                TaskHolder taskHolder8 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit11 = Unit.INSTANCE;
                new MultiTaskCoroutine((CustomTabsLaunchTask) this.target, continuation, 10).invokeSuspend(unit11);
                return unit11;
            }
            case 11: {
                TaskHolder taskHolder9 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit12 = Unit.INSTANCE;
                new MultiTaskCoroutine((ActivityFinisher) this.target, continuation, 11).invokeSuspend(unit12);
                return unit12;
            }
            case 12: {
                TaskHolder taskHolder10 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit13 = Unit.INSTANCE;
                new MultiTaskCoroutine((InspectorFlickTask) this.target, continuation, 12).invokeSuspend(unit13);
                return unit13;
            }
            case 13: {
                TaskHolder taskHolder11 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit14 = Unit.INSTANCE;
                new MultiTaskCoroutine((Listener) this.target, continuation, 13).invokeSuspend(unit14);
                return unit14;
            }
            case 14: {
                TaskHolder taskHolder12 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit15 = Unit.INSTANCE;
                new MultiTaskCoroutine((BaseAdController) this.target, continuation, 14).invokeSuspend(unit15);
                return unit15;
            }
            case 15: {
                TaskHolder taskHolder13 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit16 = Unit.INSTANCE;
                new MultiTaskCoroutine((AdQueue) this.target, continuation, 15).invokeSuspend(unit16);
                return unit16;
            }
            case 16: {
                TaskHolder taskHolder14 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit17 = Unit.INSTANCE;
                new MultiTaskCoroutine((AppLifecycleMonitor) this.target, continuation, 16).invokeSuspend(unit17);
                return unit17;
            }
            case 17: {
                TaskHolder taskHolder15 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit18 = Unit.INSTANCE;
                new MultiTaskCoroutine((ViewHideTask) this.target, continuation, 17).invokeSuspend(unit18);
                return unit18;
            }
            case 18: {
                TaskHolder taskHolder16 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit19 = Unit.INSTANCE;
                // Returns null when the session has no placement, because invokeSuspend yields
                // null in that case.
                return new MultiTaskCoroutine((ReportingSession) this.target, continuation, 18).invokeSuspend(unit19);
            }
            default: {
                TaskHolder taskHolder17 = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Unit unit20 = Unit.INSTANCE;
                new MultiTaskCoroutine((ConfigReader) this.target, continuation, 19).invokeSuspend(unit20);
                return unit20;
            }
        }
    }

    /**
     * Each case finishes its work in this single call and returns its final value directly.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        int taskId = this.taskId;
        // index drives the loop for id 4. outcome stays null unless ids 13, 15 or 18 set it. Ids
        // 13 and 18 return outcome, so they can yield null instead of Unit.INSTANCE.
        int index = 0;
        CookieManager manager = null;
        Object outcome = null;
        switch (taskId) {
            case 0:
                // Every case first passes the incoming result to throwOnFailure, before touching
                // the target.
                CoroutineUtils.throwOnFailure(result);
                // Ids 0, 3 and 7 simply return their target once the result check passes.
                return (ResultHolder) this.target;
            case 1:
                CoroutineUtils.throwOnFailure(result);
                ((CryptoInitializer) this.target).initCrypto();
                return Unit.INSTANCE;
            case 2: {
                CoroutineUtils.throwOnFailure(result);
                InspectorShakeTask shakeTask = (InspectorShakeTask) this.target;
                AdInspectorController controller = shakeTask.controller;
                if (controller != null) {
                    // The test is exact equality. With the default of 3, the third shake opens the
                    // inspector and a fourth shake does not open it again.
                    int shakeCount = shakeTask.shakeCount;
                    FlagStore flags = controller.flags;
                    // Opens the ad inspector once the configured number of shakes is reached.
                    if (shakeCount == ((Number) flags.get("gads:inspector:shake_count",
                            FlagDefaults.resolve(flags, "gads:inspector:shake_count", 3), FlagConverters.intConverter)).intValue()) {
                        TaskHolder scope = controller.scope;
                        // The shake path passes 1 to OpenInspectorTask, where the flick path
                        // passes 0.
                        OpenInspectorTask openTask = new OpenInspectorTask(controller, null, 1);
                        LaunchContext launchContext = LaunchContext.INSTANCE;
                        // Throws NullPointerException when the controller has no scope, before
                        // anything is launched.
                        scope.getClass();
                        CoroutineLauncher.launch(scope, launchContext, null, new SuspendBlock(openTask, null), 2);
                    }
                }
                return Unit.INSTANCE;
            }
            case 3:
                CoroutineUtils.throwOnFailure(result);
                return (InspectorSettings) this.target;
            case 4: {
                CoroutineUtils.throwOnFailure(result);
                // Cancels each renderer in the list with the same message. A list that was never
                // set aborts through throwUninitialized.
                ArrayList renderingJobs = ((AdFillLoader) this.target).renderingJobs;
                if (renderingJobs == null) {
                    FileFactory.throwUninitialized("renderingJobs");
                    throw null;
                }
                // The size is read once, so jobs appended during the loop are not cancelled.
                int size = renderingJobs.size();
                while (index < size) {
                    Object job = renderingJobs.get(index);
                    index++;
                    ((RendererJob) job)
                            .cancel(new CancellationException("Best possible ad config has been rendered, cancelling inflight renderers."));
                }
                return Unit.INSTANCE;
            }
            case 5: {
                CoroutineUtils.throwOnFailure(result);
                VolumeChangeTask task = (VolumeChangeTask) this.target;
                Unit unit;
                // task.lock is entered twice on the same thread. Java monitors are reentrant, so
                // the inner block does not deadlock. The state change and the launch both happen
                // while the lock is held.
                synchronized (task.lock) {
                    boolean muted;
                    synchronized (task.lock) {
                        muted = task.muted;
                    }
                    // The old state is kept so the launched transition receives it along with the
                    // new state 4; for example, a task in state 2 is moved to 4 and the launch
                    // gets 2 and 4. The muted flag is passed as both the old and the new value.
                    int previousState = task.state;
                    task.state = 4;
                    CoroutineLauncher.launch(task.scope, null, null, new StateTransitionTask(task, previousState, 4, muted, muted, null), 3);
                    unit = Unit.INSTANCE;
                }
                return unit;
            }
            case 6: {
                CoroutineUtils.throwOnFailure(result);
                EarlyWebViewInitializer initializer = EarlyWebViewInitializer.INSTANCE;
                Context context = (Application) this.target;
                // Mode 0 opens the preferences file as private to this app.
                SharedPreferences sharedPreferences = context.getSharedPreferences("GoogleMobileAds", 0);
                // The stored count caps how many more times the early preload runs. A count of 2
                // runs it on this call and the next, then it stops at 0. A missing key counts as
                // 0.
                int remaining = sharedPreferences.getInt("early_webview_init_count", 0);
                String profiles = "";
                String string = sharedPreferences.getString("early_webview_init_profiles", "");
                // A null stored string is treated as empty.
                if (string != null) {
                    profiles = string;
                }
                // Default is always included. A non-blank value such as A,B adds A and B, giving
                // Default, A and B; blank text yields Default alone.
                Set set = StringUtils.isBlank(profiles) ? SetUtils.setOf("Default")
                        : SetUtils.plus(SetUtils.setOf("Default"), (Set) CollectionUtils.toSet(StringUtils.split(profiles, new String[]{","}, 6)));
                // Nothing is preloaded or written when the count is zero or negative.
                if (remaining > 0) {
                    AtomicBoolean started = WebViewPreloader.started;
                    kotlinx.coroutines.scheduling.b dispatcher = DispatcherHolder.dispatcher;
                    kotlinx.coroutines.scheduling.a scheduler = kotlinx.coroutines.scheduling.a.c_3;
                    Executor executor;
                    if (scheduler != null) {
                        executor = scheduler;
                    } else {
                        executor = null;
                    }
                    WebViewPreloader.preload(context, executor == null ? new DispatcherExecutor(scheduler) : executor, true, set, null);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The count is lowered only after a preload has been started. apply writes it
                    // to disk asynchronously.
                    editor.putInt("early_webview_init_count", remaining - 1);
                    editor.apply();
                }
                return Unit.INSTANCE;
            }
            case 7:
                CoroutineUtils.throwOnFailure(result);
                return (AdConfig) this.target;
            case 8: {
                CoroutineUtils.throwOnFailure(result);
                CustomTabsSessionConnection connection = (CustomTabsSessionConnection) this.target;
                Context context = connection.context;
                // Binds only when no client is connected yet and a Custom Tabs provider package
                // other than this app itself is found; otherwise nothing happens.
                if (connection.client == null) {
                    String packageName = PackageUtils.findCustomTabsPackage(context);
                    if (packageName != null && !packageName.equals(context.getPackageName())) {
                        PackageUtils.bindCustomTabsService(context, packageName, connection);
                    }
                }
                return Unit.INSTANCE;
            }
            case 9: {
                CoroutineUtils.throwOnFailure(result);
                AdsInitializer initializer = (AdsInitializer) this.target;
                // Logs whether this device is configured as a test device. If it is not, the
                // message includes the hashed device id needed to register it as one.
                RequestConfig config = initializer.configProvider.get();
                Context context = initializer.context;
                if (config.isTestDevice(context)) {
                    SdkLog.info("This RequestConfiguration is configured as a test device.", null, 6);
                } else {
                    LibraryDatabase database = DeviceInfo.database;
                    SdkLog.info("Use RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(\"" + LibraryDatabase.hashedDeviceId(context)
                            + "\")) to get test ads on this device.", null, 6);
                }
                return Unit.INSTANCE;
            }
            case 10: {
                CoroutineUtils.throwOnFailure(result);
                CustomTabsSessionConnection connection = ((CustomTabsLaunchTask) this.target).connection;
                // Records that a bind was asked for before attempting it, then follows the same
                // checks as id 8.
                connection.bindRequested.getAndSet(true);
                Context context = connection.context;
                if (connection.client == null) {
                    String packageName = PackageUtils.findCustomTabsPackage(context);
                    if (packageName != null && !packageName.equals(context.getPackageName())) {
                        PackageUtils.bindCustomTabsService(context, packageName, connection);
                    }
                }
                return Unit.INSTANCE;
            }
            case 11:
                CoroutineUtils.throwOnFailure(result);
                ((ActivityFinisher) this.target).finish();
                return Unit.INSTANCE;
            case 12: {
                CoroutineUtils.throwOnFailure(result);
                InspectorFlickTask flickTask = (InspectorFlickTask) this.target;
                AdInspectorController controller = flickTask.controller;
                if (controller != null) {
                    // Exact match again: with the default of 2, the second flick opens the
                    // inspector. This path passes 0 to OpenInspectorTask.
                    int flickCount = flickTask.flickCount;
                    FlagStore flags = controller.flags;
                    // Opens the ad inspector once the configured number of flicks is reached.
                    if (flickCount == ((Number) flags.get("gads:inspector:flick_count",
                            FlagDefaults.resolve(flags, "gads:inspector:flick_count", 2), FlagConverters.intConverter)).intValue()) {
                        TaskHolder scope = controller.scope;
                        OpenInspectorTask openTask = new OpenInspectorTask(controller, null, 0);
                        LaunchContext launchContext = LaunchContext.INSTANCE;
                        scope.getClass();
                        CoroutineLauncher.launch(scope, launchContext, null, new SuspendBlock(openTask, null), 2);
                    }
                }
                return Unit.INSTANCE;
            }
            case 13: {
                CoroutineUtils.throwOnFailure(result);
                Context context = ((Listener) this.target).context;
                // state is a static field of MeasurementSdk, so every run of this task shares the
                // same initialized flag.
                InitState state = MeasurementSdk.state;
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null) {
                    // initialized is set before any setup work. The long setup below therefore
                    // runs once, and later calls go straight to returning Unit.INSTANCE.
                    if (!state.initialized) {
                        state.initialized = true;
                        SignalManager signalManager = SignalManager.getInstance();
                        LibraryDatabase config = signalManager.config;
                        LibraryDatabase database = new LibraryDatabase(13);
                        // The no-argument Handler binds to the current thread's Looper, so this
                        // task must run on a thread that has one.
                        Handler handler = new Handler();
                        // Replaces the signal manager's volume observer with one built on the new
                        // handler, the application context, a fresh LibraryDatabase and the
                        // manager itself.
                        signalManager.volumeObserver = new VolumeObserver(handler, applicationContext, database, signalManager);
                        ActivityTracker activityTracker = ActivityTracker.INSTANCE;
                        // Activity lifecycle callbacks can only be registered through an
                        // Application, so other context types skip both registrations below.
                        boolean isApplication = applicationContext instanceof Application;
                        if (isApplication) {
                            ((Application) applicationContext).registerActivityLifecycleCallbacks(activityTracker);
                        }
                        // Prefers the application context of the application context, and falls
                        // back to the context itself when that is null.
                        if ((SdkLog.appContext = applicationContext.getApplicationContext()) == null) {
                            SdkLog.appContext = applicationContext;
                        }
                        SdkLog.mode = 0;
                        ExecutorService executor = DisplayState.executor;
                        // Caches the density and the window manager for display code, clears the
                        // cached display, and queues ActionTask(3) on the display executor.
                        DisplayState.density = applicationContext.getResources().getDisplayMetrics().density;
                        DisplayState.windowManager = (WindowManager) applicationContext.getSystemService("window");
                        DisplayState.cachedDisplay = null;
                        DisplayState.executor.submit(new ActionTask(3));
                        DisplayManager displayManager = (DisplayManager) applicationContext.getSystemService("display");
                        if (displayManager != null) {
                            // Any earlier listener is unregistered first, so only one display
                            // listener stays registered. The null handler means callbacks arrive
                            // on the calling thread's Looper.
                            DisplayChangeListener previousListener = DisplayState.displayListener;
                            if (previousListener != null) {
                                displayManager.unregisterDisplayListener(previousListener);
                                DisplayState.displayListener = null;
                            }
                            displayManager.registerDisplayListener(DisplayState.displayListener = new DisplayChangeListener(), null);
                        }
                        IntentFilter filter = new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");
                        applicationContext.registerReceiver(new HdmiAudioReceiver(), filter);
                        AppContextHolder.INSTANCE.context = applicationContext.getApplicationContext();
                        ForegroundTracker foregroundTracker = ForegroundTracker.INSTANCE;
                        // The foreground tracker starts only once. It hooks its callbacks, makes
                        // itself their listener, computes the current foreground state and copies
                        // it, then sets started.
                        if (!foregroundTracker.started) {
                            LifecycleCallbacks callbacks = foregroundTracker.callbacks;
                            if (isApplication) {
                                ((Application) applicationContext).registerActivityLifecycleCallbacks(callbacks);
                            }
                            LifecycleCallbacks trackerCallbacks = foregroundTracker.callbacks;
                            trackerCallbacks.listener = foregroundTracker;
                            trackerCallbacks.active = true;
                            trackerCallbacks.foreground = trackerCallbacks.computeForeground();
                            foregroundTracker.foreground = foregroundTracker.callbacks.foreground;
                            foregroundTracker.started = true;
                        }
                        // Held through a WeakReference so the holder does not keep the application
                        // context alive.
                        ScreenStateHolder.INSTANCE.contextRef = new WeakReference<>(applicationContext);
                        IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
                        screenFilter.addAction("android.intent.action.SCREEN_ON");
                        applicationContext.registerReceiver(new ScreenStateReceiver(), screenFilter);
                        // A new single-thread executor is created just for this one task.
                        Executors.newSingleThreadExecutor().execute(new MainThreadTask(3, applicationContext));
                    }
                    outcome = Unit.INSTANCE;
                } else {
                    // With no application context, nothing is set up and the task returns null.
                    ErrorLog.log("Application Context cannot be null");
                }
                return outcome;
            }
            case 14:
                CoroutineUtils.throwOnFailure(result);
                ((BaseAdController) this.target).reportEvent(3);
                return Unit.INSTANCE;
            case 15: {
                CoroutineUtils.throwOnFailure(result);
                AdQueue queue = (AdQueue) this.target;
                // Throws NullPointerException when the queue has no WebView config.
                queue.webViewConfig.getClass();
                int myUid = android.os.Process.myUid();
                // CookieManager is not obtained for root and system-level UIDs.
                if (myUid != 0 && myUid != 1000 && myUid != 1001 && myUid != 1002 && myUid != 1027) {
                    manager = CookieManager.getInstance();
                    outcome = manager;
                }
                // Written in every case. For example, uid 1000 leaves manager null, so
                // queue.cookieManager is cleared, while an app uid such as 10123 gets the shared
                // CookieManager.
                queue.cookieManager = manager;
                return Unit.INSTANCE;
            }
            case 16:
                CoroutineUtils.throwOnFailure(result);
                AppLifecycleMonitor.registerIfNeeded((AppLifecycleMonitor) this.target);
                return Unit.INSTANCE;
            case 17: {
                CoroutineUtils.throwOnFailure(result);
                ViewHideTask task = (ViewHideTask) this.target;
                View view = (WebViewWrapper) task.viewHolder.viewRef.get();
                if (view != null) {
                    // 8 is View.GONE, so the view is hidden and no longer takes layout space.
                    view.setVisibility(8);
                }
                // The visible flag is cleared even when the view has already been collected.
                task.state.visible.getAndSet(false);
                return Unit.INSTANCE;
            }
            case 18: {
                CoroutineUtils.throwOnFailure(result);
                ReportingSession session = (ReportingSession) this.target;
                ViewPlacement placement = session.placement;
                // Without a placement, nothing is reattached and the task returns null.
                if (placement != null) {
                    ViewGroup container = placement.container;
                    ((WebViewWrapper) session.webViewProvider.get()).removalPending.set(false);
                    // After clearing the pending-removal flag, adds the ad view back at its saved
                    // index and layout only if it is not already a child of the container. Running
                    // this twice therefore does not add the view twice.
                    if (container.indexOfChild(session.getAdView()) == -1) {
                        container.addView(session.getAdView(), placement.index, placement.layoutParams);
                    }
                    outcome = Unit.INSTANCE;
                }
                return outcome;
            }
            // Any id not handled above, normally 19, reads the config.
            default:
                CoroutineUtils.throwOnFailure(result);
                ((ConfigReader) this.target).read();
                return Unit.INSTANCE;
        }
    }
}
