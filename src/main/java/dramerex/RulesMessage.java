/*
 * Protobuf-style message holding a repeated list of Rule entries in rules_, which starts as the
 * shared empty list. parseFrom builds an instance from bytes using the default registry.
 * newBuilder and dynamicMethod hand out builders, fresh instances and the default instance, all
 * derived from the single registered DEFAULT_INSTANCE.
 */
package dramerex;

import app.core.AppUtils;
import app.core.ProtoList;
import app.core.RulesMessageBuilder;

public final class RulesMessage extends ProtoMessage {

  public static final int RULES_FIELD_NUMBER = 1;

  private static final RulesMessage DEFAULT_INSTANCE;

  private ProtoList rules_ = ProtoArrayList.EMPTY_LIST;

  static {
    RulesMessage messageLiteCodegen = new RulesMessage();
    DEFAULT_INSTANCE = messageLiteCodegen;
    ProtoMessage.registerDefaultInstance(RulesMessage.class, messageLiteCodegen);
  }

  public static RulesMessage parseFrom(byte[] bytes) {
    // Parses the whole array, then checks the result with checkMessageInitialized before the cast.
    ProtoMessage message =
        ProtoMessage.parsePartialFrom(
            DEFAULT_INSTANCE,
            bytes,
            bytes.length,
            ProtoRegistry.getDefault());
    ProtoMessage.checkMessageInitialized(message);
    return (RulesMessage) message;
  }

  public static RulesMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final int getRulesCount() {
    return this.rules_.size();
  }

  /**
   * Returns the stored list itself, so callers see the message's own list; getRulesCount is 0 for
   * the default instance.
   */
  public final ProtoList getRulesList() {
    return this.rules_;
  }

  @Override
  public final Object dynamicMethod(int i, ProtoMessage messageLiteCodegen) {
    int kind = AppUtils.methodIndex(i);
    if (kind != 2) {
      if (kind != 3) {
        if (kind == 5) {
          return DEFAULT_INSTANCE;
        }
        if (kind != 4) {
          return null;
        }
        return new RulesMessageBuilder(DEFAULT_INSTANCE);
      }
      return new RulesMessage();
    }
    return new MessageInfoData(
        DEFAULT_INSTANCE,
        "",
        new Object[] {"rules_", Rule.class});
  }

  public static RulesMessageBuilder newBuilder() {
    return (RulesMessageBuilder) DEFAULT_INSTANCE.newBuilderForType();
  }
}
