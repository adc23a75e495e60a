/*
 * Builds one of three objects, chosen by kind, from five providers. Each get call pulls a value
 * from all five, casts each value to the type that kind needs and passes the values in order to a
 * new object. Kind 0 yields AdDependencies, kind 1 an AdLoadingTask and any other kind a
 * DisplaySignalsProvider.
 */
package dramerex;

import android.util.DisplayMetrics;

import app.core.AppEnvironment;
import app.core.hv;
import app.core.lm2;
import app.core.y13;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ServiceFactory7 implements y13 {
    /**
     * Fixed at construction; every value other than 0 and 1 falls to the default branch.
     */
    public final int kind;
    /**
     * The type held by each slot depends on kind; for example, dependency1 must yield a
     * DevicePropertiesTask for kind 0 but an AdConfiguration for kind 1.
     */
    public final lm2 dependency1;
    public final lm2 dependency2;
    public final lm2 dependency3;
    public final lm2 dependency4;
    public final lm2 dependency5;

    public ServiceFactory7(lm2 d1, lm2 d2, lm2 d3, lm2 d4, lm2 d5, int kind) {
        this.kind = kind;
        this.dependency1 = d1;
        this.dependency2 = d2;
        this.dependency3 = d3;
        this.dependency4 = d4;
        this.dependency5 = d5;
    }

    @Override
    public final Object get() {
        // A provider whose value has the wrong type for this kind makes a cast throw
        // ClassCastException when get runs.
        switch (this.kind) {
            case 0:
                DevicePropertiesTask devicePropertiesTask = (DevicePropertiesTask) this.dependency1.get();
                AdLoader adLoader = (AdLoader) this.dependency2.get();
                AdCache adCache = (AdCache) this.dependency3.get();
                hv scope = (hv) this.dependency4.get();
                AdCallback callback = (AdCallback) this.dependency5.get();
                return new AdDependencies(devicePropertiesTask, adLoader, adCache, scope, callback);
            case 1:
                AdConfiguration configuration = (AdConfiguration) this.dependency1.get();
                // Fetched untyped and cast to CollectorProvider only when passed to the
                // constructor.
                Object collector = this.dependency2.get();
                ProtoEventLogger defaultEventLogger = (ProtoEventLogger) this.dependency3.get();
                ExecutorService executorService = (ExecutorService) this.dependency4.get();
                SessionHelper sessionHelper = (SessionHelper) this.dependency5.get();
                return new AdLoadingTask(configuration, (CollectorProvider) collector, defaultEventLogger, executorService, sessionHelper);
            default:
                // Any kind other than 0 and 1 reads all five providers with these types, so a
                // mistyped kind fails at a cast here.
                AppEnvironment environment = (AppEnvironment) this.dependency1.get();
                DexFallbackLoader dexFallbackLoader = (DexFallbackLoader) this.dependency2.get();
                Map map = (Map) this.dependency3.get();
                DisplayMetrics displayMetrics = (DisplayMetrics) this.dependency4.get();
                SessionHelper sessionHelper2 = (SessionHelper) this.dependency5.get();
                return new DisplaySignalsProvider(environment, dexFallbackLoader, map, displayMetrics, sessionHelper2);
        }
    }
}
