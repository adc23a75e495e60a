/*
 * Carries one flag marking a banner ad request as a refresh, and applyTo copies it onto a
 * SignalBuilder; equality, hashing and the text form all depend on that flag alone.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.SignalBuilder;

public final class BannerRefreshSignal implements AdSizeSignalProvider {
   public final boolean isRefreshRequest;

   public BannerRefreshSignal(boolean isRefreshRequest) {
      this.isRefreshRequest = isRefreshRequest;
   }

   @Override
   public final void applyTo(SignalBuilder builder) {
      // Overwrites whatever value the builder held for this field before.
      builder.isRefreshRequest = this.isRefreshRequest;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else {
         return !(o instanceof BannerRefreshSignal) ? false : this.isRefreshRequest == ((BannerRefreshSignal)o).isRefreshRequest;
      }
   }

   @Override
   public final int hashCode() {
      int refresh = this.isRefreshRequest ? 1 : 0;
      // Yields 1 for true and 0 for false, so the two possible values hash apart.
      return refresh != 0 ? 1 : refresh;
   }

   @Override
   public final String toString() {
      boolean isRefreshRequest = this.isRefreshRequest;
      StringBuilder builder = new StringBuilder("BannerRefreshSignal(isRefreshRequest=");
      builder.append(isRefreshRequest);
      builder.append(")");
      return builder.toString();
   }
}
