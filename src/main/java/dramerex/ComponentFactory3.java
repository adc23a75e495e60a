/*
 * Provider whose get call builds a new banner object each time, of one of three types chosen by
 * caseIndex. All three types receive the same eight dependencies in the same order. Values held by
 * InstanceProvider fields are read directly from their instance. The three Provider2 fields are
 * asked for a value with get on every call.
 */
package dramerex;

import android.content.Context;

import app.core.AdRequestParams;
import core.InfoHolder;
import app.core.Provider2;
import app.core.Provider3;
import core.SessionHolder;

public final class ComponentFactory3 implements Provider3 {
    public final InstanceProvider contextProvider;
    public final InstanceProvider contextHolder;
    public final InstanceProvider infoProvider;
    public final Provider2 storeProvider;
    public final Provider2 settingsProvider;
    public final ServiceScope scope;
    public final Provider2 clockProvider;
    public final InstanceProvider sessionProvider;
    /**
     * 0 selects BannerRtbRenderer, 1 selects BannerMediationAdapter, and any other value selects
     * BannerMediationLoader.
     */
    public final int caseIndex;

    /**
     * The parameter order differs from the field declaration order. It matches the argument order
     * of the three constructors called in get, with caseIndex added last.
     */
    public ComponentFactory3(InstanceProvider contextProvider, InstanceProvider sessionProvider, Provider2 clockProvider, InstanceProvider contextHolder, Provider2 storeProvider, Provider2 settingsProvider, ServiceScope scope, InstanceProvider infoProvider, int caseIndex) {
        this.caseIndex = caseIndex;
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.clockProvider = clockProvider;
        this.contextHolder = contextHolder;
        this.storeProvider = storeProvider;
        this.settingsProvider = settingsProvider;
        this.scope = scope;
        this.infoProvider = infoProvider;
    }

    @Override
    public final Object get() {
        // Each cast throws ClassCastException if a provider yields another type, so whatever fills
        // these providers must match the constructor signatures.
        Object renderer;
        switch (this.caseIndex) {
            case 0:
                renderer = new BannerRtbRenderer((AdRequestParams) this.contextProvider.instance, (SessionHolder) this.sessionProvider.instance, (ClockProvider) this.clockProvider.get(), (Context) this.contextHolder.instance, (AdCallback) this.storeProvider.get(), (ThirdPartyEventHolder) this.settingsProvider.get(), this.scope, (InfoHolder) this.infoProvider.instance);
                break;
            case 1:
                renderer = new BannerMediationAdapter((AdRequestParams) this.contextProvider.instance, (SessionHolder) this.sessionProvider.instance, (ClockProvider) this.clockProvider.get(), (Context) this.contextHolder.instance, (AdCallback) this.storeProvider.get(), (ThirdPartyEventHolder) this.settingsProvider.get(), this.scope, (InfoHolder) this.infoProvider.instance);
                break;
            default:
                renderer = new BannerMediationLoader((AdRequestParams) this.contextProvider.instance, (SessionHolder) this.sessionProvider.instance, (ClockProvider) this.clockProvider.get(), (Context) this.contextHolder.instance, (AdCallback) this.storeProvider.get(), (ThirdPartyEventHolder) this.settingsProvider.get(), this.scope, (InfoHolder) this.infoProvider.instance);
                break;
        }
        return renderer;
    }
}
