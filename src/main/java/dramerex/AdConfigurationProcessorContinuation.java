/*
 * Holds the resume point for a suspended call to AdConfigurationProcessor.process, and re-enters
 * that method with itself as the continuation each time it resumes.
 */
package dramerex;

import app.core.ContextHolder;
import app.core.ContinuationImpl;

public final class AdConfigurationProcessorContinuation extends ContinuationImpl {
   public AdLoadErrorHandler owner;
   public Object frame;
   public AdLoadErrorHandler result;
   public int state;
   public final AdConfigurationProcessor delegate;

   public AdConfigurationProcessorContinuation(AdConfigurationProcessor processor, ContinuationImpl completion) {
      super(completion);
      this.delegate = processor;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.frame = value;
      // OR-ing in the sign bit keeps the low 31 bits as they were, so a state of 1 becomes
      // 0x80000001. Then process runs again with this object as its only non-null argument.
      this.state |= Integer.MIN_VALUE;
      return this.delegate.process((AdConfiguration) null, (ContextHolder) null, (SequenceCounter) null, (ContinuationImpl) this);
   }
}
