/*
 * Immutable base that holds an ad unit id, integer flags, a request configuration and a load
 * listener for ad config subclasses.
 */
package dramerex;

import app.core.AdLoadListener;

public abstract class BaseAdConfig {
   public final String adUnitId;
   public final int flags;
   public final AdRequestInfo configuration;
   public final AdLoadListener listener;

   public BaseAdConfig(String adUnitId, int flags, AdRequestInfo configuration, AdLoadListener listener) {
      super();
      // A null in any of the three reference arguments throws NullPointerException here, before
      // any field is assigned.
      adUnitId.getClass();
      configuration.getClass();
      listener.getClass();
      this.adUnitId = adUnitId;
      this.flags = flags;
      this.configuration = configuration;
      this.listener = listener;
   }
}
