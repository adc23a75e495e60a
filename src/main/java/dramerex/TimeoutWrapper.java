/*
 * AdRequestSpec that wraps a fixed SignalSource and hands it back from buildRequest.
 */
package dramerex;

import app.core.SignalSource;

public final class TimeoutWrapper extends AdRequestSpec {
   public final SignalSource source;

   public TimeoutWrapper(SignalSource source, int firstMode, int secondMode, long timeout) {
      super(source, firstMode, secondMode, timeout, (SignalProvider)null);
      if (firstMode == 0) {
         // A zero mode throws NullPointerException, but only after the superclass constructor has
         // already run.
         throw null;
      } else if (secondMode == 0) {
         throw null;
      } else {
         this.source = source;
      }
   }

   @Override
   public final SignalSource buildRequest() {
      return this.source;
   }
}
