/*
 * Wraps a LoadedAd in an AdHolder so it can be passed wherever an AdapterHandle is taken.
 */
package dramerex;

import core.AdapterHandle;
import core.LoadedAd;

public final class AdWrapper extends AdHolder implements AdapterHandle {
   public AdWrapper(LoadedAd ad) {
      super(ad);
   }
}
