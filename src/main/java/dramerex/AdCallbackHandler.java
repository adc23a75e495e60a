/*
 * Fans ad lifecycle events out to a map of named listeners. Each callback walks every entry of the
 * inherited listeners map and launches one coroutine per listener on the TaskHolder context,
 * handing it the key, the listener and any event data. Three atomic flags stop repeats: opening is
 * broadcast once, impression once, and the tracker's one-pixel value is sent as a paid event once,
 * on the first impression. Two callbacks simply forward to another (onClicked, onAdDismissed), and
 * no method waits for the launched listener coroutines before returning.
 */
package dramerex;

import dramerex.AdError;
import app.core.AdEventListener;
import app.core.AdValue;
import app.core.CallbackContext;
import app.core.Continuation;
import app.core.CoreUtils;
import app.core.CoroutineBlock;
import app.core.CoroutineSingletons;
import app.core.FullScreenListener;
import app.core.ListenerMessageCoroutine;
import app.core.ScopeBuilders;
import app.core.TaskHolder;
import app.core.Unit;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdCallbackHandler extends ScopedRequest implements AdEventListener, FullScreenListener {
    /**
     * Supplies the stored ad value that the first impression may turn into a paid event.
     */
    public final AdConfiguration tracker;
    /**
     * Set by the first onAdImpression; later impressions skip both the broadcast and the pixel
     * check.
     */
    public final AtomicBoolean startedFlag = new AtomicBoolean(false);
    /**
     * Touched only after the tracker's value has been confirmed as ONE_PIXEL, so a missing or
     * non-pixel value never uses it up.
     */
    public final AtomicBoolean pixelSentFlag = new AtomicBoolean(false);
    /**
     * Set by the first onAdOpened; it gates no other callback.
     */
    public final AtomicBoolean dispatchedFlag = new AtomicBoolean(false);

    public AdCallbackHandler(TaskHolder taskHolder, Map listeners, AdConfiguration adConfiguration) {
        super(taskHolder, listeners);
        this.tracker = adConfiguration;
        new AtomicBoolean(false);
    }

    @Override
    public final Object onAdOpened(Continuation continuation) {
        // getAndSet returns the previous value, so only the first caller sees false and
        // broadcasts, even when calls race; later calls just return Unit.
        if (!this.dispatchedFlag.getAndSet(true)) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
                String key = (String) entry.getKey();
                Object listener = entry.getValue();
                TaskHolder taskHolder = (TaskHolder) this.context;
                // The key and listener come from the current entry. The trailing constant differs
                // in each callback of this class, so keep it unique when adding an event.
                ListenerEventCoroutine coroutineScope = new ListenerEventCoroutine(key, listener, null, 5);
                // The job returned by launch is discarded, so this method returns without waiting
                // for any listener coroutine.
                CoreUtils.launch(taskHolder, CallbackContext.INSTANCE, null, new CoroutineBlock(coroutineScope, null), 2);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object onAdImpression(Continuation continuation) {
        // First impression only; a repeat returns Unit at the bottom without broadcasting.
        if (!this.startedFlag.getAndSet(true)) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
                String key = (String) entry.getKey();
                Object listener = entry.getValue();
                TaskHolder taskHolder = (TaskHolder) this.context;
                ListenerEventCoroutine coroutineScope = new ListenerEventCoroutine(key, listener, null, 10);
                CoreUtils.launch(taskHolder, CallbackContext.INSTANCE, null, new CoroutineBlock(coroutineScope, null), 2);
            }
            // A one-pixel ad value is reported at most once.
            AdValueParcel adValue = this.tracker.adValue;
            // Short-circuit order matters. A null value skips. A type other than ONE_PIXEL skips
            // without touching pixelSentFlag. ONE_PIXEL with the flag false sets it and sends.
            // ONE_PIXEL with the flag already true skips.
            if (!(adValue == null || adValue.type != TrackingType.ONE_PIXEL || this.pixelSentFlag.getAndSet(true))) {
                int i = adValue.precisionType;
                long j = adValue.valueMicros;
                String str = adValue.currencyCode;
                // AdValue takes precision, currency, then micros, not the order the fields were
                // read. For example, precision 1, "USD" and 250000 micros build new AdValue(1,
                // "USD", 250000).
                onPaidEvent(new AdValue(i, str, j), continuation);
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object onAdClicked(Continuation continuation) {
        // Clicks are not gated, so every call broadcasts again.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            Object listener = entry.getValue();
            TaskHolder taskHolder = (TaskHolder) this.context;
            ListenerEventCoroutine coroutineScope = new ListenerEventCoroutine(key, listener, null, 7);
            CoreUtils.launch(taskHolder, CallbackContext.INSTANCE, null, new CoroutineBlock(coroutineScope, null), 2);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onClicked(Continuation continuation) {
        // Both click entry points give the same broadcast; onAdClicked's return value is dropped.
        onAdClicked(continuation);
    }

    @Override
    public final Object notifyAllListeners(Continuation continuation) {
        // Runs an EntryBroadcaster bound to this handler in its own scope. If that suspends, the
        // COROUTINE_SUSPENDED marker is passed up so the caller suspends too; otherwise the result
        // is replaced with Unit.
        Object result = ScopeBuilders.runScoped(new EntryBroadcaster(this, null, 0), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public final Object onAdShowedFullScreen(Continuation continuation) {
        // Not gated, so every call broadcasts.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            Object listener = entry.getValue();
            TaskHolder taskHolder = (TaskHolder) this.context;
            ListenerEventCoroutine coroutineScope = new ListenerEventCoroutine(key, listener, null, 15);
            CoreUtils.launch(taskHolder, CallbackContext.INSTANCE, null, new CoroutineBlock(coroutineScope, null), 2);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object onAdStarted(Continuation continuation) {
        // Not gated by startedFlag, which belongs to onAdImpression; every call broadcasts.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            Object listener = entry.getValue();
            TaskHolder taskHolder = (TaskHolder) this.context;
            ListenerEventCoroutine coroutineScope = new ListenerEventCoroutine(key, listener, null, 2);
            CoreUtils.launch(taskHolder, CallbackContext.INSTANCE, null, new CoroutineBlock(coroutineScope, null), 2);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onAdClosed(Continuation continuation) {
        // Not gated, so each close or dismiss broadcasts.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            Object listener = entry.getValue();
            TaskHolder taskHolder = (TaskHolder) this.context;
            ListenerEventCoroutine coroutineScope = new ListenerEventCoroutine(key, listener, null, 17);
            CoreUtils.launch(taskHolder, CallbackContext.INSTANCE, null, new CoroutineBlock(coroutineScope, null), 2);
        }
    }

    @Override
    public final void onAdDismissed(Continuation continuation) {
        // Dismissal and close share one broadcast path.
        onAdClosed(continuation);
    }

    @Override
    public final Unit onAdLoaded() {
        // Takes no continuation, unlike the other callbacks, but launches the same way.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            Object listener = entry.getValue();
            TaskHolder taskHolder = (TaskHolder) this.context;
            ListenerEventCoroutine coroutineScope = new ListenerEventCoroutine(key, listener, null, 13);
            CoreUtils.launch(taskHolder, CallbackContext.INSTANCE, null, new CoroutineBlock(coroutineScope, null), 2);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onAdCollapsed(Continuation continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            Object listener = entry.getValue();
            TaskHolder taskHolder = (TaskHolder) this.context;
            ListenerEventCoroutine coroutineScope = new ListenerEventCoroutine(key, listener, null, 19);
            CoreUtils.launch(taskHolder, CallbackContext.INSTANCE, null, new CoroutineBlock(coroutineScope, null), 2);
        }
    }

    @Override
    public final Object onAdFailedToLoad(AdError adError, Continuation continuation) {
        // The failure object goes to every listener's coroutine alongside the key and listener.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            Object listener = entry.getValue();
            TaskHolder taskHolder = (TaskHolder) this.context;
            AdsCoroutine coroutineScope = new AdsCoroutine(key, listener, null, adError, 18);
            CoreUtils.launch(taskHolder, CallbackContext.INSTANCE, null, new CoroutineBlock(coroutineScope, null), 2);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onPaidEvent(AdValue adValue, Continuation continuation) {
        // Reached directly and from the first one-pixel impression; each call broadcasts the given
        // value.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            Object listener = entry.getValue();
            TaskHolder taskHolder = (TaskHolder) this.context;
            AdsCoroutine coroutineScope = new AdsCoroutine(key, listener, null, adValue, 21);
            CoreUtils.launch(taskHolder, CallbackContext.INSTANCE, null, new CoroutineBlock(coroutineScope, null), 2);
        }
    }

    @Override
    public final Unit onAppEvent(String str, String str2, Continuation continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            Object listener = entry.getValue();
            TaskHolder taskHolder = (TaskHolder) this.context;
            // The two event strings are passed to each listener unchanged and in the same order.
            MobileAdsCoroutine coroutineScope = new MobileAdsCoroutine(key, listener, null, str, str2, 6);
            CoreUtils.launch(taskHolder, CallbackContext.INSTANCE, null, new CoroutineBlock(coroutineScope, null), 2);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onAdFailedToShow(String message, Continuation continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.listeners).entrySet()) {
            String key = (String) entry.getKey();
            Object listener = entry.getValue();
            TaskHolder taskHolder = (TaskHolder) this.context;
            // The failure message rides in a ListenerMessageCoroutine, which takes no trailing
            // constant.
            ListenerMessageCoroutine coroutineScope = new ListenerMessageCoroutine(key, listener, null, message);
            CoreUtils.launch(taskHolder, CallbackContext.INSTANCE, null, new CoroutineBlock(coroutineScope, null), 2);
        }
    }
}
