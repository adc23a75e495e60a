/*
 * Serializer that writes a value to a ValueSink: type 0 writes it as a String, and any other type
 * as a Boolean. The value must have that class, or the cast throws ClassCastException.
 */
package app.core;

import java.io.IOException;

public final class ValueWriter implements ValueSerializer
{
    public final int type;

    public ValueWriter (final int type)
    {
        this.type = type;
    }

    @Override
    public final void write (final Object object, final Object object1) throws IOException {
        switch (type)
        {
            case 0: {
                ((ValueSink)object1).writeString((String)object);
                break;
            }
            default: {
                ((ValueSink)object1).writeBoolean((Boolean)object);
                break;
            }
        }
    }
}
