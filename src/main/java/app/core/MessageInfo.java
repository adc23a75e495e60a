/*
 * Holds a message's type, its encoded field string and the objects that string refers to, and
 * decodes the string's leading header value into flags.
 */
package app.core;

public final class MessageInfo
{
    public final int flags;
    public final ProtoMessage type;
    public final String fields;
    public final Object[] objects;

    public MessageInfo (final ProtoMessage type, final String fields, final Object[] objects) {
        this.type = type;
        this.fields = fields;
        this.objects = objects;

        // the header value is packed into 13-bit chunks of chars at or above 0xD800
        char field = fields.charAt(0);
        int result;

        // For example, chars 0xD805 then 0x0002 give 5 | (2 << 13) = 16389; a first char such as
        // 0x0007 is taken whole as 7.
        if (field < 55296)
            result = field;
        else {
            result = field & 0x1FFF;
            int i = 13;

            for (int j = 1; ; i += 13, ++j) {
                field = fields.charAt(j);

                if (field < 55296)
                    break;

                result |= (field & 0x1FFF) << i;
            }
            result |= field << i;
        }

        flags = result;
    }

    public final int getLayout () {
        // Bit 0 wins over bit 2: flags 5 give layout 1, flags 4 give 3, and flags 0 give 2.
        return (flags & 0x1) != 0 ? 1 : (flags & 0x4) == 4 ? 3 : 2;
    }
}
