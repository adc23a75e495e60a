/*
 * Groups four collaborators in final fields. The constructor throws NullPointerException through
 * getClass() if any of them is null, and does so before assigning any field.
 */
package dramerex;

import app.core.hh2;
import app.core.pg0;

public final class RequestDependencies {
   public final AdInspectorController sessionStore;
   public final hh2 clock;
   public final pg0 dispatcher;
   public final CsrbConfig logger;

   public RequestDependencies(AdInspectorController sessionStore, hh2 clock, pg0 dispatcher, CsrbConfig logger) {
      sessionStore.getClass();
      clock.getClass();
      dispatcher.getClass();
      logger.getClass();
      this.sessionStore = sessionStore;
      this.clock = clock;
      this.dispatcher = dispatcher;
      this.logger = logger;
   }
}
