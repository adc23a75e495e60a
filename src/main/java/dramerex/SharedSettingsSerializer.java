/*
 * Singleton serializer for ReferrerState settings: getDefaultValue supplies the default instance,
 * readFrom parses stored data and writeTo writes a state through a DataWriter.
 */
package dramerex;

import app.core.qn1;

import core.DataWriter;

import java.io.FileInputStream;
import java.io.IOException;

public final class SharedSettingsSerializer implements qn1 {
    public static final SharedSettingsSerializer INSTANCE;

    public static final ReferrerState defaultSettings;

    static {
        INSTANCE = new SharedSettingsSerializer();
        defaultSettings = ReferrerState.getDefaultInstance();
    }

    @Override
    public final Object getDefaultValue() {
        return defaultSettings;
    }

    @Override
    public final Object readFrom(FileInputStream fileInputStream) {
        try {
            return ReferrerState.parseFrom(fileInputStream);
        } catch (Exception e) {
            Logger3.error("Stored shared settings data has been corrupted: " + e, null);
            ReferrerState fallback = defaultSettings;
            fallback.getClass();
            return fallback;
        }
    }

    /**
     * A non-ReferrerState argument makes the cast throw, and an IOException from the write goes to
     * the caller.
     */
    @Override
    public final void writeTo(Object obj, DataWriter dataWriter) throws IOException {
        ((ReferrerState) obj).writeTo(dataWriter);
    }
}
