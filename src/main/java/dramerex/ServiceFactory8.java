/*
 * On each get call, builds one of six services chosen by the key fixed at construction, using the
 * values of four providers. Keys 0 to 4 pick fixed service types, and any other key falls through
 * to the upload service, so every key yields an object. Each call asks the providers afresh and
 * casts their values, so the providers must be wired in the order the chosen branch expects.
 */
package dramerex;

import app.core.NetworkClient;
import app.core.PreferenceStore;
import app.core.Provider2;
import app.core.ReportUploader;
import app.core.TaskHolder;

import java.util.Map;

public final class ServiceFactory8 implements app.core.Provider3 {
    public final Provider2 firstProvider;
    public final Provider2 secondProvider;
    public final Provider2 thirdProvider;
    public final Provider2 fourthProvider;
    /**
     * For example, 2 selects CachedNetworkService, and 7 or -1 selects UploadService.
     */
    public final int switchKey;

    public ServiceFactory8(
            Provider2 firstProvider,
            Provider2 secondProvider,
            Provider2 thirdProvider,
            Provider2 fourthProvider,
            int switchKey) {
        this.switchKey = switchKey;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public final Object get() {
        switch (this.switchKey) {
            case 0 -> {
                String appIdOverride = (String) this.firstProvider.get();
                app.core.AdRequestParams baseParams = (app.core.AdRequestParams) this.secondProvider.get();
                ConcurrentStore httpClient = (ConcurrentStore) this.thirdProvider.get();
                app.core.SessionHolder session = (app.core.SessionHolder) this.fourthProvider.get();
                return new ParamsStoreService(appIdOverride, baseParams, httpClient, session);
            }
            case 1 -> {
                PreferenceStore sharedPreferences = (PreferenceStore) this.firstProvider.get();
                DexFallbackLoader baseService = (DexFallbackLoader) this.secondProvider.get();
                Map initializers = (Map) this.thirdProvider.get();
                SessionHelper sessionHelper = (SessionHelper) this.fourthProvider.get();
                return new PreferenceBackedService(sharedPreferences, baseService, initializers, sessionHelper, 1);
            }
            case 2 -> {
                CsrbConfig flags = (CsrbConfig) this.firstProvider.get();
                CacheStore cache = (CacheStore) this.secondProvider.get();
                NetworkClient executor = (NetworkClient) this.thirdProvider.get();
                ConsentHost context = (ConsentHost) this.fourthProvider.get();
                return new CachedNetworkService(flags, cache, executor, context);
            }
            case 3 -> {
                Listener host = (Listener) this.firstProvider.get();
                String adUnitId = (String) this.secondProvider.get();
                CsrbConfig flags = (CsrbConfig) this.thirdProvider.get();
                AdViewConfig handler = (AdViewConfig) this.fourthProvider.get();
                return new AdViewService(host, adUnitId, flags, handler);
            }
            case 4 -> {
                CsrbConfig flags = (CsrbConfig) this.firstProvider.get();
                // Only the first and fourth providers are read here. The second and third are
                // passed on as providers, not as values.
                InitConfigHolder metadata = (InitConfigHolder) this.fourthProvider.get();
                return new LazyInitService(flags, this.secondProvider, this.thirdProvider, metadata);
            }
            // Reached for key 5 and for any negative or larger key.
            default -> {
                CsrbConfig flags = (CsrbConfig) this.firstProvider.get();
                ThreadPoolManager uploader = (ThreadPoolManager) this.secondProvider.get();
                ReportUploader executor = (ReportUploader) this.thirdProvider.get();
                TaskHolder clock = (TaskHolder) this.fourthProvider.get();
                return new UploadService(flags, uploader, executor, clock);
            }
        }
    }
}
