/*
 * A serializer for PersistedData, used through the shared INSTANCE. Reads parse the stream; on any
 * exception they log a warning and return the default instance, so corrupt storage gives defaults
 * instead of an error. Writes require a PersistedData and delegate to its writeTo.
 */
package dramerex;

import app.core.DataSerializer;
import app.core.SerializerOutput;

import java.io.FileInputStream;
import java.io.IOException;

public final class StoredDataSerializer implements DataSerializer {

    public static final StoredDataSerializer INSTANCE = new StoredDataSerializer();
    public static final PersistedData defaultValue = PersistedData.getDefaultInstance();

    @Override
    public final Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public final Object readFrom(FileInputStream fileInputStream) {
        try {
            return PersistedData.parseFrom(fileInputStream);
        } catch (Exception e) {
            Logger3.warn("Stored data has been corrupted: " + e, null);
            return defaultValue;
        }
    }

    @Override
    public final void writeTo(Object obj, SerializerOutput output) throws IOException {
        ((PersistedData) obj).writeTo(output);
    }
}
