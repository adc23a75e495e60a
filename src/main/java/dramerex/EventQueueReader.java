/*
 * Consumes one pending segment per pollNext call and checks it against the value stack. If the
 * segment's duration exceeds the stack's count, the segment is rejected. Otherwise the listener
 * releases the segment's start time and, when its end time is 0, the stack is trimmed back to that
 * duration.
 */
package dramerex;

import app.core.CryptoException;
import app.core.Logger2;
import app.core.NoSegmentException;
import app.core.SegmentListener;
import app.core.SegmentReadException;
import app.core.SegmentStateException;

import java.util.ArrayDeque;
import java.util.Optional;

public final class EventQueueReader {
    public final ValueStack cursor;
    public final SegmentListener listener;
    public final SegmentStack pendingOps;

    public EventQueueReader(ValueStack cursor, SegmentListener listener) {
        // Indexing an empty array always throws ArrayIndexOutOfBoundsException here.
        int[] empty = {};
        int unused = empty[7] % empty[8];
        this.cursor = cursor;
        this.listener = listener;
        this.pendingOps = new SegmentStack(0);
    }

    /**
     * Results take three forms: an empty Optional on success, an Optional holding NO_SEGMENT or
     * INVALID_SEGMENT, or null after a read or crypto failure has been logged.
     */
    public final Optional pollNext() {
        try {
            ArrayDeque segments = pendingOps.segments;
            if (segments.isEmpty()) {
                throw new NoSegmentException();
            }
            // The segment is popped before any check, so a rejected segment is gone from the
            // stack.
            TimingValues segment = (TimingValues) segments.pop();
            long startTime = segment.startTime;
            long duration = segment.duration;
            long endTime = segment.endTime;
            ValueStack stack = this.cursor;
            if (stack.count < duration) {
                return Optional.of(ErrorCode.INVALID_SEGMENT);
            }
            listener.release(startTime);
            if (endTime == 0L) {
                // Example: a count of 5 with a duration of 3 calls take twice, leaving a count of
                // 3.
                while (stack.count > duration) {
                    stack.take();
                }
            }
        } catch (NoSegmentException exhausted) {
            return Optional.of(ErrorCode.NO_SEGMENT);
        } catch (SegmentStateException closed) {
            return Optional.of(ErrorCode.INVALID_SEGMENT);
        } catch (SegmentReadException | CryptoException e) {
            Logger2.logError(MessageFactory.create(""), e);
            return null;
        }
        return Optional.empty();
    }
}
