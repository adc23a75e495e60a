/*
 * Holds an app component reference plus mutable settings for one ad cache, exposed through the
 * ValueFactory interface: two Boolean switches, an AdFormat2 config, and a primary and secondary
 * AdRequestHolder.
 */
package dramerex;

import app.core.AdRequestHolder;
import app.core.AdRequestParams;
import app.core.ValueFactory;

public final class AdCacheState implements ValueFactory {
  /**
   * Set once in the constructor; every other field is public and mutable, and starts null until a
   * caller assigns it, so the Boolean fields can be true, false or unset.
   */
  public final AppComponent sdkContext;
  public Boolean enabled;
  public AdFormat2 config;
  public Boolean flag;
  public AdRequestHolder primaryCache;
  public AdRequestHolder secondaryCache;

  public AdCacheState(AppComponent sdkContext) {
    this.sdkContext = sdkContext;
  }

  @Override
  public Object create(AdRequestHolder adRequestHolder) {
    throw null;
  }

  @Override
  public Object createDefault() {
    throw null;
  }

  @Override
  public Object getOrNull() {
    throw null;
  }

  @Override
  public Object withFlag(boolean forceLoad) {
    throw null;
  }

  @Override
  public Object create(AdRequestParams adRequestParams) {
    throw null;
  }
}
