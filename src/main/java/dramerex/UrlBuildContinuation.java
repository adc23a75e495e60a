/*
 * Saves the suspended state of AdSession2.buildUrl, holding the session, two Uri builders and the
 * built Uri across a suspension. invokeSuspend records the resumed value and calls buildUrl again
 * with this object, so the call continues at label.
 */
package dramerex;

import android.net.Uri;

import app.core.ContinuationBase;

public final class UrlBuildContinuation extends ContinuationBase {
   public AdSession2 session;
   public Uri.Builder builder;
   public Uri.Builder secondBuilder;
   public Uri uri;
   public Object result;
   public int label;
   public final AdSession2 outer;

   public UrlBuildContinuation(AdSession2 outer, ContinuationBase completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resumed call.
      this.label |= 0x80000000;
      return this.outer.buildUrl(null, this);
   }
}
