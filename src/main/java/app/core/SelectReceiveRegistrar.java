/*
 * Function reference that registers a select clause for receiving from a ChannelImpl. invoke
 * claims the next receive index from the channel's counter, finds the segment and cell for that
 * index, and updates the cell. A suspension records where the waiter sits, a retry moves on to a
 * fresh index, and any other cell value becomes the select's result. A closed channel sets
 * CLOSED_RESULT instead.
 */
package app.core;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class SelectReceiveRegistrar extends FunctionRef implements ThreeArgInvoker {
    public static final SelectReceiveRegistrar INSTANCE = new SelectReceiveRegistrar(3, ChannelImpl.class, "registerSelectForReceive", "registerSelectForReceive(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

    public SelectReceiveRegistrar(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        ChannelImpl channel = (ChannelImpl) p0;
        SelectState select = (SelectState) p1;
        AtomicLongFieldUpdater atomicLongFieldUpdater = ChannelImpl.stateUpdater;
        SegmentNode segment = (SegmentNode) ChannelImpl.receiveSegment.get(channel);
        while (true) {
            if (channel.isReceiveClosed()) {
                select.result = ChannelSymbols.CLOSED_RESULT;
            } else {
                // Each pass consumes one index, so a retry always moves to a new cell.
                long receiveIndex = ChannelImpl.receiveCounter.getAndIncrement(channel);
                long segmentSize = ChannelSymbols.SEGMENT_SIZE;
                // The index splits into a segment id and a cell, e.g. with a segment size of 32,
                // index 70 gives segment 2, cell 6.
                long segmentId = receiveIndex / segmentSize;
                int cellIndex = (int) (receiveIndex % segmentSize);
                SegmentNode currentSegment;
                if (segment.id != segmentId) {
                    currentSegment = channel.findSegment(segmentId, segment);
                    // No segment was found for this id, so the loop goes round again: it rechecks
                    // for closure and claims another index from the same starting segment.
                    if (currentSegment == null) {
                        continue;
                    }
                } else {
                    currentSegment = segment;
                }
                Object cellResult = channel.updateCell(currentSegment, cellIndex, receiveIndex, select);
                if (cellResult == ChannelSymbols.SUSPENDED) {
                    if (select != null) {
                        // Remember where the waiter was stored
                        select.segment = currentSegment;
                        select.cellIndex = cellIndex;
                    }
                } else {
                    if (cellResult == ChannelSymbols.RETRY) {
                        // On a retry below the send counter, earlier segments are cleaned first.
                        // The next search then starts from this segment.
                        if (receiveIndex < channel.getSendCounter()) {
                            currentSegment.cleanPrevious();
                        }
                        segment = currentSegment;
                        continue;
                    }
                    if (cellResult == ChannelSymbols.UNEXPECTED) {
                        Log2.throwIllegalState("unexpected");
                        return null;
                    }
                    // A value was received: earlier segments are cleaned, and the value becomes
                    // the select's result.
                    currentSegment.cleanPrevious();
                    select.result = cellResult;
                }
            }
            // Every path except retry and a missing segment ends here and returns the Unit
            // singleton.
            return UnitValue.INSTANCE;
        }
    }
}
