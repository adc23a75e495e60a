/*
 * A signal provider that writes its int into AdRequestSignals.intSignal each time applyTo is
 * called.
 */
package dramerex;

import app.core.AdRequestSignals;
import app.core.AdSizeSignalProvider;

public final class IntValueSignal implements AdSizeSignalProvider {
   public final int value;

   public IntValueSignal(int value) {
      this.value = value;
   }

   @Override
   public final void applyTo(AdRequestSignals signals) {
      signals.intSignal = this.value;
   }
}
