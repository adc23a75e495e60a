/*
 * Builds one of three objects on each get() call, chosen by kind, from four providers, a
 * LazyProviderDelegate and the value of an InstanceFactory. Each constructor fixes kind at 0, 1 or
 * 2. They differ only in the argument positions of the InstanceFactory and the delegate, while the
 * plain providers fill firstProvider through fourthProvider in argument order. For every kind, the
 * built object receives its values in the same order as this class's constructor arguments.
 */
package dramerex;

import android.content.Context;

import app.core.AdRequestParams;
import common.CollectorConfig;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SessionHolder;
import common.SettingsHolder;
import common.SignalsCollector;
import app.core.TaskHolder;

import java.util.Set;

public final class WebViewFactory2 implements Provider3 {
    /**
     * The constructors assign only 0, 1 or 2; kind 2 has no case of its own and is served by the
     * default branch.
     */
    public final int kind;
    public final Provider2 firstProvider;
    public final InstanceFactory constant;
    public final LazyProviderDelegate delegate;
    public final Provider2 secondProvider;
    public final Provider2 thirdProvider;
    public final Provider2 fourthProvider;

    /**
     * Parameter names do not describe the roles; for kind 0 the arguments feed SdkCore, Context,
     * TaskHolder, SettingsHolder, ContentRegistry and AdEventChannel in that order.
     */
    public WebViewFactory2(final Provider2 viewabilityTrackerProvider, final InstanceFactory context, final LazyProviderDelegate handlerThreadProvider, final Provider2 uiHandlerProvider, final Provider2 scheduledExecutorProvider, final Provider2 executorServiceProvider) {
        this.kind = 0;
        this.firstProvider = viewabilityTrackerProvider;
        this.constant = context;
        this.delegate = handlerThreadProvider;
        this.secondProvider = uiHandlerProvider;
        this.thirdProvider = scheduledExecutorProvider;
        this.fourthProvider = executorServiceProvider;
    }

    /**
     * Kind 1: the delegate is the second argument and the InstanceFactory the fifth.
     */
    public WebViewFactory2(final Provider2 baseSdkEntryPointProvider, final LazyProviderDelegate context, final Provider2 handlerThreadProvider, final Provider2 uiHandlerProvider, final InstanceFactory scheduledExecutorProvider, final Provider2 executorServiceProvider) {
        this.kind = 1;
        this.firstProvider = baseSdkEntryPointProvider;
        this.delegate = context;
        this.secondProvider = handlerThreadProvider;
        this.thirdProvider = uiHandlerProvider;
        this.constant = scheduledExecutorProvider;
        this.fourthProvider = executorServiceProvider;
    }

    /**
     * Kind 2: the delegate is the third argument and the InstanceFactory the fifth.
     */
    public WebViewFactory2(final Provider2 context, final Provider2 handlerThreadProvider, final LazyProviderDelegate scheduledExecutorProvider, final Provider2 executorServiceProvider, final InstanceFactory viewabilityTrackerProvider, final Provider2 uiHandlerProvider) {
        this.kind = 2;
        this.firstProvider = context;
        this.secondProvider = handlerThreadProvider;
        this.delegate = scheduledExecutorProvider;
        this.thirdProvider = executorServiceProvider;
        this.constant = viewabilityTrackerProvider;
        this.fourthProvider = uiHandlerProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                // Reached by kind 2: both secondProvider and the delegate are read as TaskHolder,
                // and firstProvider must yield a Set.
                return new SignalsCollector((Set) this.firstProvider.get(), (TaskHolder) this.secondProvider.get(), (TaskHolder) this.delegate.get(), (SdkCore) this.thirdProvider.get(), (AdRequestParams) this.constant.value, (CollectorConfig) this.fourthProvider.get());
            }
            case 1: {
                // Casts constant's value to AdFormatConfig, so a factory holding another type
                // throws ClassCastException here.
                return new UrlEventInterceptor((EventReporter) this.firstProvider.get(), (TaskHolder) this.delegate.get(), (NetworkMonitor) this.secondProvider.get(), (SdkCore) this.thirdProvider.get(), (AdFormatConfig) this.constant.value, (SessionHolder) this.fourthProvider.get());
            }
            case 0: {
                return new AdPresenterImpl((SdkCore) this.firstProvider.get(), (Context) this.constant.value, (TaskHolder) this.delegate.get(), (SettingsHolder) this.secondProvider.get(), (ContentRegistry) this.thirdProvider.get(), (AdEventChannel) this.fourthProvider.get());
            }
        }
    }
}
