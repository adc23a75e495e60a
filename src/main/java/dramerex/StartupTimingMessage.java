/*
 * Holds a protobuf-lite style message with two long UI-thread timings in milliseconds and three
 * lists of startup locations. Its fields are private and set through static helpers that take the
 * message as a parameter, with newBuilder giving a builder based on the shared default instance.
 * GeneratedMessageLite calls dynamicMethod to get message info, new instances, builders and the
 * default instance, and the default is registered in a static block when the class loads.
 */
package dramerex;

import core.ArrayUtils;
import core.LocationList;
import core.StartupTimingMessageBuilder;

public final class StartupTimingMessage extends GeneratedMessageLite {
    /**
     * These numbers follow the order of the field names in dynamicMethod, 1 through 5.
     */
    public static final int TOTAL_TIME_IN_UI_THREAD_MS_FIELD_NUMBER = 1;
    public static final int MAX_TIME_PER_TASK_IN_UI_THREAD_MS_FIELD_NUMBER = 2;
    public static final int BLOCKED_STARTUP_LOCATIONS_FIELD_NUMBER = 3;
    public static final int NON_UI_THREAD_BLOCKING_STARTUP_LOCATIONS_FIELD_NUMBER = 4;
    public static final int UI_THREAD_BLOCKING_STARTUP_LOCATIONS_FIELD_NUMBER = 5;
    private static final StartupTimingMessage DEFAULT_INSTANCE = new StartupTimingMessage();
    private long maxTimePerTaskInUiThreadMs_;
    private long totalTimeInUiThreadMs_;
    /**
     * All three lists start as the same empty list object, and the setters replace a list rather
     * than changing it, so that sharing is never visible.
     */
    private LocationList blockedStartupLocations_ = ProtoArrayList.EMPTY;
    private LocationList nonUiThreadBlockingStartupLocations_ = blockedStartupLocations_;
    private LocationList uiThreadBlockingStartupLocations_ = blockedStartupLocations_;

    static {
        GeneratedMessageLite.registerDefaultInstance(StartupTimingMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in the
     * message.
     */
    public static LocationList getNonUiThreadBlockingStartupLocations(StartupTimingMessage startupTimingMessage) {
        return startupTimingMessage.nonUiThreadBlockingStartupLocations_;
    }

    public static LocationList getUiThreadBlockingStartupLocations(StartupTimingMessage startupTimingMessage) {
        return startupTimingMessage.uiThreadBlockingStartupLocations_;
    }

    public static void setMaxTimePerTaskInUiThreadMs(StartupTimingMessage startupTimingMessage, long maxTimePerTaskInUiThreadMs) {
        startupTimingMessage.maxTimePerTaskInUiThreadMs_ = maxTimePerTaskInUiThreadMs;
    }

    public static void setNonUiThreadBlockingStartupLocations(StartupTimingMessage startupTimingMessage, LocationList locationList) {
        startupTimingMessage.nonUiThreadBlockingStartupLocations_ = locationList;
    }

    public static void setTotalTimeInUiThreadMs(StartupTimingMessage startupTimingMessage, long totalTimeInUiThreadMs) {
        startupTimingMessage.totalTimeInUiThreadMs_ = totalTimeInUiThreadMs;
    }

    public static void setUiThreadBlockingStartupLocations(StartupTimingMessage startupTimingMessage, LocationList locationList) {
        startupTimingMessage.uiThreadBlockingStartupLocations_ = locationList;
    }

    /**
     * The builder starts from DEFAULT_INSTANCE, so every field begins at zero or the empty list.
     */
    public static StartupTimingMessageBuilder newBuilder() {
        return (StartupTimingMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int i2, GeneratedMessageLite generatedMessageLite) {
        // Turns the request code into an ordinal: 2 gives message info, 3 a new empty message, 4 a
        // builder, 5 the default instance, and any other value null.
        int method = ArrayUtils.ordinal(i2);
        if (method != 2) {
            if (method != 3) {
                if (method == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (method != 4) {
                    return null;
                }
                return new StartupTimingMessageBuilder(DEFAULT_INSTANCE);
            }
            return new StartupTimingMessage();
        }
        // The field names must match the Java fields exactly and stay in field-number order,
        // because the message info links names to numbers by position.
        Object[] fields = {"totalTimeInUiThreadMs_", "maxTimePerTaskInUiThreadMs_", "blockedStartupLocations_",
                "nonUiThreadBlockingStartupLocations_", "uiThreadBlockingStartupLocations_"};
        StartupTimingMessage defaultInstance = DEFAULT_INSTANCE;
        return new RawMessageInfo(defaultInstance,
                "",
                fields);
    }
}
