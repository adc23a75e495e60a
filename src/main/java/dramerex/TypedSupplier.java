/*
 * Returns a new IdentityVisitor on each get() when kind is 0, and a new AdRequestBuilder for any
 * other kind; the app component argument is not kept.
 */
package dramerex;

import app.core.Provider2;

public final class TypedSupplier
    implements Provider2 {

  public final int kind;

  public TypedSupplier(AppComponent appComponent, int kind) {
    this.kind = kind;
  }

  @Override
  public Object get() {
    switch (kind) {
      case 0:
        return new IdentityVisitor();
      default:
        return new AdRequestBuilder();
    }
  }
}
