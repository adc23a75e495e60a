/*
 * Receives ViewabilityEvent values on behalf of an AdCallbackHandler. Every event returns sz1.a,
 * whether or not the handler was called.
 */
package dramerex;

import app.core.pu;
import app.core.sz1;
import app.core.vc2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FirstEventCollector implements vc2 {
   public final AtomicBoolean handled;
   public final AdCallbackHandler source;

   public FirstEventCollector(AdCallbackHandler adUnit) {
      adUnit.getClass();
      this.source = adUnit;
      this.handled = new AtomicBoolean(false);
   }

   @Override
   public final Object a(ViewabilityEvent event, pu continuation) {
      boolean isVisible = event.isVisible;
      sz1 unit = sz1.a;
      // Only the first visible event reaches the handler.
      if (isVisible && this.handled.compareAndSet(false, true)) {
         this.source.onVisible(continuation);
      }
      return unit;
   }
}
