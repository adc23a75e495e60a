/*
 * Wraps one fixed object so it can be passed where a provider or factory is expected, and get
 * returns that same object every time.
 */
package dramerex;

import app.core.Factory;
import app.core.Logger2;
import app.core.Provider3;

public final class InstanceFactory implements Provider3, Factory {
  public static final InstanceFactory EMPTY = new InstanceFactory(null);

  public final Object value;

  public InstanceFactory(Object instance) {
    this.value = instance;
  }

  /**
   * A null argument goes to Logger2.fail and yields null instead of a wrapper. Only the
   * constructor, as EMPTY uses it, wraps null.
   */
  public static InstanceFactory of(Object instance) {
    if (instance != null) {
      return new InstanceFactory(instance);
    }
    Logger2.fail("instance cannot be null");
    return null;
  }

  @Override
  public final Object get() {
    return this.value;
  }
}
