/*
 * Message type for an ads-cleared event, holding a presence bit field, a clear reason, a
 * fill-disabled reason and a cleared-ad count. Static setters write each field directly on a given
 * instance. dynamicMethod maps AppUtils.methodIndex(i) to one of four results: the field schema, a
 * fresh instance, a builder or the shared default.
 */
package dramerex;

import app.core.AdsClearedEventBuilder;
import app.core.AppUtils;

public final class AdsClearedEvent extends ProtoMessage {
  public static final int STATE_ONE = 1;
  public static final int STATE_TWO = 2;
  public static final int STATE_THREE = 3;

  private int bitField0_;
  private int clearReason_;
  private int fillDisabledReason_;
  private int numAdsCleared_;
  private static final AdsClearedEvent DEFAULT_INSTANCE;

  static {
    // The default instance is created and registered with ProtoMessage once, when the class loads;
    // both newBuilder and dynamicMethod build on it.
    AdsClearedEvent defaultInstance = new AdsClearedEvent();
    DEFAULT_INSTANCE = defaultInstance;
    ProtoMessage.registerDefaultInstance(AdsClearedEvent.class, defaultInstance);
  }

  public static int getBitField0(AdsClearedEvent booleanValue) {
    return booleanValue.bitField0_;
  }

  /**
   * Replaces the whole bit field rather than setting single bits.
   */
  public static void setBitField0(AdsClearedEvent arrayOfLong, int include) {
    arrayOfLong.bitField0_ = include;
  }

  public static void setClearReason(AdsClearedEvent insertedStickerId, int clearReason) {
    insertedStickerId.clearReason_ = clearReason;
  }

  public static void setFillDisabledReason(AdsClearedEvent processIntentRequest, int fillDisabledReason) {
    processIntentRequest.fillDisabledReason_ = fillDisabledReason;
  }

  public static void setNumAdsCleared(AdsClearedEvent numAdsCleared, int obtainedResult) {
    numAdsCleared.numAdsCleared_ = obtainedResult;
  }

  public static AdsClearedEventBuilder newBuilder() {
    return (AdsClearedEventBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  public final Object dynamicMethod(int i, ProtoMessage message) {
    switch (AppUtils.methodIndex(i)) {
      case 2:
        // The names are listed in schema order, which differs from declaration order:
        // numAdsCleared_ comes before fillDisabledReason_.
        Object[] fieldNames = { "bitField0_", "clearReason_", "numAdsCleared_", "fillDisabledReason_" };
        AdsClearedEvent defaultInstance = DEFAULT_INSTANCE;
        return new RawMessageInfo(defaultInstance, "", fieldNames);
      case 3:
        return new AdsClearedEvent();
      case 4:
        return new AdsClearedEventBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      // Indices other than 2 through 5 return null.
      default:
        return null;
    }
  }
}
