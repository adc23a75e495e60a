/*
 * Defines a message with two string fields, name and value, whose shared default instance is
 * created and registered once when the class loads; dynamicMethod answers the runtime's requests
 * by ordinal.
 */
package dramerex;

import app.core.ArrayUtils;
import app.core.MessageBuilder;

public final class KeyValueMessage extends ProtoMessage {
  private int bitField0_;
  public static final int NAME_FIELD_NUMBER = 1;
  private String name_ = "";
  public static final int VALUE_FIELD_NUMBER = 2;
  private String value_ = "";

  private static final KeyValueMessage DEFAULT_INSTANCE;

  static {
    KeyValueMessage defaultInstance = new KeyValueMessage();
    DEFAULT_INSTANCE = defaultInstance;
    ProtoMessage.registerDefaultInstance(KeyValueMessage.class, defaultInstance);
  }

  @Override
  public final Object dynamicMethod(int method, ProtoMessage argument) {
    switch (ArrayUtils.ordinal(method)) {
      case 2:
        // Names are listed in declaration order, with the presence bits first.
        Object[] fieldNames = new Object[]{"bitField0_", "name_", "value_"};
        KeyValueMessage defaultInstance = DEFAULT_INSTANCE;
        return new RawMessageInfo(defaultInstance, "", fieldNames);
      case 3:
        return new KeyValueMessage();
      case 4:
        return new MessageBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      // The argument is never read, and any ordinal other than 2 to 5 yields null.
      default:
        return null;
    }
  }
}
