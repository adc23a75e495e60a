/*
 * Builds the outgoing chunk stream for a message from the registry's encoder, wrapping it in a
 * DataChunk that carries the delivery count and peer id given at construction.
 */
package app.core;

import java.io.IOException;

public final class StreamingCodec extends BaseCodec {

    public final boolean chunked;

    public StreamingCodec(int localDeliveryCount, int fromPeerId, boolean chunked, GmsgHandlerRegistry registry) {
        super(localDeliveryCount, fromPeerId, registry);
        this.chunked = chunked;
    }

    @Override
    public final ChunkStream createCodec() throws IOException {
        boolean chunked = this.chunked;
        GmsgHandlerRegistry bundle = this.registry;
        // The base class keeps the delivery count in index and the peer id in length.
        int localDeliveryCount = this.index;
        int fromPeerId = this.length;
        // Unchunked messages wrap the encoder's whole byte array from offset 0; chunked ones pass
        // a lone chunk straight through with kind 3 and otherwise join the chunks into one source
        // with kind 4.
        if (!chunked) {
            byte[] bytes = ((RawBytes) bundle.encoder).getBytes();
            return new DataChunk(4, localDeliveryCount, fromPeerId, new ByteSource(bytes, 0), 2);
        }
        Chunks chunks = bundle.getChunks();
        if (chunks.count == 1) {
            return new DataChunk(3, localDeliveryCount, fromPeerId, chunks.get(0), 2);
        }
        return new DataChunk(4, localDeliveryCount, fromPeerId, ChunkJoiner.join(chunks), 2);
    }
}
