/*
 * A protocol-buffer message with a presence bitfield, a users-match flag, a byte clear blob, a
 * text clear blob and a repeated list of encrypted blobs. One default instance is registered when
 * the class loads. dispatch answers the runtime's requests for schema info, a fresh instance or a
 * builder based on that default.
 */
package dramerex;

import app.core.ArrayUtils;
import app.core.MessageBuilder;
import app.core.RepeatedField;

public final class EncryptedSignalsMessage extends ProtoMessage {
    public static final int CLEAR_BLOB_CASE = 1;
    public static final int CLEAR_BLOB_JS_CASE = 4;
    public static final int ENCRYPTED_BLOB_CASE = 2;
    public static final int USERS_MATCH_CASE = 3;
    private static final EncryptedSignalsMessage DEFAULT_INSTANCE = new EncryptedSignalsMessage();
    private int bitField0_;
    private boolean usersMatch_;
    private ByteString clearBlob_ = ByteString.EMPTY;
    private String clearBlobJs_ = "";
    private RepeatedField encryptedBlob_ = ObjectArrayList.EMPTY_LIST;

    static {
        ProtoMessage.registerDefault(EncryptedSignalsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(int operation, ProtoMessage parentMessage) {
        switch (ArrayUtils.toIndex(operation)) {
            case 2:
                // After bitField0_, the field names follow the case constants 1 to 4: clearBlob_,
                // encryptedBlob_, usersMatch_, clearBlobJs_.
                Object[] objArr = {"bitField0_", "clearBlob_", "encryptedBlob_", "usersMatch_", "clearBlobJs_"};
                EncryptedSignalsMessage encryptedSignalsMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(encryptedSignalsMessage, "", objArr);
            case 3:
                return new EncryptedSignalsMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            // Any other operation index from ArrayUtils.toIndex gets null.
            default:
                return null;
        }
    }
}
