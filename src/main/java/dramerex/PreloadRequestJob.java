/*
 * Preload job built on RetryHandler. The constructor passes its dependencies to the superclass and
 * keeps the request holder and a service provider. execute builds a job component from a newly
 * provided request sender and that holder, then runs the component's preload task with the
 * caller's continuation.
 */
package dramerex;

import app.core.AdRequestHolder;
import app.core.AdRequestSender;
import app.core.Continuation;
import app.core.ContinuationImpl;
import app.core.LoadTrackerProvider;
import app.core.Provider2;
import app.core.TaskHolder;

public final class PreloadRequestJob extends RetryHandler {
  public final AdRequestHolder requestHelper;

  public PreloadRequestJob(AdRequestHolder adRequestHolder, CacheStore cacheStore, AdFormat2 adFormat2, CsrbConfig csrbConfig, InitConfigHolder initConfigHolder, AdFormat adFormat, AdRequestFactory adRequestFactory, AdRequestInfo adRequestInfo, String str, ServiceFactory serviceFactory, TaskHolder taskHolder, TaskHolder taskHolder2, LoadTrackerProvider loadTrackerProvider, boolean z) {
    super(taskHolder, taskHolder2, adRequestInfo, csrbConfig, adRequestFactory, str, adFormat2, adRequestHolder, z, initConfigHolder, adFormat, loadTrackerProvider, cacheStore);
    // Each getClass() call throws NullPointerException on a null argument, but only after the
    // superclass constructor has already received the values.
    taskHolder.getClass();
    taskHolder2.getClass();
    adRequestInfo.getClass();
    csrbConfig.getClass();
    adRequestFactory.getClass();
    str.getClass();
    adFormat2.getClass();
    initConfigHolder.getClass();
    adFormat.getClass();
    adRequestHolder.getClass();
    serviceFactory.getClass();
    loadTrackerProvider.getClass();
    cacheStore.getClass();
    this.requestHelper = adRequestHolder;
    this.provider = serviceFactory;
  }

  public final Provider2 provider;

  @Override
  public final Object execute(Continuation continuation) {
    // A sender is fetched from the provider on every execute call; getClass() rejects null, and
    // the cast throws ClassCastException if the provider yields another type.
    Object response = provider.get();
    response.getClass();
    AdRequestSender secondAdRequestSender = (AdRequestSender) response;
    AdJobComponent component = (AdJobComponent) createComponent(secondAdRequestSender, requestHelper);
    PreloadTask preloadTask = (PreloadTask) component.jobGraph().preloadTaskProvider.get();
    return preloadTask.run((ContinuationImpl) continuation);
  }
}
