/*
 * Message class built on ProtoMessage holding a status code and three strings that start empty. A
 * default instance is registered when the class loads, and dynamicMethod returns schema info, a
 * MessageBuilder, the default instance or a new empty instance, depending on the method ordinal.
 */
package dramerex;

import app.core.MessageBuilder;
import app.core.AppUtils;

/**
 * Wraps a Java exception stack trace and basic metadata.
 */
public final class StackTraceInfo extends ProtoMessage {

  public static final int TYPE_SET = 1;

  public static final int TYPE_PARSE = 3;

  public static final int TYPE_BUILD = 4;

  public static final int TYPE_GET = 2;
  private static final StackTraceInfo DEFAULT_INSTANCE;

  static {
    StackTraceInfo instance = new StackTraceInfo();
    DEFAULT_INSTANCE = instance;
    ProtoMessage.registerDefaultInstance(StackTraceInfo.class, instance);
  }

  private int status_;

  private String stacktrace_ = "";

  private String topException_ = "";

  private String conduitTraceKey_ = "";

  @Override
  public final Object dynamicMethod(int method, ProtoMessage arg) {
    switch (AppUtils.ordinal(method)) {
      case 2:
        {
          // The names are listed in an order that differs from the declarations: conduitTraceKey_
          // comes before topException_.
          Object[] fields = new Object[]{"status_", "stacktrace_", "conduitTraceKey_", "topException_"};
          StackTraceInfo defaultInstance = DEFAULT_INSTANCE;
          return new RawMessageInfo(defaultInstance, "", fields);
        }
      case 4:
        {
          return new MessageBuilder(DEFAULT_INSTANCE);
        }
      case 5:
        {
          return DEFAULT_INSTANCE;
        }
      // Case 1 and any value not listed return null.
      case 1:
        {
          return null;
        }
      case 3:
        {
          return new StackTraceInfo();
        }
      default:
        {
          return null;
        }
    }
  }
}
