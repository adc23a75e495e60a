/*
 * Base for messages that serialize into a byte array sized exactly by their serialized size.
 * toByteArray writes through the schema registered for the concrete class, reusing the output's
 * writer when one is set. Output that leaves unused space is rejected; an IOException is logged
 * and yields null.
 */
package app.core;

import java.io.IOException;

public abstract class ProtoMessage2 {
  
  protected int cachedSize;
  
  public abstract int computeSize(MessageSchema version);

  public final byte[] toByteArray() {
    try {
      GeneratedMessage message = (GeneratedMessage) this;
      int size = message.getSerializedSize();
      byte[] result = new byte[size];
      CodedOutput output = new CodedOutput(size, result);
      MessageSchema version = SchemaRegistry.INSTANCE.getSchema(message.getClass());
      OutputWriter outputWriter = output.delegate;
      if (outputWriter == null) {
        outputWriter = new OutputWriter(output);
      }
      version.writeTo(message, outputWriter);
      // If fewer bytes were written than computed, for example 10 of 12, an IllegalStateException
      // is thrown.
      if (size - output.position == 0) {
        return result;
      }
      throw new IllegalStateException(
          "Did not write as much data as expected.");
    } catch (IOException e) {
      Logger2.error(MapBuilder.join("Serializing ", getClass().getName(),
          " to a byte array threw an IOException (should never happen)."),
          e);
      return null;
    }
  }
}
