/*
 * Defines a message type for a data file with names, paths, flags and enum codes. When the class
 * loads, the class and a shared default instance are handed to cu0.a. The method a answers
 * requests chosen by ordinal, returning a field table, a new instance or a wrapper around the
 * default. The field number constants sit beside the matching underscore fields.
 */
package dramerex;

import app.core.ArrayUtils;

import app.core.oy2;

public final class DataFile extends cu0 {
    public static final int COMPRESSION_FIELD_NUMBER = 9;
    /**
     * Shared by the field-table case and the oy2 case of a, and passed to cu0.a at class load.
     */
    private static final DataFile DEFAULT_INSTANCE = new DataFile();
    public static final int DOWNLOAD_PATH_FIELD_NUMBER = 6;
    public static final int DOWNLOAD_PRIORITY_FIELD_NUMBER = 8;
    public static final int FALLBACK_DOWNLOAD_PATH_FIELD_NUMBER = 11;
    public static final int FALLBACK_INSTRUCTION_FIELD_NUMBER = 12;
    public static final int ID_FIELD_NUMBER = 2;
    public static final int METERED_ALLOWED_FIELD_NUMBER = 5;
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int POST_PROCESS_FIELD_NUMBER = 10;
    public static final int ROAMING_ALLOWED_FIELD_NUMBER = 7;
    public static final int STATE_FIELD_NUMBER = 4;
    public static final int TYPE_FIELD_NUMBER = 3;
    private int bitField0_;
    private int compression_;
    private int downloadPriority_;
    private FallbackInstruction fallbackInstruction_;
    private boolean meteredAllowed_;
    private PostProcess postProcess_;
    private boolean roamingAllowed_;
    private int type_;
    /**
     * String fields start as the empty string rather than null, and state_ starts at 1 while the
     * other numeric fields start at 0.
     */
    private String name_ = "";
    private String id_ = "";
    private int state_ = 1;
    private String downloadPath_ = "";
    private String fallbackDownloadPath_ = "";

    static {
        cu0.a(DataFile.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object a(int i, cu0 message) {
        // ArrayUtils.ordinal(i) selects the case. Case 2 builds a ps2 from the default and the
        // field table, case 3 makes a fresh DataFile, case 4 wraps the default in an oy2, and any
        // other value gives null.
        switch (ArrayUtils.ordinal(i)) {
            case 2:
                // The table starts with bitField0_ and then names the fields in order. Each
                // enum-coded field (type_, state_ and compression_) is followed by its verifier
                // object.
                Object[] objArr = {"bitField0_", "name_", "", "type_", EnumVerifiers.TYPE, "state_", EnumVerifiers.STATE, "meteredAllowed_", "downloadPath_", "roamingAllowed_", "downloadPriority_", "compression_", DownloadEnumVerifiers.COMPRESSION, "postProcess_", "fallbackDownloadPath_", "fallbackInstruction_"};
                return new ps2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DataFile();
            case 4:
                return new oy2(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
