/*
 * Saves the suspended state of AdPreloadManager.preloadAll, keeping its collection, iterator and
 * current element across a suspension. invokeSuspend records the resumed value and calls
 * preloadAll again with this object, so the call continues from label.
 */
package dramerex;

import app.core.ContinuationBase;

import java.util.Collection;
import java.util.Iterator;

public final class PreloadContinuation extends ContinuationBase {
   public Collection items;
   public Iterator iterator;
   public Object current;
   public Object result;
   public int label;
   public final AdPreloadManager outer;

   public PreloadContinuation(AdPreloadManager outer, ContinuationBase completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resumed call.
      this.label |= 0x80000000;
      return this.outer.preloadAll(null, this);
   }
}
