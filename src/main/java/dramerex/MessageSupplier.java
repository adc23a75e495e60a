/*
 * Supplier whose output depends on kind: ZERO (0) returns a new MessageBuilder on every get, while
 * ONE or any other nonzero kind returns StackValue.of(null).
 */
package dramerex;

import dramerex.MessageBuilder;

import java.util.function.Supplier;

public final class MessageSupplier implements Supplier {
    public static final MessageSupplier ZERO = new MessageSupplier(0);
    public static final MessageSupplier ONE = new MessageSupplier(1);


    public final int kind;

    public MessageSupplier(int value) {
        this.kind = value;
    }

    @Override
    public final Object get() {

        return kind != 0 ? StackValue.of((Object) null) : new MessageBuilder();
    }
}
