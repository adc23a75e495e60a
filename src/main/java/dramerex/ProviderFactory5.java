/*
 * Builds one of five objects on each get() call, picked by kind, which each constructor fixes: 0
 * ActivityHolder, 1 DisplayConfigProvider, 2 OrcasFetcher, 3 BidFetcher, and any other value,
 * which the constructors set to 4, WebViewRequestHelper. The constructors differ only in parameter
 * order and types, and each stores its arguments in the same six fields, so what a field holds
 * depends on kind, not on its name. In get(), arguments that arrived as hb1 are read from its
 * field a, while the rest are fetched through get() on every call. Casts to hb1, rg0,
 * MapSwitchProvider or ScopedProvider match because the constructor for that kind took exactly
 * those types.
 */
package dramerex;

import android.app.Application;
import android.content.Context;

import app.core.lm2;

import app.core.AdLoaderSettings;

import java.lang.ref.WeakReference;
import java.util.Optional;
import java.util.concurrent.ExecutorService;

public final class ProviderFactory5 implements c.y13 {
    public final int kind;
    public final lm2 contextProvider;
    public final lm2 activityReferenceProvider;
    public final c.y13 taskHolderProvider;
    public final lm2 applicationProvider;
    public final lm2 csrbConfigProvider;
    public final lm2 sessionHolderProvider;

    /**
     * Kind 2 (OrcasFetcher): the first three arguments are hb1 values whose a fields give the
     * context, an ExecutorService and a JobContext; the rest supply the JobRunner, SessionHelper
     * and verifier.
     */
    public ProviderFactory5(hb1 contextProvider, hb1 activityReferenceProvider, hb1 taskHolderProvider,
            lm2 applicationProvider, lm2 csrbConfigProvider, lm2 sessionHolderProvider) {
        this.kind = 2;
        this.contextProvider = contextProvider;
        this.activityReferenceProvider = activityReferenceProvider;
        this.taskHolderProvider = taskHolderProvider;
        this.applicationProvider = applicationProvider;
        this.csrbConfigProvider = csrbConfigProvider;
        this.sessionHolderProvider = sessionHolderProvider;
    }

    /**
     * Kind 0 (ActivityHolder): the context and the activity WeakReference arrive as hb1 values and
     * the task holder arrives as an rg0.
     */
    public ProviderFactory5(hb1 contextProvider, lm2 applicationProvider, hb1 activityReferenceProvider,
            rg0 taskHolderProvider, lm2 csrbConfigProvider, lm2 sessionHolderProvider) {
        this.kind = 0;
        this.contextProvider = contextProvider;
        this.applicationProvider = applicationProvider;
        this.activityReferenceProvider = activityReferenceProvider;
        this.taskHolderProvider = taskHolderProvider;
        this.csrbConfigProvider = csrbConfigProvider;
        this.sessionHolderProvider = sessionHolderProvider;
    }

    /**
     * Kind 4 (WebViewRequestHelper): taskHolderProvider holds a MapSwitchProvider that yields a
     * NativeAdResult, and the last hb1 carries the AdLoaderSettings.
     */
    public ProviderFactory5(hb1 contextProvider, lm2 applicationProvider, lm2 csrbConfigProvider,
            MapSwitchProvider taskHolderProvider, lm2 sessionHolderProvider, hb1 activityReferenceProvider) {
        this.kind = 4;
        this.contextProvider = contextProvider;
        this.applicationProvider = applicationProvider;
        this.csrbConfigProvider = csrbConfigProvider;
        this.taskHolderProvider = taskHolderProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.activityReferenceProvider = activityReferenceProvider;
    }

    /**
     * Kind 1 (DisplayConfigProvider): every value is fetched through get(); applicationProvider
     * yields a second TaskHolder and contextProvider yields an AdRequestFactory.
     */
    public ProviderFactory5(rg0 taskHolderProvider, lm2 applicationProvider, lm2 csrbConfigProvider,
            lm2 sessionHolderProvider, lm2 contextProvider, lm2 activityReferenceProvider) {
        this.kind = 1;
        this.taskHolderProvider = taskHolderProvider;
        this.applicationProvider = applicationProvider;
        this.csrbConfigProvider = csrbConfigProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.contextProvider = contextProvider;
        this.activityReferenceProvider = activityReferenceProvider;
    }

