/*
 * Exposes two SDK objects through SdkApi by reading public provider fields. getAdHost casts
 * storageProvider's value to AdHostImpl and getAdFormat casts settingsProvider's value. Those
 * fields must be assigned before either call.
 */
package dramerex;

import app.core.Provider2;
import core.SdkApi;

public final class SdkComponent implements SdkApi {
  public Provider2 timer;
  public InstanceFactory scheduler;
  public Provider2 logFactory;
  public Provider2 requestFactory;
  public InstanceFactory dispatcher;
  public InstanceFactory clockProvider;
  public ProviderDelegate eventProvider;
  public Provider2 settingsProvider;
  public Provider2 adRequestProvider;
  public Provider2 storageProvider;
  @Override
  public final AdHost getAdHost() { return (AdHostImpl) storageProvider.get(); }
  @Override
  public final AdFormat getAdFormat() { return (AdFormat) settingsProvider.get(); }
}
