/*
 * Singleton encoder that writes a DroppedEvents value into an EncoderContext as two fields: the
 * count as a long under tag 1 and the reason under tag 3. Both field specs are built once at class
 * load. Each has a one-entry property map keyed by ProtoFieldTag.class.
 */
package app.core;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class EventEncoder implements FieldEncoder
{
    public static final EventEncoder INSTANCE;
    public static final FieldSpec EVENTS_DROPPED_COUNT;
    public static final FieldSpec REASON;

    static {
        INSTANCE = new EventEncoder();
        final ProtoFieldTagImpl countTag = new ProtoFieldTagImpl(1);
        final HashMap countProperties = new HashMap<>();
        countProperties.put(ProtoFieldTag.class, countTag);
        // The property map is copied into a new HashMap and then wrapped as unmodifiable, so later
        // changes to countProperties cannot reach the spec.
        EVENTS_DROPPED_COUNT = new FieldSpec("eventsDroppedCount", Collections.unmodifiableMap(new HashMap<>(countProperties)));
        final ProtoFieldTagImpl reasonTag = new ProtoFieldTagImpl(3);
        final HashMap reasonProperties = new HashMap<>();
        reasonProperties.put(ProtoFieldTag.class, reasonTag);
        REASON = new FieldSpec("reason", Collections.unmodifiableMap(new HashMap<>(reasonProperties)));
    }

    public EventEncoder() {
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // The first argument must be a DroppedEvents and the second an EncoderContext; any other
        // type fails these casts with ClassCastException.
        final DroppedEvents droppedEvents = (DroppedEvents)o;
        final EncoderContext context = (EncoderContext)o2;
        context.encodeLong(EventEncoder.EVENTS_DROPPED_COUNT, droppedEvents.count);
        context.encodeField(EventEncoder.REASON, droppedEvents.reason);
    }
}
