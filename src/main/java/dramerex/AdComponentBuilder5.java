/*
 * Collects the dependencies of a native ad component one setter at a time, then builds a
 * NativeAdComponent2 from them. Each setter stores its argument in a field and returns this
 * builder, so calls can be chained. Setters that take objects reject null before storing. All
 * setters must be called before build(). build() passes each stored setting to
 * BuilderChecks.checkRequirement, then hands the values, led by the AppComponent given at
 * construction, to the component's constructor.
 */
package dramerex;

import android.view.View;

import app.core.AdLoaderSettings;
import app.core.BuilderChecks;
import app.core.ClickTrackingProvider;
import app.core.ContextHolder;
import app.core.ModuleBuilderBase;

import com.google.android.libraries.ads.mobile.sdk.internal.webview.PerAdNativeJavscriptEngineJsContext;

public final class AdComponentBuilder5 implements ModuleBuilderBase {
    /**
     * Supplied through the constructor, not a setter, so build() does not check it. It becomes the
     * first constructor argument.
     */
    public final AppComponent dependencies;
    /**
     * Long, Integer and Boolean are boxed so an unset value stays null and cannot be confused with
     * 0 or false.
     */
    public Long timeoutMillis;
    public app.core.AdRequestParams appInfo;
    public AdSlotInfo requestInfo;
    public Integer retryCount;
    public AdConfiguration adRequest;
    public CommonConfiguration renderer;
    public ServerTransaction scheduler;
    public ImpressionDataReader storage;
    public AdSessionSettings tracker;
    public RenderTraceMeta cache;
    public PublisherRequestTraceMeta loader;
    public InternalRequestTraceMeta sessionKey;
    public SequenceCounter network;
    public Boolean enabled;
    public ClickTrackingProvider signals;
    public NativeAdAssets listener;
    public PerAdNativeJavscriptEngineJsContext jsContext;
    public ContextHolder callbacks;
    public AdViewParams viewHolder;
    public AdLoaderSettings viewContainer;
    /**
     * view and overlayView share the type AdRequestScope, so swapping them in the constructor call
     * below would still compile.
     */
    public AdRequestScope view;
    public AdRequestScope overlayView;

    public AdComponentBuilder5(
           AppComponent dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public Object build() {
        // The checks run before any construction. Their order differs from the argument order
        // below, so a change to either list has to be made by matching names.
        BuilderChecks.checkRequirement(this.appInfo, app.core.AdRequestParams.class);
        BuilderChecks.checkRequirement(this.timeoutMillis, Long.class);
        BuilderChecks.checkRequirement(this.requestInfo, AdSlotInfo.class);
        BuilderChecks.checkRequirement(this.retryCount, Integer.class);
        BuilderChecks.checkRequirement(this.adRequest, AdConfiguration.class);
        BuilderChecks.checkRequirement(this.renderer, CommonConfiguration.class);
        BuilderChecks.checkRequirement(this.scheduler, ServerTransaction.class);
        BuilderChecks.checkRequirement(this.enabled, Boolean.class);
        BuilderChecks.checkRequirement(this.loader, PublisherRequestTraceMeta.class);
        BuilderChecks.checkRequirement(this.sessionKey, InternalRequestTraceMeta.class);
        BuilderChecks.checkRequirement(this.cache, RenderTraceMeta.class);
        BuilderChecks.checkRequirement(this.tracker, AdSessionSettings.class);
        BuilderChecks.checkRequirement(this.network, SequenceCounter.class);
        BuilderChecks.checkRequirement(this.storage, ImpressionDataReader.class);
        BuilderChecks.checkRequirement(this.signals, ClickTrackingProvider.class);
        BuilderChecks.checkRequirement(this.listener, NativeAdAssets.class);
        BuilderChecks.checkRequirement(this.jsContext, PerAdNativeJavscriptEngineJsContext.class);
        BuilderChecks.checkRequirement(this.viewHolder, AdViewParams.class);
        BuilderChecks.checkRequirement(this.callbacks, ContextHolder.class);
        BuilderChecks.checkRequirement(this.viewContainer, AdLoaderSettings.class);
        BuilderChecks.checkRequirement(this.view, View.class);
        BuilderChecks.checkRequirement(this.overlayView, AdRequestScope.class);
        // Arguments must follow NativeAdComponent2's parameter order. Mistakes between parameters
        // of distinct types are caught at compile time, but a swap between the two AdRequestScope
        // values is not.
        return new NativeAdComponent2(
                this.dependencies,
                this.appInfo,
                this.requestInfo,
                this.retryCount,
                this.adRequest,
                this.renderer,
                this.scheduler,
                this.loader,
                this.sessionKey,
                this.cache,
                this.tracker,
                this.network,
                this.storage,
                this.signals,
                this.listener,
                this.jsContext,
                this.viewHolder,
                this.callbacks,
                this.viewContainer,
                this.view,
                this.overlayView);
    }

    @Override
    public Object setTimeoutMillis(long timeoutMillis) {
        // The primitive is autoboxed into the Long field, so once this setter has run the field
        // can no longer be null.
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    @Override
    public Object setEnabled(boolean enabled) {
        // Autoboxed like timeoutMillis; false is a valid, non-null setting.
        this.enabled = enabled;
        return this;
    }

    @Override
    public Object setAdRequest(
            AdConfiguration adRequest) {
        // getClass() is called only for its side effect: a null argument throws
        // NullPointerException here, at the setter, rather than later in build(). The other object
        // setters below use the same guard.
        adRequest.getClass();
        this.adRequest = adRequest;
        return this;
    }

    @Override
    public Object setRetryCount(int retryCount) {
        // Autoboxed, so any int, including 0 or a negative value, counts as set.
        this.retryCount = retryCount;
        return this;
    }

    @Override
    public Object setAppInfo(app.core.AdRequestParams appInfo) {
        appInfo.getClass();
        this.appInfo = appInfo;
        return this;
    }

    @Override
    public Object setRenderer(CommonConfiguration renderer) {
        renderer.getClass();
        this.renderer = renderer;
        return this;
    }

    @Override
    public Object setStorage(
            ImpressionDataReader storage) {
        storage.getClass();
        this.storage = storage;
        return this;
    }

    @Override
    public Object setSessionKey(InternalRequestTraceMeta sessionKey) {
        sessionKey.getClass();
        this.sessionKey = sessionKey;
        return this;
    }

    @Override
    public Object setLoader(PublisherRequestTraceMeta loader) {
        loader.getClass();
        this.loader = loader;
        return this;
    }

    @Override
    public Object setScheduler(ServerTransaction scheduler) {
        scheduler.getClass();
        this.scheduler = scheduler;
        return this;
    }

    @Override
    public Object setRequestInfo(AdSlotInfo requestInfo) {
        requestInfo.getClass();
        this.requestInfo = requestInfo;
        return this;
    }

    @Override
    public Object setTracker(AdSessionSettings tracker) {
        tracker.getClass();
        this.tracker = tracker;
        return this;
    }

    @Override
    public Object setCache(RenderTraceMeta cache) {
        cache.getClass();
        this.cache = cache;
        return this;
    }

    @Override
    public Object setNetwork(SequenceCounter network) {
        network.getClass();
        this.network = network;
        return this;
    }
}
