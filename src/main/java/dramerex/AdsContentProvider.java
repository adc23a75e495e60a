/*
 * Starts the ads SDK early from the content provider's attach step, before the application's own
 * code runs; the provider serves no data. attachInfo reads an optional WebView prewarm flag from
 * the provider's manifest metadata and gets the app component. It then launches the initializer's
 * task in its coroutine scope, at most once per initializer. Every data method only null-checks
 * the Uri and returns null or zero.
 */
package dramerex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;

import app.core.CoroutineLauncher;
import app.core.EmptyContext;
import app.core.SdkRuntime;
import app.core.TaskHolder;
import app.core.WrappedBlock;

public abstract class AdsContentProvider extends ContentProvider {
    @Override
    public final void attachInfo(Context context, ProviderInfo providerInfo) {
        // getClass() works as a null check here: a null context or provider info throws
        // NullPointerException before super.attachInfo runs.
        context.getClass();
        providerInfo.getClass();
        super.attachInfo(context, providerInfo);
        BaseBundle bundle = providerInfo.metaData;
        // Missing metadata or a missing key both give false, so prewarming happens only when the
        // manifest sets the flag to true.
        boolean prewarmWebView = bundle != null && bundle.getBoolean("com.google.android.libraries.ads.mobile.sdk.PREWARM_WEBVIEW", false);
        try {
            SdkRuntime.INSTANCE.getClass();
            AppComponent appComponent = (AppComponent) MobileAdsInitializer.getComponent(context, null, prewarmWebView);
            AdsInitializer adsInitializer = (AdsInitializer) appComponent.adsInitializerProvider.get();
            // compareAndSet moves allTasksStarted from false to true for one caller only, so a
            // repeated attach never launches the initialization task twice; the info log below is
            // written either way.
            if (adsInitializer.allTasksStarted.compareAndSet(false, true)) {
                TaskHolder taskHolder = adsInitializer.scope;
                InitializationTask initializationTask = new InitializationTask(adsInitializer, prewarmWebView, null);
                EmptyContext emptyContext = EmptyContext.INSTANCE;
                taskHolder.getClass();
                CoroutineLauncher.launch(taskHolder, emptyContext, null, new WrappedBlock(initializationTask, null), 2);
            }
            Logger3.logInfo("SDK early initialization triggered from ContentProvider.", null);
        } catch (Exception e) {
            Logger3.logError("Failed to initialize SDK from ContentProvider.", e);
        }
    }

    @Override
    public final boolean onCreate() {
        // Returning true reports the provider as loaded; all the real work already happened in
        // attachInfo.
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        uri.getClass();
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        uri.getClass();
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        uri.getClass();
        return null;
    }

    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        uri.getClass();
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        uri.getClass();
        return 0;
    }
}
