/*
 * Creates a fresh component on each get(). Kinds 0 to 2 wrap a new StaticComponent or
 * ForegroundTracker in a KindDelegate with tag 7, 7 or 2. Any other kind builds an
 * EnabledFlagHandler over a new DispatchHolder.
 */
package dramerex;

import app.core.Provider3;
import core.StaticComponent;

public final class SimpleProvider implements Provider3 {
  public final int kind;

  public SimpleProvider(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object get() {
    switch (kind) {
      case 0:
        StaticComponent staticComponent = new StaticComponent();
        return new KindDelegate(staticComponent, 7);
      case 1:
        ForegroundTracker foregroundTracker = new ForegroundTracker();
        return new KindDelegate(foregroundTracker, 7);
      case 2:
        ForegroundTracker foregroundTracker2 = new ForegroundTracker();
        return new KindDelegate(foregroundTracker2, 2);
      default:
        DispatchHolder dispatchHolder = new DispatchHolder(29, (byte) 0);
        return new EnabledFlagHandler(dispatchHolder);
    }
  }
}
