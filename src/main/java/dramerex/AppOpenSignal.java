/*
 * An immutable signal provider that copies its foreground flag into
 * AdRequestSignals.hasBeenForegrounded. Equality and hash depend only on that flag.
 */
package dramerex;

import app.core.AdRequestSignals;
import app.core.AdSizeSignalProvider;

public final class AppOpenSignal implements AdSizeSignalProvider {
   public final boolean foreground;

   public AppOpenSignal(boolean foreground) {
      this.foreground = foreground;
   }

   @Override
   public final void applyTo(AdRequestSignals signals) {
      signals.hasBeenForegrounded = this.foreground;
   }

   @Override
   public final boolean equals(Object other) {
      // Equal only to another AppOpenSignal with the same flag; null and other types give false.
      if (this != other) {
         if (other instanceof AppOpenSignal) {
            AppOpenSignal signal = (AppOpenSignal) other;
            if (this.foreground == signal.foreground) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // The hash is 1 for true and 0 for false, which keeps it consistent with equals.
      int value = this.foreground ? 1 : 0;
      return value != 0 ? 1 : value;
   }

   @Override
   public final String toString() {
      return "AppOpenSignal(hasBeenForegrounded=" + this.foreground + ")";
   }
}
