/*
 * Creates, on each get() call, either an AdLoadCoordinator (caseId 0) or an ActivityBridge (any
 * other caseId, which the second constructor sets to 1) from one ConstantFactory and six Provider2
 * sources. The constructor used fixes caseId; the two take the same types and differ only in
 * whether the ConstantFactory comes last or first. The six providers feed the new object's
 * arguments in the order they were given, except that in case 0 the sixth is handed over wrapped
 * as a LazyValue instead of being fetched.
 */
package dramerex;

import android.content.Context;

import core.LazyValue;
import app.core.Provider2;
import app.core.Provider3;
import core.SdkLogger;

public final class ServiceProviderFactory3 implements Provider3 {
    public final int caseId;
    public final ConstantFactory contextHolder;
    public final Provider2 firstProvider;
    public final Provider2 secondProvider;
    public final Provider2 thirdProvider;
    public final Provider2 fourthProvider;
    public final Provider2 fifthProvider;
    public final Provider2 sixthProvider;

    /**
     * caseId 0: contextHolder's instance must be an SdkConfig, which is read when get() runs.
     */
    public ServiceProviderFactory3(Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider, Provider2 fourthProvider, Provider2 fifthProvider, Provider2 sixthProvider, ConstantFactory contextHolder) {
        this.caseId = 0;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.contextHolder = contextHolder;
    }

    @Override
    public final Object get() {
        switch (this.caseId) {
            case 0:
                {
                    PreloadStore preloadStore = (PreloadStore) this.firstProvider.get();
                    AdLoadingTask loadingTask = (AdLoadingTask) this.secondProvider.get();
                    RenderQueue renderQueue = (RenderQueue) this.thirdProvider.get();
                    SessionHelper sessionHelper = (SessionHelper) this.fourthProvider.get();
                    SdkLogger logger = (SdkLogger) this.fifthProvider.get();
                    // Wraps the sixth provider instead of calling its get(), so the coordinator
                    // receives a LazyValue rather than the provided object.
                    LazyValue lazyValue = LazyProviders.lazyOf(this.sixthProvider);
                    // In case 0 the holder's instance is cast to SdkConfig and in case 1 to
                    // Context; an instance of the wrong type throws ClassCastException.
                    SdkConfig config = (SdkConfig) this.contextHolder.instance;
                    return new AdLoadCoordinator(preloadStore, loadingTask, renderQueue, sessionHelper, logger, lazyValue, config);
                }
            default:
                {
                    Context context = (Context) this.contextHolder.instance;
                    DispatcherSet dispatchers = (DispatcherSet) this.firstProvider.get();
                    ResourceLoader resourceLoader = (ResourceLoader) this.secondProvider.get();
                    ActivityHolder activityHolder = (ActivityHolder) this.thirdProvider.get();
                    AppInfoSource appInfo = (AppInfoSource) this.fourthProvider.get();
                    String name = (String) this.fifthProvider.get();
                    TraceRecorder traceRecorder = (TraceRecorder) this.sixthProvider.get();
                    return new ActivityBridge(context, dispatchers, resourceLoader, activityHolder, appInfo, name, traceRecorder);
                }
        }
    }

    /**
     * caseId 1: builds an ActivityBridge, whose String name comes from fifthProvider.
     */
    public ServiceProviderFactory3(ConstantFactory contextHolder, Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider, Provider2 fourthProvider, Provider2 fifthProvider, Provider2 sixthProvider) {
        this.caseId = 1;
        this.contextHolder = contextHolder;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
    }
}
