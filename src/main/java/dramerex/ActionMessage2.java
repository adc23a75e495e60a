/*
 * Protobuf-style message with one string field. dynamicMethod turns the method code into an index
 * with AppUtils.methodIndex, then returns schema info, a fresh instance, a builder or the shared
 * default instance.
 */
package dramerex;

import app.core.AppUtils;
import app.core.MessageBuilder;

/** Message with a single {@code action_} string field. */
public final class ActionMessage2 extends ProtoMessage {

  public static final int ACTION_FIELD_NUMBER = 1;

  private static final ActionMessage2 DEFAULT_INSTANCE = new ActionMessage2();

  private String action_ = "";

  static {
    // Runs once at class initialization, after DEFAULT_INSTANCE is assigned, because static
    // initializers run in textual order.
    ProtoMessage.registerDefaultInstance(ActionMessage2.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(int method, ProtoMessage arg1) {
    int index = AppUtils.methodIndex(method);
    if (index != 2) {
      if (index != 3) {
        if (index == 5) {
          return DEFAULT_INSTANCE;
        }
        if (index != 4) {
          return null;
        }
        return new MessageBuilder(DEFAULT_INSTANCE);
      }
      return new ActionMessage2();
    }
    // The schema info names the single field action_. Indexes other than 2 to 5 fall through to
    // null above.
    Object[] objects = new Object[] {
        "action_",
    };
    ActionMessage2 defaultInstance = DEFAULT_INSTANCE;
    return new MessageSchemaInfo(defaultInstance, "", objects);
  }
}
