/*
 * Starts the WebView at most once through WebViewCompat.startUpWebView, with initStarted as a
 * one-shot guard. A repeated call, or a failure while configuring or starting, resumes the
 * optional callback with a SuccessResult wrapping a StartUpFailure. On success the callback is
 * handed to the start-up call inside a DispatchHolder.
 */
package dramerex;

import android.content.Context;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpConfig;

import core.StartUpFailure;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Utility for WebView startup coordination.
 */
public abstract class WebViewStartUp {

    public static final AtomicBoolean initStarted = new AtomicBoolean(false);
    public static final AtomicBoolean uiThreadTasksEnabled = new AtomicBoolean(true);
    public static final AtomicBoolean profilesLoadEnabled = new AtomicBoolean(true);
    public static final AtomicBoolean cacheEnabled = new AtomicBoolean(true);
    public static final AtomicBoolean startupEnabled = new AtomicBoolean(true);

    /**
     * Starts WebView once. A later call, or a start-up that throws, resumes the callback (if any)
     * with a {@link StartUpFailure}.
     */
    public static void initWebView(
        final Context applicationContext,
        final Executor callbackExecutor,
        boolean enableUiThreadTasks,
        final Set profilesToLoad,
        final CallFailureHandler startupCallback) {
        if (applicationContext == null) {
            throw new NullPointerException("applicationContext");
        }
        if (callbackExecutor == null) {
            throw new NullPointerException("callbackExecutor");
        }

        // compareAndSet lets exactly one caller through even when calls run concurrently. This
        // method never resets initStarted, so a failed start-up cannot be retried through it.
        if (!initStarted.compareAndSet(false, true)) {
            if (startupCallback != null) {
                // Even the rejection is wrapped in SuccessResult, so the failure is carried by the
                // StartUpFailure value, not by a failed result.
                startupCallback.callback.resumeWith(new SuccessResult(new StartUpFailure()));
            }
            return;
        }

        try {
            WebViewStartUpConfig.Builder builder = new WebViewStartUpConfig.Builder(callbackExecutor);
            builder.setShouldRunUiThreadStartUpTasks(enableUiThreadTasks);

            try {
                // A failure to set the profiles is swallowed, so start-up still proceeds with the
                // other settings.
                builder.setProfilesToLoadDuringStartup(profilesToLoad);
            } catch (Throwable t) {
            }

            WebViewCompat.startUpWebView(
                applicationContext,
                builder.build(),
                new DispatchHolder(17, startupCallback));
        } catch (Throwable th) {
            // Failures are reported only through the callback; with a null callback the error is
            // dropped and the caller gets no signal.
            if (startupCallback != null) {
                startupCallback.callback.resumeWith(new SuccessResult(new StartUpFailure()));
            }
        }
    }
}
