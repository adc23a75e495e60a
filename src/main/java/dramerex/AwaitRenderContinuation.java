/*
 * Holds the saved request and two AdLoadErrorHandler values for the static
 * AbstractAdRequest.awaitRender; on resumption it stores the result, sets label's top bit and
 * re-enters awaitRender with null, 0 and itself.
 */
package dramerex;

public final class AwaitRenderContinuation extends c.ru {
    public AbstractAdRequest L$0;
    public AdLoadErrorHandler L$1;
    public AdLoadErrorHandler L$2;
    public int label;
    public Object result;
    public final AbstractAdRequest this$0;

    public AwaitRenderContinuation(AbstractAdRequest request, c.ru completion) {
        super(completion);
        this.this$0 = request;
    }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return AbstractAdRequest.awaitRender(this.this$0, null, 0, this);
   }
}
