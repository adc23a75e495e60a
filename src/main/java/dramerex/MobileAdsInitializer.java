/*
 * Creates and hands out the process-wide SdkComponent. initialize checks that the context's
 * application context is an Application and may start a one-time WebView warm-up on a single
 * worker thread. It then builds the component at most once under a lock on the shared holder and
 * stores the given config in the component's InitConfigHolder. getInstance reads the same holder,
 * so initialize must have succeeded first.
 */
package dramerex;

import android.app.Application;
import android.content.Context;

import app.core.InitializationConfig;
import app.core.Log2;
import app.core.SdkComponent;
import app.core.az1;
import app.core.d80;
import app.core.jm0;
import app.core.u20;
import app.core.vl0;
import app.core.vz0;
import app.core.w20;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MobileAdsInitializer {
    public static final MobileAdsInitializer INSTANCE = new MobileAdsInitializer();
    /**
     * Its value field caches the built component, and the holder is also the lock used in
     * initialize.
     */
    public static final DispatchHolder initializer = new DispatchHolder((char) 0, 14);
    /**
     * Becomes true on the first warm-up, so no later call starts another.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Calls requireValue on the holder, passing a message that asks for initialize to be called
     * first.
     */
    public static SdkComponent getInstance() {
        return (SdkComponent) initializer.requireValue("MobileAds.initialize must be called before using the Google Mobile Ads SDK.");
    }

    public static SdkComponent initialize(Context context, InitializationConfig config, boolean preloadWebView) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof Application) {
            // preloadWebView is tested first, so a call with false leaves the flag unset and a
            // later call with true can still start the warm-up.
            if (preloadWebView && initialized.compareAndSet(false, true)) {
                // Single-thread executor used to warm up the WebView off the main thread
                NamedThreadFactory threadFactory = new NamedThreadFactory("WebView");
                ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, u20.k(0L, w20.SECONDS), TimeUnit.SECONDS,
                        new LinkedBlockingQueue(), threadFactory);
                vz0 dispatcher = new vz0(executor);
                vl0.u(az1.a(new d80(dispatcher)), null, null, new MultiTaskCoroutine((Application) applicationContext, null, 6), 3);
            }
            ParseResponseTask task = new ParseResponseTask(0, context, (Application) applicationContext);
            Object value;
            // Creates the component once and reuses it afterwards
            synchronized (initializer) {
                if (initializer.value == null) {
                    // Only the first caller runs task.invoke; later callers, even with another
                    // context, get the component built then.
                    initializer.value = task.invoke();
                }
                value = initializer.value;
                // If invoke produced null, the method ends with an exception instead of returning
                // null.
                if (value == null) {
                    jm0.Y("backingField");
                    throw null;
                }
            }
            SdkComponent component = (SdkComponent) value;
            ((InitConfigHolder) ((AppComponent) component).initConfigProvider.get()).config = config;
            return component;
        }
        // Non-Application contexts get a null return, and the holder stays unset unless an earlier
        // call filled it.
        Log2.log("The provided application context is not an instance of Application. The Google Mobile Ads SDK should not be used from contexts like BroadcastReceivers, only Services and Activities.");
        return null;
    }
}
