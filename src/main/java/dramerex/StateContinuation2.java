/*
 * Keeps the resumption state for ClickOverlayHtmlHandler.handleLoadHtml between suspensions: the
 * current and previous ExpandableSession, the input, the key and the result.
 */
package dramerex;

import app.core.Continuation;
import app.core.ContinuationImpl;

public final class StateContinuation2 extends ContinuationImpl {
   public ExpandableSession current;
   public ExpandableSession previous;
   public int label;
   public Object input;
   public Object key;
   public Object result;
   public final ClickOverlayHtmlHandler owner;

    public StateContinuation2(ClickOverlayHtmlHandler handler, Continuation continuation) {
      super(continuation);
      this.owner = handler;
   }

    @Override
    public final Object invokeSuspend(Object result) throws WrappedThrowableException {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Calls handleLoadHtml with null for both arguments. A WrappedThrowableException it raises
      // propagates out of this resume.
      return this.owner.handleLoadHtml(null, null, this);
   }
}
