/*
 * Pairs a string with a timestamp; the empty form uses null and -1.
 */
package dramerex;

public final class ExpiringValue {

  public final String value;

  public final long timestamp;

  public ExpiringValue() {
    this.value = null;
    this.timestamp = -1L;
  }

  public ExpiringValue(String str, long j) {
    this.value = str;
    this.timestamp = j;
  }
}
