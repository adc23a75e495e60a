/*
 * GmsgDispatcher subclass that also exposes a fixed AdRequestScope through RequestScopeOwner. The
 * constructor passes its collaborators to the superclass and then rejects any null argument by
 * name.
 */
package dramerex;

import core.RequestScopeOwner;
import app.core.TaskHolder;

/** Ad request bound to a fixed {@link AdRequestScope}. */
public final class ConfiguredAdRequest extends GmsgDispatcher
    implements RequestScopeOwner {

  public final AdRequestScope configuration;

  public ConfiguredAdRequest(
      AdRequestScope configuration,
      AdRequestFactory requestFactory,
      TraceMetaSet traceMetaHolder,
      AdCache cache,
      TaskHolder taskHolder,
      CsrbConfig csrbConfig) {
    // The superclass constructor runs before the null checks, since super must come first, so it
    // receives arguments that may still be null.
    super(requestFactory, traceMetaHolder, cache, taskHolder, csrbConfig);
    if (configuration == null) {
      throw new NullPointerException("configuration");
    }
    if (requestFactory == null) {
      throw new NullPointerException("requestFactory");
    }
    if (traceMetaHolder == null) {
      throw new NullPointerException("traceMetaHolder");
    }
    if (cache == null) {
      throw new NullPointerException("cache");
    }
    if (taskHolder == null) {
      throw new NullPointerException("taskHolder");
    }
    if (csrbConfig == null) {
      throw new NullPointerException("csrbConfig");
    }
    // configuration is final and set once, so getRequestScope returns the same scope for the
    // object's whole life.
    this.configuration = configuration;
  }

  @Override
  public AdRequestScope getRequestScope() {
    return this.configuration;
  }
}
