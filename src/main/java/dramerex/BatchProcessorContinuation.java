/*
 * Saves two values, the batch source, the item list, an iterator, the current entry, the result
 * and the resume label of a suspended BatchProcessor.processBatch call, and re-enters processBatch
 * when resumed.
 */
package dramerex;

import core.BatchProcessor;
import core.BatchSource;
import app.core.ContinuationImpl;

import java.util.Iterator;
import java.util.List;

public final class BatchProcessorContinuation extends ContinuationImpl {
   public Object firstValue;
   public Object secondValue;
   public BatchSource source;
   public List items;
   public Iterator iterator;
   public BatchEntry current;
   public Object result;
   public int label;
   public final BatchProcessor outer;

   public BatchProcessorContinuation(BatchProcessor outer, ContinuationImpl $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      // processBatch is static, so the outer processor is passed as its first argument.
      return BatchProcessor.processBatch(this.outer, this);
   }
}
