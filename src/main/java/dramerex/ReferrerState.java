/*
 * Message class built on ProtoMessage with a bit field, a referrer-reported flag and an in-flight
 * ad limit. One default instance is created and registered at class load. parseFrom parses a file
 * stream starting from that instance, and dynamicMethod returns schema info, a builder, the
 * default instance or a new empty instance, depending on the method ordinal.
 */
package dramerex;

import app.core.AppUtils;
import app.core.ReferrerStateBuilder;

import java.io.FileInputStream;

/**
 * Stores whether the install referrer was reported and the total in-flight ad limit.
 */
public final class ReferrerState extends ProtoMessage {

  public static final int FIELD_TAG_ONE = 1;
  public static final int FIELD_TAG_TWO = 2;

  private static final ReferrerState DEFAULT_INSTANCE;

  static {
    // Registration runs once when the class loads, so DEFAULT_INSTANCE is set before parseFrom or
    // getDefaultInstance can use it.
    ReferrerState instance = new ReferrerState();
    DEFAULT_INSTANCE = instance;
    ProtoMessage.registerDefaultInstance(ReferrerState.class, instance);
  }

  private int bitField0_;
  private boolean isInstallReferrerReported_;
  private int totalInflightAdLimit_;

  public static ReferrerState parseFrom(FileInputStream stream) {
    // Parsing starts from the shared default instance with the default extension lookup, and
    // checkInitialized runs on the result before it is cast and returned.
    ProtoMessage message = ProtoMessage.parsePartialFrom(DEFAULT_INSTANCE, new StreamInput(stream), ExtensionLookup.getDefault());
    ProtoMessage.checkInitialized(message);
    return (ReferrerState) message;
  }

  @Override
  public final Object dynamicMethod(int method, ProtoMessage arg) {
    switch (AppUtils.ordinal(method)) {
      case 2:
        {
          // The strings repeat the private field names in declaration order, so renaming a field
          // means changing its string here as well.
          Object[] fields =
              new Object[] {"bitField0_", "isInstallReferrerReported_", "totalInflightAdLimit_"};
          ReferrerState defaultInstance = DEFAULT_INSTANCE;
          return new RawMessageInfo(defaultInstance, "", fields);
        }
      case 4:
        {
          return new ReferrerStateBuilder(DEFAULT_INSTANCE);
        }
      case 5:
        {
          return DEFAULT_INSTANCE;
        }
      case 1:
        {
          return null;
        }
      case 3:
        {
          return new ReferrerState();
        }
      default:
        {
          return null;
        }
    }
  }

  public static int getBitField0(ReferrerState state) {
    return state.bitField0_;
  }

  /**
   * Writes the raw bit field only; the other two setters do not update it.
   */
  public static void setBitField0(ReferrerState state, int bitField0) {
    state.bitField0_ = bitField0;
  }

  /**
   * No setter in this class clears the flag back to false.
   */
  public static void setInstallReferrerReported(ReferrerState state) {
    state.isInstallReferrerReported_ = true;
  }

  public static void setTotalInflightAdLimit(ReferrerState state, int totalInflightAdLimit) {
    state.totalInflightAdLimit_ = totalInflightAdLimit;
  }

  public static ReferrerState getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final boolean isInstallReferrerReported() {
    return isInstallReferrerReported_;
  }

  public final int getTotalInflightAdLimit() {
    return totalInflightAdLimit_;
  }
}
