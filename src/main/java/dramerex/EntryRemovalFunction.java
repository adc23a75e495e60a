/*
 * Removes one entry from an EventQueueReader's cursor, keyed by a long wrapped in StackValue. The
 * outcome comes back as an Optional: empty on success, or ErrorCode.READ_ERROR when the removal
 * throws ReaderException.
 */
package dramerex;

import core.ReaderException;
import core.ResultMapper;

import java.util.Optional;

public final class EntryRemovalFunction implements ResultMapper {
    public final long entryKey;

    public EntryRemovalFunction(long entryKey) {
        this.entryKey = entryKey;
    }

    @Override
    public final Object apply(Object obj) {
        long key = this.entryKey;
        EventQueueReader eventQueueReader = (EventQueueReader) obj;
        try {
            // keeps the catch clause below legal for the compiler
            if (false) {
                throw (ReaderException) null;
            }
            eventQueueReader.cursor.remove(StackValue.of(key));
        } catch (ReaderException e) {
            return Optional.of(ErrorCode.READ_ERROR);
        }
        return Optional.empty();
    }
}
