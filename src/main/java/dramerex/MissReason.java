/*
 * Numbered reasons for a miss. UNRECOGNIZED carries -1 internally.
 */
package dramerex;

import app.core.Log2;
import app.core.NumberedEnum;

public enum MissReason implements NumberedEnum {

  MISS_REASON_UNKNOWN(0),

  MISS_REASON_EMPTY(1),

  MISS_REASON_EXPIRED(2),

  MISS_REASON_CORRUPTED(3),

  UNRECOGNIZED(-1);

  public final int number;

  private MissReason(int number) {
    this.number = number;
  }

  @Override
  public final int getNumber() {
    // UNRECOGNIZED never exposes -1. Callers get 0, the same number as MISS_REASON_UNKNOWN, after
    // an error is logged.
    if (this == UNRECOGNIZED) {
        Log2.error("Can't get the number of an unknown enum value.");
        return 0;
    }
    return number;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append('<').append(MissReason.class.getName()).append('@');
    builder.append(Integer.toHexString(System.identityHashCode(this)));
    // The number is skipped for UNRECOGNIZED so toString() never triggers the logged error, e.g.
    // <dramerex.MissReason@1b6d3586 number=2 name=MISS_REASON_EXPIRED>.
    if (this != UNRECOGNIZED) {
      builder.append(" number=").append(getNumber());
    }
    builder.append(" name=").append(name()).append('>');
    return builder.toString();
  }
}
