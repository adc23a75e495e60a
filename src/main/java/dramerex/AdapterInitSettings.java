/*
 * Protocol-buffer style message with one long timeout field, one int list and four object lists. A
 * default instance is registered when the class loads, and new builders start from it. The runtime
 * asks dynamicMethod for field info, new instances, builders or the default instance, using an
 * index taken from AppUtils.methodIndex. Two static accessors read and replace the
 * initializedAdapterClasses_ list.
 */
package dramerex;

import app.core.AdapterInitSettingsBuilder;
import app.core.AppUtils;
import app.core.IntList;
import app.core.LibraryDatabase;
import app.core.ListConverter;
import app.core.ProtoList;

public final class AdapterInitSettings extends ProtoMessage {
    /**
     * Field numbers 1 to 6 follow the same order as the field names listed in the message info.
     */
    public static final int ADAPTER_INITIALIZATION_TIMEOUT_MS_FIELD_NUMBER = 1;
    public static final int ALLOWED_FORMATS_FIELD_NUMBER = 2;
    public static final int ALLOWED_AD_UNITS_FIELD_NUMBER = 3;
    public static final int ALLOWED_ADAPTER_CLASSES_FIELD_NUMBER = 4;
    public static final int EXCLUDED_ADAPTER_CLASSES_FIELD_NUMBER = 5;
    public static final int INITIALIZED_ADAPTER_CLASSES_FIELD_NUMBER = 6;
    private long adapterInitializationTimeoutMs_;
    /**
     * Created before the static block runs, so the registration below always receives a non-null
     * instance.
     */
    private static final AdapterInitSettings DEFAULT_INSTANCE = new AdapterInitSettings();
    private static final ListConverter allowedFormats_converter_ = new LibraryDatabase(20);
    private int allowedFormatsMemoizedSerializedSize;
    private IntList allowedFormats_ = IntListImpl.EMPTY_LIST;
    /**
     * The chained assignments copy this one reference, so all four object lists start as the same
     * ObjectArrayList.EMPTY_LIST object.
     */
    private ProtoList allowedAdUnits_ = ObjectArrayList.EMPTY_LIST;
    private ProtoList allowedAdapterClasses_ = allowedAdUnits_;
    private ProtoList excludedAdapterClasses_ = allowedAdapterClasses_;
    private ProtoList initializedAdapterClasses_ = excludedAdapterClasses_;

    static {
        ProtoMessage.registerDefaultInstance(AdapterInitSettings.class, DEFAULT_INSTANCE);
    }

    public static ProtoList getInitializedAdapterClasses(AdapterInitSettings settings) {
        return settings.initializedAdapterClasses_;
    }

    public static void setInitializedAdapterClasses(AdapterInitSettings settings, ProtoList initializedAdapterClasses) {
        // Replaces the list reference itself; the previous list object is not changed.
        settings.initializedAdapterClasses_ = initializedAdapterClasses;
    }

    public static AdapterInitSettingsBuilder newBuilder() {
        // Builders are seeded from the shared default instance.
        return (AdapterInitSettingsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override // dramerex.ProtoMessage
    public final Object dynamicMethod(int i, ProtoMessage protoMessage) {
        int index = AppUtils.methodIndex(i);
        // 2: message info, 3: new instance, 4: builder
        if (index == 2) {
            // Field names are listed in field-number order, together with an empty info string.
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"adapterInitializationTimeoutMs_", "allowedFormats_", "allowedAdUnits_", "allowedAdapterClasses_", "excludedAdapterClasses_", "initializedAdapterClasses_"});
        }
        if (index == 3) {
            return new AdapterInitSettings();
        }
        // Index 5 returns the shared default instance rather than a new object.
        if (index == 5) {
            return DEFAULT_INSTANCE;
        }
        // Any index other than 2, 3, 4 or 5 yields null.
        if (index != 4) {
            return null;
        }
        return new AdapterInitSettingsBuilder(DEFAULT_INSTANCE);
    }
}
