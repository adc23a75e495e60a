/*
 * Wraps a shaded protobuf buffer passed to the superclass, returns it from getBuffer, and makes
 * clone return the inherited duplicate().
 */
package app.core;

public final class BufferBackedMessage extends ProtoBaseHolder
    implements ProtoSnapshotable {
  public BufferBackedMessage(com.google.crypto.tink.shaded.protobuf.b buffer) {
    super(buffer);
  }

  @Override
  public com.google.crypto.tink.shaded.protobuf.b getBuffer() {
    return buffer;
  }

  @Override
  public Object clone() {
    return duplicate();
  }
}
