/*
 * Supplies one of six objects chosen by caseId, built from a held instance and one rg0 provider.
 * Case 0 gives a FloatFlagHolder with threshold 1.0, case 1 a DevicePropertiesTask, case 2 an
 * AdRequestRunner, and case 3 the result of jg0.e over StoreSerializer and a ProtoFileSupplier.
 * Case 4 gives a KindDelegate wrapping a ScrollListenerDetacher, and any other id a
 * DeviceStateTask. The held value is a Context or an AdFormatConfig, and the provider yields
 * whatever type that case casts to.
 */
package dramerex;

import android.content.Context;

import app.core.hv;
import app.core.jg0;
import app.core.y13;

public final class ServiceFactory2 implements y13 {
    public final int caseId;
    public final hb1 contextHolder;
    public final rg0 configProvider;

    public ServiceFactory2(hb1 instanceFactory, rg0 provider, int i) {
        this.caseId = i;
        this.contextHolder = instanceFactory;
        this.configProvider = provider;
    }

    /**
     * Always builds the AdRequestRunner; it matches the other constructor called with i set to 2.
     */
    public ServiceFactory2(rg0 provider, hb1 instanceFactory) {
        this.caseId = 2;
        this.configProvider = provider;
        this.contextHolder = instanceFactory;
    }

    @Override
    public final Object get() {
        switch (this.caseId) {
            case 0:
                Context context = (Context) this.contextHolder.a;
                AdEventListener adEventListener = (AdEventListener) this.configProvider.get();
                // Calling getClass throws NullPointerException for either null input, even though
                // the holder built below uses neither.
                context.getClass();
                adEventListener.getClass();
                FloatFlagHolder floatFlagHolder = new FloatFlagHolder();
                floatFlagHolder.threshold = 1.0f;
                return floatFlagHolder;
            case 1:
                Context context2 = (Context) this.contextHolder.a;
                AdEventListener adEventListener2 = (AdEventListener) this.configProvider.get();
                return new DevicePropertiesTask(context2, adEventListener2);
            case 2:
                AdSettings adSettings = (AdSettings) this.configProvider.get();
                AdFormatConfig adFormatConfig = (AdFormatConfig) this.contextHolder.a;
                return new AdRequestRunner(adSettings, adFormatConfig);
            case 3:
                Context context3 = (Context) this.contextHolder.a;
                hv coroutineScope = (hv) this.configProvider.get();
                context3.getClass();
                coroutineScope.getClass();
                return jg0.e(StoreSerializer.INSTANCE, coroutineScope, new ProtoFileSupplier(context3, 2));
            case 4:
                AdFormatConfig adFormatConfig2 = (AdFormatConfig) this.contextHolder.a;
                ScrollListenerDetacher scrollListenerDetacher = (ScrollListenerDetacher) this.configProvider.get();
                // Both inputs are null-checked, but only the detacher goes into the KindDelegate,
                // together with the fixed value 5.
                adFormatConfig2.getClass();
                scrollListenerDetacher.getClass();
                return new KindDelegate(scrollListenerDetacher, 5);
            default:
                Context context4 = (Context) this.contextHolder.a;
                AdEventListener adEventListener3 = (AdEventListener) this.configProvider.get();
                return new DeviceStateTask(context4, adEventListener3);
        }
    }
}
