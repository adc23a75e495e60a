/*
 * Serializes CsrbData. One default instance is made in the static block; it serves as the default
 * value and as the fallback when a stored stream cannot be parsed.
 */
package dramerex;

import app.core.OutputStreamHolder;
import app.core.Serializer;

import java.io.FileInputStream;
import java.io.IOException;

public final class DefaultCsrbSerializer implements Serializer {
    public static final DefaultCsrbSerializer INSTANCE;
    public static final CsrbData defaultData;

    static {
        INSTANCE = new DefaultCsrbSerializer();
        CsrbData data = CsrbData.getDefaultInstance();
        defaultData = data;
    }

    @Override
    public final Object getDefaultValue() {
        return defaultData;
    }

    @Override
    public final void writeTo(Object w, OutputStreamHolder y) throws IOException {
        ((CsrbData) w).writeTo(y);
    }

    @Override
    public final Object readFrom(FileInputStream inputStream) {
        try {
            return CsrbData.parseFrom(inputStream);
        } catch (Exception e) {
            SdkLogger.warn("Stored CSRB data has been corrupted: " + e, null);
            return defaultData;
        }
    }
}
