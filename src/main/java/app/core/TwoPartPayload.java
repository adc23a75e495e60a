/*
 * Builds a ChunkReader over two byte chunks, first then second, each starting at offset 0. The
 * reader's encodedLength is set to -1 before it is returned.
 */
package app.core;

public final class TwoPartPayload extends EncodableBase
{
    public byte[] first;
    public byte[] second;

    @Override
    public final Value buildPayload() {
        final ChunkList list = new ChunkList();
        // The order of these adds fixes the order in which the two parts are read.
        list.add(new ByteChunk(this.first, 0));
        list.add(new ByteChunk(this.second, 0));
        final ChunkReader reader = new ChunkReader(list, 0);
        reader.encodedLength = -1;
        return reader;
    }
}
