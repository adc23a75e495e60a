/*
 * Processor tier values, each with a fixed wire number, plus UNRECOGNIZED, which stores -1.
 */
package dramerex;

import app.core.EnumNumber;
import app.core.Log2;

public enum ProcessorTier implements EnumNumber {

  PROCESSOR_TIER_UNKNOWN(0),
  PROCESSOR_TIER_INVALID_DATA_SOURCE(1),
  PROCESSOR_TIER_EXTREME_LOW(2),
  PROCESSOR_TIER_LOW(3),
  PROCESSOR_TIER_MID(4),
  PROCESSOR_TIER_MID_PLUS(5),
  PROCESSOR_TIER_HIGH(6),
  PROCESSOR_TIER_EXTREME_HIGH(7),
  PROCESSOR_TIER_UNPARSABLE(255),
  UNRECOGNIZED(-1);

  public final int numberValue;

  private ProcessorTier(int value) {
    numberValue = value;
  }

  @Override
  public final int getNumber() {
    // For UNRECOGNIZED the error is reported and 0 is returned instead of the stored -1.
    if (this == UNRECOGNIZED) {
      byte[] bytes = ByteHolder.EMPTY_BYTES;
      Log2.reportIllegalArgument("Can't get the number of an unknown enum value.");
      return 0;
    }
    return numberValue;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("<");
    builder.append(ProcessorTier.class.getName());
    builder.append('@');
    builder.append(Integer.toHexString(System.identityHashCode(this)));

    // Skipping the number for UNRECOGNIZED keeps toString from triggering that report. For
    // example, PROCESSOR_TIER_MID prints number=4 name=PROCESSOR_TIER_MID after the class name and
    // identity hash.
    if (this != UNRECOGNIZED) {
      builder.append(" number=");
      builder.append(getNumber());
    }
    builder.append(" name=");
    builder.append(name());
    builder.append('>');

    return builder.toString();
  }
}