    /**
     * Kind 3 (BidFetcher): applicationProvider yields the CsrbConfig, the next two yield
     * Optionals, and the hb1 in contextProvider carries the request info.
     */
    public ProviderFactory5(lm2 applicationProvider, lm2 csrbConfigProvider, lm2 sessionHolderProvider,
            ScopedProvider activityReferenceProvider, c.y13 taskHolderProvider, hb1 contextProvider) {
        this.kind = 3;
        this.applicationProvider = applicationProvider;
        this.csrbConfigProvider = csrbConfigProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.activityReferenceProvider = activityReferenceProvider;
        this.taskHolderProvider = taskHolderProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Of the kinds these constructors set, only 4 reaches the default branch.
        switch (this.kind) {
            case 0:
                {
                    // Read straight from the hb1 field a with no get() call, while the other four
                    // values go through get() each time.
                    Context context = (Context) ((hb1) this.contextProvider).a;
                    Application application = (Application) this.applicationProvider.get();
                    WeakReference reference = (WeakReference) ((hb1) this.activityReferenceProvider).a;
                    app.core.TaskHolder taskHolder = (app.core.TaskHolder) ((rg0) this.taskHolderProvider).get();
                    CsrbConfig csrbConfig = (CsrbConfig) this.csrbConfigProvider.get();
                    app.core.SessionHolder sessionHolder = (app.core.SessionHolder) this.sessionHolderProvider.get();
                    return new ActivityHolder(context, application, reference, taskHolder, csrbConfig, sessionHolder);
                }
            case 1:
                {
                    app.core.TaskHolder taskHolder = (app.core.TaskHolder) ((rg0) this.taskHolderProvider).get();
                    // In this kind applicationProvider supplies a second TaskHolder, passed as
                    // DisplayConfigProvider's second argument.
                    app.core.TaskHolder otherTaskHolder = (app.core.TaskHolder) this.applicationProvider.get();
                    CsrbConfig csrbConfig = (CsrbConfig) this.csrbConfigProvider.get();
                    SettingsManager settingsManager = (SettingsManager) this.sessionHolderProvider.get();
                    AdRequestFactory requestFactory = (AdRequestFactory) this.contextProvider.get();
                    AdSettingsProvider settingsProvider = (AdSettingsProvider) this.activityReferenceProvider.get();
                    return new DisplayConfigProvider(taskHolder, otherTaskHolder, csrbConfig, settingsManager,
                            requestFactory, settingsProvider);
                }
            case 2:
                {
                    Context context = (Context) ((hb1) this.contextProvider).a;
                    ExecutorService executor = (ExecutorService) ((hb1) this.activityReferenceProvider).a;
                    JobContext jobContext = (JobContext) ((hb1) this.taskHolderProvider).a;
                    JobRunner jobRunner = (JobRunner) this.applicationProvider.get();
                    SessionHelper sessionHelper = (SessionHelper) this.csrbConfigProvider.get();
                    // Fetched as Object and cast to ProgramVerifier only at the constructor call,
                    // so a value of another type throws ClassCastException there.
                    Object verifier = this.sessionHolderProvider.get();
                    return new OrcasFetcher(context, executor, jobContext, jobRunner, sessionHelper,
                            (ProgramVerifier) verifier);
                }
            case 3:
                {
                    CsrbConfig csrbConfig = (CsrbConfig) this.applicationProvider.get();
                    // Both Optionals are passed through unchanged; what each one wraps is decided
                    // by its provider.
                    Optional optional = (Optional) this.csrbConfigProvider.get();
                    Optional otherOptional = (Optional) this.sessionHolderProvider.get();
                    RtbSignalCollector signalCollector =
                            (RtbSignalCollector) ((ScopedProvider) this.activityReferenceProvider).get();
                    AdFormatType format = (AdFormatType) this.taskHolderProvider.get();
                    // The request info comes from the hb1 in contextProvider, not from a provider
                    // call.
                    core.AdRequestInfo requestInfo = (core.AdRequestInfo) ((hb1) this.contextProvider).a;
                    return new BidFetcher(csrbConfig, optional, otherOptional, signalCollector, format, requestInfo);
                }
            default:
                {
                    Context context = (Context) ((hb1) this.contextProvider).a;
                    app.core.TaskHolder taskHolder = (app.core.TaskHolder) this.applicationProvider.get();
                    AdSlotProvider slotProvider = (AdSlotProvider) this.csrbConfigProvider.get();
                    // Here taskHolderProvider is the MapSwitchProvider from the kind 4 constructor
                    // and supplies a NativeAdResult.
                    app.core.NativeAdResult nativeAdResult =
                            (app.core.NativeAdResult) ((MapSwitchProvider) this.taskHolderProvider).get();
                    CsrbConfig csrbConfig = (CsrbConfig) this.sessionHolderProvider.get();
                    AdLoaderSettings loaderSettings = (AdLoaderSettings) ((hb1) this.activityReferenceProvider).a;
                    return new WebViewRequestHelper(context, taskHolder, slotProvider, nativeAdResult, csrbConfig,
                            loaderSettings);
                }
        }
    }
}
