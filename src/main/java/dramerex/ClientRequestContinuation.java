/*
 * Keeps the locals of a suspended AdRequestSender.sendHttpRequest call, such as the request and
 * its original; invokeSuspend stores the resumed result and re-enters that method.
 */
package dramerex;

public final class ClientRequestContinuation extends c.ru {
   public final AdRequestSender this$0;
   public Object result;
   public int resultState;
   public HttpRequestBuilder request;
   public HttpRequestBuilder originalRequest;
   public BuildAdUrlResult stream;
   public AdRequestSender client;
   public String name;
   public String key;

   public ClientRequestContinuation(AdRequestSender owner, c.ru completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the call as a resumption of the suspended function.
      this.resultState |= Integer.MIN_VALUE;
      // The request argument is null on re-entry, so only this object carries the call's state
      // back in.
      return this.this$0.sendHttpRequest((HttpRequestBuilder)null, this);
   }
}
