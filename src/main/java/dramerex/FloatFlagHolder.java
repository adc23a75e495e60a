/*
 * Mutable pair of an on/off flag and a float threshold.
 */
package dramerex;

public final class FloatFlagHolder {
  public boolean enabled;
  public float threshold;
}
