/*
 * Holds one cache entry record as a message with four numbered fields: filename, creation time in
 * milliseconds, checksum and status code. Setters write the backing fields directly, and
 * dynamicMethod supplies the shared DEFAULT_INSTANCE, field layout, new instances and builders to
 * the ProtoMessage machinery. The static block registers the default instance at class load, so it
 * exists before newBuilder or dynamicMethod use it.
 */
package dramerex;

import app.core.AppUtils;
import core.CacheFileInfoBuilder;

import java.util.Objects;

public final class CacheFileInfo extends ProtoMessage {
    public static final int FILENAME_FIELD_NUMBER = 1;
    public static final int CREATE_TIME_MS_FIELD_NUMBER = 2;
    public static final int CHECKSUM_FIELD_NUMBER = 3;
    public static final int STATUS_FIELD_NUMBER = 4;
    private static final CacheFileInfo DEFAULT_INSTANCE;
    /**
     * Presence bits: setFilename sets 1 and setChecksum sets 4, while the static setters for time
     * and status leave them untouched.
     */
    private int bitField0_;
    private long createTimeMs_;
    private int status_;
    private String filename_ = "";
    private String checksum_ = "";

    static {
        CacheFileInfo cacheFileInfo = new CacheFileInfo();
        DEFAULT_INSTANCE = cacheFileInfo;
        ProtoMessage.registerDefaultInstance(CacheFileInfo.class, cacheFileInfo);
    }

    public static int getBitField(CacheFileInfo cacheFileInfo) {
        return cacheFileInfo.bitField0_;
    }

    public static void setBitField(int i, CacheFileInfo cacheFileInfo) {
        cacheFileInfo.bitField0_ = i;
    }

    public static void setCreateTimeMs(CacheFileInfo cacheFileInfo, long j) {
        cacheFileInfo.createTimeMs_ = j;
    }

    public static void setStatus(int i, CacheFileInfo cacheFileInfo) {
        cacheFileInfo.status_ = i;
    }

    public static CacheFileInfoBuilder newBuilder() {
        // The cast relies on the default instance's createBuilder yielding a CacheFileInfoBuilder,
        // otherwise a ClassCastException is thrown.
        return (CacheFileInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessage protoMessage) {
        int iB = AppUtils.methodIndex(i);
        if (iB == 2) {
            // Index 2 returns the field layout, 3 a new empty message, 4 a builder over the
            // default, 5 the default itself, and any other index null.
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "filename_", "createTimeMs_", "checksum_", "status_"});
        }
        if (iB == 3) {
            return new CacheFileInfo();
        }
        if (iB == 5) {
            return DEFAULT_INSTANCE;
        }
        if (iB != 4) {
            return null;
        }
        return new CacheFileInfoBuilder(DEFAULT_INSTANCE);
    }

    public final void setChecksum(String str) {
        // A null checksum throws NullPointerException before the presence bit is set, leaving the
        // message unchanged.
        Objects.requireNonNull(str);
        this.bitField0_ |= 4;
        this.checksum_ = str;
    }

    public final void setFilename(String str) {
        this.bitField0_ |= 1;
        this.filename_ = str;
    }

    public final String getChecksum() {
        return this.checksum_;
    }

    public final long getCreateTimeMs() {
        return this.createTimeMs_;
    }

    public final String getFilename() {
        return this.filename_;
    }

    /**
     * Maps the stored code to the returned number. 0 gives 1, 1 gives 2 and 2 gives 3. Any other
     * value, such as 7, first becomes 0 and is then returned as 4, so the result is always 1 to 4.
     */
    public final int getStatusEnumNumber() {
        int status = this.status_;
        int i = 1;
        if (status != 0) {
            if (status == 1) {
                i = 2;
            } else if (status == 2) {
                i = 3;
            } else {
                i = 0;
            }
        }
        if (i == 0) {
            return 4;
        }
        return i;
    }
}
