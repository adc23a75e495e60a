/*
 * Keeps a watchdog, a Map of entries and an Iterator over it across a suspension of
 * AnrWatchdog.processEntries; on resume it stores the value and calls processEntries with the
 * owner and this object.
 */
package dramerex;

import app.core.ContinuationBase;

import java.util.Iterator;
import java.util.Map;

public final class AnrWatchdogContinuation2 extends ContinuationBase {
   public AnrWatchdog watchdog;
   public Map entries;
   public Iterator iterator;
   public Object result;
   public int label;
   public final AnrWatchdog outer;

   public AnrWatchdogContinuation2(AnrWatchdog outer, ContinuationBase completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resumed call.
      this.label |= 0x80000000;
      return AnrWatchdog.processEntries(this.outer, this);
   }
}
