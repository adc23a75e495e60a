/*
 * Holds one ServiceFactory reference, fixed at construction, with no behaviour of its own.
 */
package dramerex;

public final class ConfigWrapper2 {
  public final ServiceFactory config;

  public ConfigWrapper2(ServiceFactory config) {
    this.config = config;
  }
}
