/*
 * Encoder with no instance state, shared through INSTANCE, that writes a TimeRange's startMs and
 * endMs into an EncoderContext as fields tagged 1 and 2. The static block builds both field
 * descriptors once, each with a ProtoTag entry in its property map.
 */
package app.core;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class TimeRangeEncoder implements ValueEncoder {

    public static final TimeRangeEncoder INSTANCE = new TimeRangeEncoder();

    public static final FieldInfo START_MS_DESCRIPTOR;
    public static final FieldInfo END_MS_DESCRIPTOR;

    static {
        FieldTag startTag = new FieldTag(1);
        HashMap map = new HashMap();
        map.put(ProtoTag.class, startTag);
        // The map is copied and wrapped as unmodifiable, so the descriptor's ProtoTag entry cannot
        // change after the class loads.
        START_MS_DESCRIPTOR = new FieldInfo("startMs", Collections.unmodifiableMap(new HashMap(map)));
        FieldTag endTag = new FieldTag(2);
        HashMap map2 = new HashMap();
        map2.put(ProtoTag.class, endTag);
        END_MS_DESCRIPTOR = new FieldInfo("endMs", Collections.unmodifiableMap(new HashMap(map2)));
    }

    @Override
    public final void encode(Object value, Object target) throws IOException {
        TimeRange range = (TimeRange) value;
        EncoderContext context = (EncoderContext) target;
        // startMs is always added before endMs.
        context.add(START_MS_DESCRIPTOR, range.startMs);
        context.add(END_MS_DESCRIPTOR, range.endMs);
    }
}
