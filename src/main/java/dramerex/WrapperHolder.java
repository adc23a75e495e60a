/*
 * Keeps a ServiceFactory as a Provider2, throwing NullPointerException when given null.
 */
package dramerex;

import app.core.Provider2;

public final class WrapperHolder {
  public final Provider2 wrapped;

  public WrapperHolder(ServiceFactory serviceFactory) {
    if (serviceFactory == null) {
      throw new NullPointerException();
    }
    wrapped = serviceFactory;
  }
}
