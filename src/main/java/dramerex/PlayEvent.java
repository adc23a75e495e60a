/*
 * Protobuf-style message with an int eventType_ and a long timestampMs_. Its single shared default
 * instance is created and registered in the static block. The static setters write fields directly
 * on a given instance, and createBuilder derives a PlayEventBuilder from the default instance.
 */
package dramerex;

import app.core.AppUtils;
import app.core.PlayEventBuilder;

public final class PlayEvent extends ProtoMessage {

  public static final int EVENT_TYPE_PRIMARY = 1;

  public static final int EVENT_TYPE_SECONDARY = 2;

  private static final PlayEvent DEFAULT_INSTANCE;

  private int eventType_;

  private long timestampMs_;

  public static void setEventType(PlayEvent playEvent, int eventType) {
    playEvent.eventType_ = eventType;
  }

  public static void setTimestampMs(PlayEvent playEvent, long timestampMs) {
    playEvent.timestampMs_ = timestampMs;
  }

  @Override
  public final Object dynamicMethod(int i, ProtoMessage messageLiteCodegen) {
    // AppUtils.methodIndex picks the request: 2 returns the field layout, 3 a new empty message, 4
    // a builder, 5 the default instance, and anything else null.
    int kind = AppUtils.methodIndex(i);
    if (kind != 2) {
      if (kind != 3) {
        if (kind == 5) {
          return DEFAULT_INSTANCE;
        }
        if (kind != 4) {
          return null;
        }
        return new PlayEventBuilder(DEFAULT_INSTANCE);
      }
      return new PlayEvent();
    }
    return new MessageInfoData(
        DEFAULT_INSTANCE,
        "",
        new Object[] {"eventType_", "timestampMs_"});
  }

  static {
    PlayEvent messageLiteCodegen = new PlayEvent();
    DEFAULT_INSTANCE = messageLiteCodegen;
    ProtoMessage.registerDefaultInstance(PlayEvent.class, messageLiteCodegen);
  }

  public static PlayEventBuilder createBuilder() {
    return (PlayEventBuilder) DEFAULT_INSTANCE.newBuilderForType();
  }
}
