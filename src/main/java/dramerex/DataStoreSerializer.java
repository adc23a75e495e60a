/*
 * Stores InspectorSettings for a file-backed store. Reading parses the stream, and on any
 * Exception it logs a corruption message and returns the shared default instance, so a damaged
 * file yields defaults instead of failing. Writing casts the value and lets it write itself.
 */
package dramerex;

import app.core.OutputWriter;
import app.core.StoreSerializer;

import java.io.FileInputStream;
import java.io.IOException;

public final class DataStoreSerializer implements StoreSerializer {
   public static final DataStoreSerializer INSTANCE = new DataStoreSerializer();
   public static final InspectorSettings DEFAULT_VALUE = InspectorSettings.defaultInstance();

   @Override
   public final Object getDefaultValue() {
      return DEFAULT_VALUE;
   }

   @Override
   public final Object readFrom(FileInputStream stream) {
      try {
         return InspectorSettings.parseFrom(stream);
      } catch (Exception e) {
         Logger3.logError("Stored data has been corrupted", null);
         InspectorSettings defaultValue = DEFAULT_VALUE;
         defaultValue.getClass();
         return defaultValue;
      }
   }

   /**
    * A value other than InspectorSettings fails with ClassCastException.
    */
   @Override
   public final void writeTo(Object value, OutputWriter writer) throws IOException {
      ((InspectorSettings)value).writeTo(writer);
   }
}
