/*
 * A general two-slot holder. The types of firstValue and secondValue depend on which constructor
 * built it, and each method casts the slots to the types it needs. Its uses are: a pair of lists
 * made into a ListHolder; a name and version pair; a package name with a SharedPreferences file
 * written by storeValue and removeKey; a WebView and message channel for attachMessageListener; a
 * cache store with a once-only flag for transform; an AppSetIdFetcher with a pending continuation
 * for onComplete; and a callback with a lock-guarded value for getValue and setValue. A method
 * called on a holder built for another use fails with ClassCastException.
 */
package dramerex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import app.core.AppSetIdPayload;
import app.core.Continuation;
import app.core.DebugSettings;
import app.core.DurationSupport;
import app.core.Function1;
import app.core.ListFactory;
import app.core.Log2;
import app.core.Logger2;
import app.core.PendingContinuation;
import app.core.PropertyRef;
import app.core.Provider2;
import app.core.TaskCompleteListener;
import app.core.TaskHandle;
import app.core.TaskImpl;
import app.core.TimeScale;
import app.core.Transformer;
import app.core.Unit;
import app.core.WebViewMessageChannel;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DynamicValueHolder implements TaskCompleteListener, Transformer {
    public static DynamicValueHolder sharedInstance;
    public Object firstValue;
    public Object secondValue;

    /**
     * Both slots hold lists from ListFactory, which addItem and buildPayload require.
     */
    public DynamicValueHolder(int i, int i2) {
        this.firstValue = ListFactory.create(i);
        this.secondValue = ListFactory.create(i2);
    }

    /**
     * Slot one holds the package name, which appears only in log and error text. Slot two is the
     * private-mode (0) preferences file.
     */
    public DynamicValueHolder(Context context) {
        this.firstValue = context.getPackageName();
        this.secondValue = context.getSharedPreferences("paid_storage_sp", 0);
    }

    public DynamicValueHolder(Object obj, Object obj2) {
        this.firstValue = obj;
        this.secondValue = obj2;
    }

    /**
     * Returns null after logging when the name or the version is null or empty. The name is
     * checked first, so when both are empty only the name message is logged.
     */
    public static DynamicValueHolder createOrNull(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            Log2.error("Name is null or empty");
            return null;
        }
        if (!TextUtils.isEmpty(str2)) {
            return new DynamicValueHolder(str, str2);
        }
        Log2.error("Version is null or empty");
        return null;
    }

    public ListHolder buildPayload() {
        return new ListHolder((List) this.firstValue, (List) this.secondValue);
    }

    public void addItem(Provider2 provider2) {
        ((List) this.firstValue).add(provider2);
    }

    @Override // app.core.Transformer
    public Object transform(Continuation continuation) {
        // getAndSet makes the decrement happen at most once per holder, even under repeated or
        // concurrent calls. Later calls only return Unit.
        if (!((AtomicBoolean) this.secondValue).getAndSet(true)) {
            RequestCounter requestCounter = ((CacheStore) this.firstValue).config;
            // retryCount takes the counter's new value: for example, a pendingCount of 3 becomes 2
            // and retryCount becomes 2.
            requestCounter.retryCount = requestCounter.pendingCount.decrementAndGet();
        }
        return Unit.INSTANCE;
    }

    public DynamicValueHolder(WebView webView, WebViewMessageChannel messageChannel) {
        // A null WebView is logged and then rejected, because throw null raises a
        // NullPointerException.
        if (webView == null) {
            Log2.error("WebView is null");
            throw null;
        }
        this.firstValue = webView;
        this.secondValue = messageChannel;
    }

    public void attachMessageListener() {
        WebView webView = (WebView) this.firstValue;
        WebViewMessageChannel messageChannel = (WebViewMessageChannel) this.secondValue;
        try {
            // If WEB_MESSAGE_LISTENER is unsupported, or the androidx webkit classes are absent at
            // runtime, the channel switches to its fallback and no listener is added.
            if (!WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
                messageChannel.useFallback();
                return;
            }
        } catch (NoClassDefFoundError unused) {
            messageChannel.useFallback();
            return;
        }
        try {
            // Removing any listener under the same name first keeps a repeated call from
            // registering that name twice.
            WebViewCompat.removeWebMessageListener(webView, messageChannel.getChannelName());
            DispatchHolder dispatchHolder = new DispatchHolder(25, this);
            HashSet hashSet = new HashSet();
            // The "*" origin rule accepts messages from pages of any origin.
            hashSet.add("*");
            WebViewCompat.addWebMessageListener(webView, messageChannel.getChannelName(), hashSet, dispatchHolder);
        } catch (Exception e) {
            Log.e("OMIDLIB", "Error adding WebView listener", e);
            messageChannel.useFallback();
        }
    }

    public DynamicValueHolder() {
    }

    /**
     * Completes the pending AppSet ID request in one of three ways. Success wraps the payload with
     * an elapsed-realtime reading. Cancellation is reported and resumes with a MessageError. Any
     * other failure is reported and resumes with an ExceptionError.
     */
    public void onComplete(TaskHandle taskHandle) {
        taskHandle.getClass();
        if (taskHandle.isSuccessful()) {
            AppSetIdPayload payload = (AppSetIdPayload) taskHandle.getResult();
            // Reads a static of the duration class; the value itself is unused.
            int durationMarker = DurationSupport.marker;
            ((AppSetIdFetcher) this.firstValue).clock.getClass();
            // elapsedRealtime counts from boot, including sleep, so the stored time does not shift
            // with wall-clock changes.
            long elapsed = DebugSettings.toDuration(SystemClock.elapsedRealtime(), TimeScale.MILLISECONDS);
            CachedAppSetIdInfo cachedInfo = new CachedAppSetIdInfo(payload, elapsed);
            ((PendingContinuation) this.secondValue).resumeWith(new SuccessResult(cachedInfo));
            return;
        }
        // The cast assumes the handle is a TaskImpl.
        if (((TaskImpl) taskHandle).canceled) {
            ((AppSetIdFetcher) this.firstValue).settingsStore.reportError("AppSet Id task was cancelled", new CancellationException("AppSet Id task was cancelled"));
            ((PendingContinuation) this.secondValue).resumeWith(new MessageError(1, "Gms Task for getting AppSetId was cancelled"));
            return;
        }
        Exception exception = taskHandle.getException();
        // This guarantees a non-null exception for both the report and the error result.
        if (exception == null) {
            exception = new Exception("AppSet Id task wasn't successful or cancelled, but had no exception.");
        }
        ((AppSetIdFetcher) this.firstValue).settingsStore.reportError("Task failed while getting AppSet Id", exception);
        ((PendingContinuation) this.secondValue).resumeWith(new ExceptionError(exception, 0, null, 6));
    }

    /**
     * The value is stored and the slot-one callback, if any, runs while the lock is held. getValue
     * therefore waits until the callback returns, and a blocking callback stalls it.
     */
    public void setValue(Object obj, PropertyRef property, Object obj2) {
        obj.getClass();
        property.getClass();
        synchronized (this) {
            this.secondValue = obj2;
            Function1 function1 = (Function1) this.firstValue;
            if (function1 != null) {
                function1.invoke(obj2);
            }
        }
    }

    /**
     * Writes according to the runtime type of obj: String, Long, Boolean or Integer. Any other
     * type is logged and reported with nothing written, and a null obj throws from obj.getClass()
     * in that branch. A false commit is reported, not thrown.
     */
    public void storeValue(Object obj, String str) {
        String str2 = (String) this.firstValue;
        SharedPreferences sharedPreferences = (SharedPreferences) this.secondValue;
        boolean commit;
        if (obj instanceof String) {
            commit = sharedPreferences.edit().putString(str, (String) obj).commit();
        } else if (obj instanceof Long) {
            commit = sharedPreferences.edit().putLong(str, ((Long) obj).longValue()).commit();
        } else if (obj instanceof Boolean) {
            commit = sharedPreferences.edit().putBoolean(str, ((Boolean) obj).booleanValue()).commit();
        } else if (obj instanceof Integer) {
            commit = sharedPreferences.edit().putInt(str, ((Integer) obj).intValue()).commit();
        } else {
            Log.e("GpidLifecycleSPHandler", "Unexpected object class " + obj.getClass() + " for app " + str2);
            Logger2.report("Failed to store " + str + " for app " + str2);
            return;
        }
        if (commit) {
            return;
        }
        Logger2.report("Failed to store " + str + " for app " + str2);
    }

    /**
     * Unlike storeValue, a failed commit here throws an IOException that names the key and the
     * package.
     */
    public void removeKey(String str) throws IOException {
        if (((SharedPreferences) this.secondValue).edit().remove(str).commit()) {
            return;
        }
        throw new IOException("Failed to remove " + str + " for app " + ((String) this.firstValue));
    }

    /**
     * Reads under the same lock as setValue, so it returns either the old value or a new one whose
     * callback has already run.
     */
    public Object getValue(Object obj, PropertyRef property) {
        Object obj2;
        obj.getClass();
        property.getClass();
        synchronized (this) {
            obj2 = this.secondValue;
        }
        return obj2;
    }
}
