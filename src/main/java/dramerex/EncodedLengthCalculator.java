/*
 * Computes a string's UTF-8 encoded length by calling String.encodedLength(Charset) through
 * reflection. The method is looked up once, when the class loads.
 */
package dramerex;

import app.core.StringLengthCounter;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class EncodedLengthCalculator extends StringLengthCounter {
    public static final Method ENCODED_LENGTH_METHOD;

    static {
        Method method;
        try {
            // If the running Java library has no such public method, the lookup throws and the
            // field is left null.
            method = String.class.getMethod("encodedLength", new Class[]{Charset.class});
        } catch (ReflectiveOperationException e) {
            method = null;
        }
        ENCODED_LENGTH_METHOD = method;
    }

    public EncodedLengthCalculator(int i) {
        super(i);
    }

    @Override
    public final int encodedLength(String str) {
        try {
            return ((Integer) ENCODED_LENGTH_METHOD.invoke(str, StandardCharsets.UTF_8)).intValue();
        } catch (ReflectiveOperationException e) {
            // Access and invocation failures are rethrown unchecked as IllegalStateException, with
            // the cause kept.
            throw new IllegalStateException(e);
        }
    }
}
