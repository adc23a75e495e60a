/*
 * Handles app-event messages by passing their name and info parameters on to the AdSettings
 * delegate.
 */
package dramerex;

import app.core.Continuation;
import core.MessageHandler;
import app.core.Unit;

import java.util.Map;

public final class AppEventHandler implements MessageHandler {
   public final AdSettings delegate;

   public AppEventHandler(AdSettings delegate) {
      // Throws NullPointerException at construction if the delegate is null.
      delegate.getClass();
      this.delegate = delegate;
   }

   @Override
   public final Object handle(AdRequestScope scope, Map params, Continuation $completion) {
      String name = (String) params.get("name");
      Unit unit = Unit.INSTANCE;
      // A message without a name is logged and dropped. Info may be null and is passed on as read.
      if (name == null) {
         Logger3.logWarning("App event with no name parameter.", null);
         return unit;
      }
      String info = (String) params.get("info");
      this.delegate.onAppEvent(name, info, $completion);
      return unit;
   }

   @Override
   public final int getType() {
      return 13;
   }
}
