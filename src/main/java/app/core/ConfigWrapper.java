/*
 * Final subclass of dramerex.au0 that only forwards its constructor argument to super.
 */
package app.core;

public final class ConfigWrapper extends dramerex.au0 {
  public ConfigWrapper(dramerex.cu0 cu) {
    super(cu);
  }
}
