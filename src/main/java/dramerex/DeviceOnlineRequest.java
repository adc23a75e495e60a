/*
 * Message type with one boolean field, deviceOnline_, numbered 1. The static block registers
 * DEFAULT_INSTANCE, newBuilder derives builders from it, and dynamicMethod answers the runtime by
 * method kind.
 */
package dramerex;

import app.core.AppUtils;
import core.DeviceOnlineRequestBuilder;

public final class DeviceOnlineRequest extends ProtoMessage {
  private boolean deviceOnline_;

  public static final int DEVICE_ONLINE_FIELD_NUMBER = 1;

  private static final DeviceOnlineRequest DEFAULT_INSTANCE =
      new DeviceOnlineRequest();

  static {
    ProtoMessage.registerDefaultInstance(DeviceOnlineRequest.class, DEFAULT_INSTANCE);
  }

  public static void setDeviceOnline(
      DeviceOnlineRequest instance, boolean value) {
    instance.deviceOnline_ = value;
  }

  public static DeviceOnlineRequestBuilder newBuilder() {
    return (DeviceOnlineRequestBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  public final Object dynamicMethod(int method, ProtoMessage message) {
    // Kind 2 returns layout info, kind 3 a new empty message, kind 4 a builder over the default,
    // and kind 5 the default itself; any other kind yields null.
    switch (AppUtils.methodKind(method)) {
      // Message layout: the field names in declaration order.
      case 2: {
        String nameClsNames = "";
        Object[] nameInfoObjects = new Object[] {
          "deviceOnline_",
        };
        return new RawMessageInfo(DEFAULT_INSTANCE, nameClsNames, nameInfoObjects);
      }

      case 3:
        return new DeviceOnlineRequest();

      case 4:
        return new DeviceOnlineRequestBuilder(DEFAULT_INSTANCE);

      case 5:
        return DEFAULT_INSTANCE;

      default:
        return null;
    }
  }
}
