/*
 * Builds either an AnrWatchdog (caseId 0) or a PictureDownloader (caseId 1) from eight injected
 * providers. The constructor used fixes the case: the rg0 provider given first yields case 0, and
 * given fourth yields case 1. In both constructors, the n-th argument supplies the n-th
 * constructor argument of the built object, so the field names do not tell what each provider
 * yields. Each get call asks every provider again and builds a new object.
 */
package dramerex;

import app.core.NetworkClient;
import app.core.SessionHolder;

import app.core.hv;
import app.core.lm2;
import app.core.y13;

public final class ComponentProvider2 implements y13 {
    /**
     * Only the constructors set this, to 0 or 1; get treats any value other than 0 as the
     * PictureDownloader case.
     */
    public final int caseId;
    public final lm2 configProvider;
    public final lm2 contextProvider;
    public final lm2 dependencyProvider;
    public final lm2 paramsProvider;
    public final lm2 runtimeProvider;
    /**
     * The only rg0 provider. It yields the first coroutine scope in case 0 and the second in case
     * 1.
     */
    public final rg0 scopeProvider;
    public final lm2 sessionProvider;
    public final lm2 storeProvider;

    public ComponentProvider2(lm2 provider2, lm2 provider22, lm2 provider23, rg0 scopeProvider, lm2 provider24, lm2 provider25, lm2 provider26, lm2 provider27) {
        this.caseId = 1;
        this.contextProvider = provider2;
        this.paramsProvider = provider22;
        this.dependencyProvider = provider23;
        this.scopeProvider = scopeProvider;
        this.configProvider = provider24;
        this.runtimeProvider = provider25;
        this.storeProvider = provider26;
        this.sessionProvider = provider27;
    }

    public ComponentProvider2(rg0 scopeProvider, lm2 provider2, lm2 provider22, lm2 provider23, lm2 provider24, lm2 provider25, lm2 provider26, lm2 provider27) {
        this.caseId = 0;
        this.scopeProvider = scopeProvider;
        this.contextProvider = provider2;
        this.paramsProvider = provider22;
        this.dependencyProvider = provider23;
        this.configProvider = provider24;
        this.runtimeProvider = provider25;
        this.storeProvider = provider26;
        this.sessionProvider = provider27;
    }

    @Override
    public final Object get() {
        // Each fetched value is cast to the type the built class expects. A provider returning
        // another type throws ClassCastException here, before any object is created.
        switch (this.caseId) {
            case 0:
                hv scope = (hv) this.scopeProvider.get();
                hv scope2 = (hv) this.contextProvider.get();
                AdContext adContext = (AdContext) this.paramsProvider.get();
                SessionHolder sessionHolder = (SessionHolder) this.dependencyProvider.get();
                NetworkClient networkClient = (NetworkClient) this.configProvider.get();
                DeviceReportBuilder deviceReportBuilder = (DeviceReportBuilder) this.runtimeProvider.get();
                SdkConfigLoader sdkConfigLoader = (SdkConfigLoader) this.storeProvider.get();
                EventLoggerFactory eventLoggerFactory = (EventLoggerFactory) this.sessionProvider.get();
                return new AnrWatchdog(scope, scope2, adContext, sessionHolder, networkClient, deviceReportBuilder, sdkConfigLoader, eventLoggerFactory);
            default:
                DevicePropertiesTask devicePropertiesTask = (DevicePropertiesTask) this.contextProvider.get();
                AdLoader adLoader = (AdLoader) this.paramsProvider.get();
                hv scope3 = (hv) this.dependencyProvider.get();
                // For PictureDownloader, the scope from dependencyProvider comes before the one
                // from scopeProvider, matching their order in the case-1 constructor.
                hv scope4 = (hv) this.scopeProvider.get();
                NetworkClient networkClient2 = (NetworkClient) this.configProvider.get();
                AdCallback adCallback = (AdCallback) this.runtimeProvider.get();
                EventLoggerFactory eventLoggerFactory2 = (EventLoggerFactory) this.storeProvider.get();
                AdRequestInfo adRequestInfo = (AdRequestInfo) this.sessionProvider.get();
                return new PictureDownloader(devicePropertiesTask, adLoader, scope3, scope4, networkClient2, adCallback, eventLoggerFactory2, adRequestInfo);
        }
    }
}
