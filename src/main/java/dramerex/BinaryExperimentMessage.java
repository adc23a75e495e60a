/*
 * Protocol-buffer style message holding an int field 1, a string field 2 and a repeated int field
 * 3 of selected experiment ids. A shared default instance backs both newBuilder and the
 * dynamicMethod dispatch that the message runtime uses for schema info, instances and builders.
 */
package dramerex;

import app.core.AppUtils;
import app.core.BinaryExperimentBuilder;
import app.core.IntList;

public final class BinaryExperimentMessage extends ProtoMessage {
    private static final BinaryExperimentMessage DEFAULT_INSTANCE;
    private int binaryName_;
    /**
     * Starts as the shared empty list, so a fresh message carries no ids until some are set.
     */
    private IntList selectedExperimentIds_ = IntLists.EMPTY_INT_LIST;
    /**
     * -1 marks the cached serialized size of the id list as not yet computed.
     */
    private int selectedExperimentIdsMemoizedSerializedSize = -1;
    private String versionNumber_ = "";
    public static final int BINARY_NAME_FIELD_NUMBER = 1;
    public static final int VERSION_NUMBER_FIELD_NUMBER = 2;
    public static final int SELECTED_EXPERIMENT_IDS_FIELD_NUMBER = 3;

    static {
        BinaryExperimentMessage binaryExperimentMessage = new BinaryExperimentMessage();
        DEFAULT_INSTANCE = binaryExperimentMessage;
        ProtoMessage.registerDefaultInstance(BinaryExperimentMessage.class, binaryExperimentMessage);
    }

    /**
     * Writes binaryName_ on the given message directly, without copying the message or checking
     * the value.
     */
    public static void setBinaryName(BinaryExperimentMessage binaryExperimentMessage, int i) {
        binaryExperimentMessage.binaryName_ = i;
    }

    /**
     * The cast matches the BinaryExperimentBuilder type that dynamicMethod case 4 creates.
     */
    public static BinaryExperimentBuilder newBuilder() {
        return (BinaryExperimentBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessage protoMessage) {
        switch (AppUtils.methodIndex(i)) {
            case 2:
                // Names follow field-number order 1, 2, 3 and must match the private field names
                // above.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"binaryName_", "versionNumber_", "selectedExperimentIds_"});
            case 3:
                return new BinaryExperimentMessage();
            case 4:
                return new BinaryExperimentBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
