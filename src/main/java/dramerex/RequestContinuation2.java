/*
 * Keeps NetworkRequester.sendRequest state across suspension: a saved requester, three values, a
 * request UUID, two flags and an int, plus the resume value and label.
 */
package dramerex;

import core.ContinuationBase;

import java.util.UUID;

public final class RequestContinuation2 extends ContinuationBase {
   public NetworkRequester savedRequester;
   public Object firstValue;
   public Object secondValue;
   public Object thirdValue;
   public UUID requestId;
   public boolean firstFlag;
   public boolean secondFlag;
   public int savedInt;
   public Object result;
   public int label;
   public final NetworkRequester owner;

   public RequestContinuation2(NetworkRequester owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Every argument except this object is null or false, so nothing besides this object and its
      // fields is passed back to sendRequest.
      return this.owner.sendRequest(null, null, false, null, false, this);
   }
}
