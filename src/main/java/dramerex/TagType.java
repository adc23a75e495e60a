/*
 * Enum with one numbered tag value plus UNRECOGNIZED, whose number is refused.
 */
package dramerex;

import app.core.Log2;
import core.NumberedEnum;

public enum TagType implements NumberedEnum {
  TAG_UNKNOWN(0),
  UNRECOGNIZED(-1);

  public final int number;

  TagType(int number) {
    this.number = number;
  }

  @Override
  public final int getNumber() {
    // UNRECOGNIZED reports an error and yields 0, not its stored -1.
    if (this != UNRECOGNIZED) {
      return this.number;
    }
    byte[] emptyBytes = ByteHolder.EMPTY_BYTES;
    Log2.reportError("Can't get the number of an unknown enum value.");
    return 0;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("<");
    builder.append(TagType.class.getName());
    builder.append('@');
    builder.append(Integer.toHexString(System.identityHashCode(this)));
    // Skipping the number for UNRECOGNIZED keeps toString from triggering the error report.
    // TAG_UNKNOWN prints as <dramerex.TagType@hash number=0 name=TAG_UNKNOWN>.
    if (this != UNRECOGNIZED) {
      builder.append(" number=");
      builder.append(this.getNumber());
    }

    builder.append(" name=");
    builder.append(this.name());
    builder.append('>');
    return builder.toString();
  }
}
