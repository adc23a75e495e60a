/*
 * Defines a message with two int fields, count_ and format_, plus a shared default instance that
 * is registered with cu0 when the class loads. The static setters write the fields directly, and
 * newBuilder starts from the default instance.
 */
package dramerex;

import app.core.AppUtils;
import app.core.vh2;

public final class CountFormatMessage extends cu0 {
    private static final CountFormatMessage DEFAULT_INSTANCE;
    private int count_;
    private int format_;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    static {
        CountFormatMessage countFormatMessage = new CountFormatMessage();
        DEFAULT_INSTANCE = countFormatMessage;
        // Registration sits in the static block, so it happens before newBuilder or a can reach
        // DEFAULT_INSTANCE.
        cu0.a(CountFormatMessage.class, countFormatMessage);
    }

    public static void setCount(CountFormatMessage countFormatMessage, int count) {
        countFormatMessage.count_ = count;
    }

    public static void setFormat(CountFormatMessage countFormatMessage, int format) {
        countFormatMessage.format_ = format;
    }

    public static vh2 newBuilder() {
        return (vh2) DEFAULT_INSTANCE.e();
    }

    /**
     * Dispatches on AppUtils.ordinalOf(i). 2 returns a ps2 over the default instance listing
     * format_ then count_, 3 a new empty message, 4 a vh2 builder and any other value null.
     */
    @Override
    public final Object a(int i, cu0 message) {
        int method = AppUtils.ordinalOf(i);
        if (method != 2) {
            if (method == 3) {
                return new CountFormatMessage();
            }
            if (method != 4) {
                return null;
            }
            return new vh2(DEFAULT_INSTANCE);
        }
        return new ps2(DEFAULT_INSTANCE, "", new Object[]{"format_", "count_"});
    }
}
