/*
 * Single provider class whose get() acts as one of many factories, chosen by the switchId fixed at
 * construction. Most cases call the wrapped Provider2 on every get() and either return its value
 * after a null check or wrap it in a new object such as ClickTracker, TaskRunner or
 * InterceptorDelegate. Some cases hand the Provider2 itself to another factory without calling it.
 * Any switchId outside 0 to 28 falls to the default, which builds the same ProviderBridge as case
 * 22.
 */
package dramerex;

import app.core.ClickTrackingProvider;
import app.core.CoreUtils;
import app.core.FileFactory;
import app.core.LazyValue;
import app.core.Provider2;
import app.core.Provider3;
import app.core.ProviderBridge;
import app.core.ScopeContext;
import app.core.ScopeJob;
import app.core.SignalSource;
import app.core.TaskHolder;

import java.io.File;

public final class ModuleProvider implements Provider3 {

  /**
   * Selects the case in get() and is never changed after construction.
   */
  public final int switchId;

  /**
   * Source of the input for every case; whether get() is called on it depends on the case.
   */
  public final Provider2 provider;

  public ModuleProvider(Provider2 provider, int switchId) {
    this.switchId = switchId;
    this.provider = provider;
  }

  @Override
  public final Object get() {
    // Casts assume the provider returns the type each case expects, and a different type throws
    // ClassCastException. Cases that call getClass() throw NullPointerException on a null value,
    // while cases 1, 3, 5, 8, 14, 17 and 26 pass the value on unchecked.
    switch (this.switchId) {
      case 0:
        {
          // Returns the provided SdkService itself once it is non-null; cases 12, 13, 19 and 24
          // work the same way for their types.
          SdkService sdkService =
              (SdkService)
                  this
                      .provider
                      .get();
          sdkService.getClass();
          return sdkService;
        }
      case 1:
        {
          ClickTrackingProvider clickTrackingProvider =
              (ClickTrackingProvider)
                  this
                      .provider
                      .get();
          return new ClickTracker(
              clickTrackingProvider);
        }
      case 2:
        {
          // Passes the provider as both arguments without calling it; cases 16 and 18 do the same
          // with false instead of true.
          Provider2 provider2 = this.provider;
          return FileFactory.fromProviders(
              provider2,
              provider2,
              true);
        }
      case 3:
        {
          TaskHolder taskHolder =
              (TaskHolder)
                  this
                      .provider
                      .get();
          return new TaskRunner(
              taskHolder);
        }
      case 4:
        {
          File file =
              (File)
                  this
                      .provider
                      .get();
          // Builds a File under the provided directory from two child names; case 10 is identical.
          File file2 =
              new File(
                  file,
                  "");
          return new File(
              file2,
              "");
        }
      case 5:
        {
          NativeAdAssets nativeAdAssets =
              (NativeAdAssets)
                  this
                      .provider
                      .get();
          return new NativeAssetLoader(
              nativeAdAssets);
        }
      case 6:
        {
          ScopeContext scopeContext =
              (ScopeContext)
                  this
                      .provider
                      .get();
          scopeContext.getClass();
          // Each call adds a new ScopeJob to the provided context before creating the scope, so no
          // two returned scopes share that job; case 20 is identical.
          return CoreUtils.createScope(
              scopeContext.plus(
                  new ScopeJob()));
        }
      case 7:
        {
          MraidInterceptor mraidInterceptor =
              (MraidInterceptor)
                  this
                      .provider
                      .get();
          mraidInterceptor.getClass();
          // Wraps the interceptor with kind 1; case 28 uses the same delegate class with 3.
          return new InterceptorDelegate(
              1,
              mraidInterceptor);
        }
      case 8:
        {
          SettingsManager settingsManager =
              (SettingsManager)
                  this
                      .provider
                      .get();
          return new SettingsReader(
              settingsManager);
        }
      case 9:
        // Wraps the provider without calling it.
        return new ProviderAdapter(this.provider, false);
      case 10:
        {
          File file3 =
              (File)
                  this
                      .provider
                      .get();
          File file4 =
              new File(
                  file3,
                  "");
          return new File(
              file4,
              "");
        }
      case 11:
        {
          ConfirmCallback confirmCallback =
              (ConfirmCallback)
                  this
                      .provider
                      .get();
          confirmCallback.getClass();
          // The extra arguments are fixed constants, including the value of Priority.FAST.
          return new TimeoutWrapper(
              confirmCallback,
              1,
              1,
              Priority.FAST.value);
        }
      case 12:
        {
          EventDispatcher eventDispatcher =
              (EventDispatcher)
                  this
                      .provider
                      .get();
          eventDispatcher.getClass();
          return eventDispatcher;
        }
      case 13:
        {
          ConfigLoader configLoader =
              (ConfigLoader)
                  this
                      .provider
                      .get();
          configLoader.getClass();
          return configLoader;
        }
      case 14:
        {
          AssetLoader assetLoader =
              (AssetLoader)
                  this
                      .provider
                      .get();
          return new AssetCodec(
              assetLoader);
        }
      case 15:
        {
          ClickHandler clickHandler =
              (ClickHandler)
                  this
                      .provider
                      .get();
          clickHandler.getClass();
          return new SuspendCallAdapter(
              clickHandler,
              1);
        }
      case 16:
        {
          Provider2 provider22 = this.provider;
          return FileFactory.fromProviders(
              provider22,
              provider22,
              false);
        }
      case 17:
        {
          // Each call wraps the CacheStore in a new InMemoryCoreDataProvider, so separate get()
          // calls return separate objects.
          CacheStore cacheStore =
              (CacheStore)
                  this.provider.get();
          return new InMemoryCoreDataProvider(
              cacheStore);
        }
      case 18:
        {
          Provider2 provider23 = this.provider;
          return FileFactory.fromProviders(
              provider23,
              provider23,
              false);
        }
      case 19:
        {
          EventDispatcher eventDispatcher2 =
              (EventDispatcher)
                  this
                      .provider
                      .get();
          eventDispatcher2.getClass();
          return eventDispatcher2;
        }
      case 20:
        {
          ScopeContext scopeContext2 =
              (ScopeContext)
                  this.provider.get();
          scopeContext2.getClass();
          return CoreUtils.createScope(
              scopeContext2.plus(
                  new ScopeJob()));
        }
      case 21:
        {
          SignalSource signalSource =
              (SignalSource)
                  this.provider.get();
          signalSource.getClass();
          return new SignalAdapter(
              signalSource,
              5);
        }
      case 22:
        // Same result as the default branch.
        return new ProviderBridge(this.provider, false);
      case 23:
        {
          File file5 =
              (File)
                  this.provider.get();
          File file6 = new File(file5, "");
          // Returns a File named pcam.jar whose parent is built from the provided File.
          return new File(file6, "pcam.jar");
        }
      case 24:
        {
          DeviceInfo deviceInfo =
              (DeviceInfo)
                  this.provider.get();
          deviceInfo.getClass();
          return deviceInfo;
        }
      case 25:
        {
          // Passes the provider through SingletonProvider.ensureSingleton before wrapping, so this
          // case does not call the provider here.
          LazyValue configProvider =
              SingletonProvider.ensureSingleton(
                  this.provider);
          return new ConfigHolder(
              configProvider);
        }
      case 26:
        {
          // The provided value is cast to String, so the provider must supply the request id as a
          // String.
          String requestId =
              (String)
                  this.provider.get();
          return new RequestIdSignalProvider(
              requestId);
        }
      case 27:
        {
          AppEventHandler appEventHandler =
              (AppEventHandler)
                  this.provider.get();
          appEventHandler.getClass();
          // Wraps the handler with kind 7.
          return new KindDelegate(
              appEventHandler,
              7);
        }
      case 28:
        {
          UrlEventInterceptor urlEventInterceptor =
              (UrlEventInterceptor)
                  this.provider.get();
          urlEventInterceptor.getClass();
          return new InterceptorDelegate(
              3,
              urlEventInterceptor);
        }
      default:
        return new ProviderBridge(this.provider, false);
    }
  }
}
