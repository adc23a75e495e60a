/*
 * Holds a message with a click timestamp and a repeated list of PlayEvent entries, and registers
 * one shared default instance when the class loads. dynamicMethod maps a request index to one of
 * four results: the field layout, a new empty instance, a builder seeded from the default, or the
 * default itself. newBuilder starts from that same default. addAndroidLifecycleEvents swaps in a
 * mutable copy of the list before adding whenever the current list is not marked mutable, so a
 * shared list is never changed in place.
 */
package dramerex;

import app.core.AppUtils;
import app.core.DeviceUtils;
import app.core.LifecycleEventsBuilder;
import app.core.ProtoList;

public final class AndroidLifecycleEventsProto extends ProtoMessage {
    public static final int FIRST_FIELD_NUMBER = 1;
    public static final int SECOND_FIELD_NUMBER = 2;
    private static final AndroidLifecycleEventsProto DEFAULT_INSTANCE = new AndroidLifecycleEventsProto();
    private long clickTimestampMs_;
    private ProtoList androidLifecycleEvents_ = ObjectArrayList.EMPTY_LIST;

    static {
        ProtoMessage.registerDefaultInstance(AndroidLifecycleEventsProto.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int methodName, ProtoMessage request) {
        switch (AppUtils.methodIndex(methodName)) {
            case 2: {
                // These strings name the fields declared above, next to the element class of the
                // repeated field, so renaming either field means changing its string here too.
                Object[] fields = {"androidLifecycleEvents_", PlayEvent.class, "clickTimestampMs_"};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", fields);
            }
            case 3:
                return new AndroidLifecycleEventsProto();
            case 4:
                return new LifecycleEventsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Any index not handled above yields null.
                return null;
        }
    }

    public final void addAndroidLifecycleEvents(PlayEvent playEvent) {
        ProtoList list = this.androidLifecycleEvents_;
        // A list not marked mutable, the initial one included, is first replaced by a mutable
        // copy, and only the copy receives the new event.
        if (!((AbstractProtoList) list).isMutable) {
            this.androidLifecycleEvents_ = DeviceUtils.mutableCopy(list);
        }
        this.androidLifecycleEvents_.add(playEvent);
    }

    public static LifecycleEventsBuilder newBuilder() {
        return (LifecycleEventsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Writes straight onto the given instance without going through a builder.
     */
    public static void setClickTimestampMs(AndroidLifecycleEventsProto proto, long ms) {
        proto.clickTimestampMs_ = ms;
    }
}
