package app.core;

/**
 * Wraps a StreamCodec's sink so writes and flushes pass through until close, which detaches the
 * timeout and sets the codec's state to 3.
 */
public final class SinkWrapper implements DataSink {
    public boolean closed;
    public final StreamCodec owner;
    public final TimeoutWrapper timeout;

    public SinkWrapper(StreamCodec codec) {
        this.owner = codec;
        this.timeout = new TimeoutWrapper(codec.sink.timeout());
    }

    @Override
    public final StreamTimeout timeout() {
        return this.timeout;
    }

    @Override
    public final void close() {
        // Repeated close calls return early, so the timeout clearing and the state change happen
        // once.
        if (this.closed) {
            return;
        }
        this.closed = true;
        TimeoutWrapper wrapper = this.timeout;
        StreamTimeout previous = wrapper.delegate;
        // The wrapper is pointed at StreamTimeout.NONE before the old delegate is cleared, so it
        // stops forwarding to the codec sink's timeout.
        wrapper.delegate = StreamTimeout.NONE;
        previous.clearDeadline();
        previous.clearTimeout();
        this.owner.state = 3;
    }

    @Override
    public final void flush() {
        if (this.closed) {
            return;
        }
        this.owner.sink.flush();
    }

    @Override
    public final void write(DataBuffer buffer, long j) {
        if (!this.closed) {
            // A count larger than the buffer's size is rejected before forwarding; a closed
            // wrapper reports an invalid state instead.
            ByteChecks.checkOffsetAndCount(buffer.size, 0L, j);
            this.owner.sink.write(buffer, j);
            return;
        }
        Log2.invalidState("closed");
    }
}
