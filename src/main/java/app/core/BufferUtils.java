/*
 * Holds helpers for reading from a BufferedSource whose bytes sit in a circular list of Segments
 * starting at head. selectPrefix walks the bytes and an int trie from Options side by side to find
 * which option the buffer starts with. readLine reads text up to a known newline position and
 * drops a carriage return that sits just before it.
 */
package app.core;

public abstract class BufferUtils {

    /**
     * Lowercase hexadecimal digits as bytes, so the digit for a nibble value n is HEX_DIGITS[n].
     */
    public static final byte[] HEX_DIGITS;

    static {
        final byte[] bytes = "0123456789abcdef".getBytes(CharsetHolder.UTF_8);
        HEX_DIGITS = bytes;
    }

    /**
     * Matches the bytes at the head of the buffer against the trie of the options.
     * Returns the index of the matched option, -1 if none matches, or -2 when
     * selectTruncated is set and the buffer ran out before the match ended.
     */
    public static final int selectPrefix(final BufferedSource bufferedSource, final Options options, final boolean selectTruncated) {
        // An empty buffer has no head segment, so nothing can match; with selectTruncated it
        // reports -2 because more input could still produce a match.
        final Segment head = bufferedSource.head;
        if (head == null) {
            return selectTruncated ? -2 : -1;
        } else {
            // index keeps the most recent option whose full text has been matched, so a longer
            // option that fails later still leaves the shorter match as the result.
            int index = -1;
            int node = 0;
            Segment next = head;
            byte[] data = head.data;
            int pos = head.pos;
            int limit = head.limit;

            final int[] trie = options.trie;
        outer:
            while (true) {
                // Each trie node starts with two ints: a count that is negative for a scan of that
                // many bytes or non-negative for a select among that many bytes, then the option
                // index ending at this node, or -1 if none ends here.
                final int scanOrSelect = trie[node];
                final int prefixIndex = trie[node + 1];
                node += 2;
                if (prefixIndex != -1) {
                    index = prefixIndex;
                }
                // next becomes null once every segment has been read, so the trie wants more bytes
                // than the buffer holds and the loop leaves for the truncated result.
                if (next == null) {
                    break;
                }
                int nextPos;
                int nextStep;
                if (scanOrSelect < 0) {
                    // scan: every byte of the run has to match
                    final int scanLimit = node + scanOrSelect * -1;
                    while (true) {
                        nextPos = pos + 1;
                        final int byteValue = data[pos] & 0xFF;
                        final int nextNode = node + 1;
                        if (byteValue != trie[node]) {
                            return index;
                        }

                        final boolean scanComplete = nextNode == scanLimit;
                        // When the current segment is used up, reading moves to the next one;
                        // reaching head again means the list has wrapped and the buffer is
                        // exhausted.
                        if (nextPos == limit) {
                            next = next.next;
                            nextPos = next.pos;
                            data = next.data;
                            limit = next.limit;
                            if (next == head) {
                                // Running out in the middle of a scan is a truncation, while
                                // running out exactly at its end leaves next null so the following
                                // node can still report its prefix index.
                                if (!scanComplete) {
                                    break outer;
                                }
                                next = null;
                            }
                        }

                        if (scanComplete) {
                            nextStep = trie[nextNode];
                            break;
                        }

                        pos = nextPos;
                        node = nextNode;
                    }
                } else {
                    // select: one of the listed bytes has to match
                    nextPos = pos + 1;
                    final int byteValue = data[pos] & 0xFF;
                    // A select node lists scanOrSelect candidate bytes followed by the same number
                    // of steps, so the step for the candidate at node + k is at node +
                    // scanOrSelect + k; with 2 candidates at nodes 2 and 3, a match on node 3
                    // reads trie[5].
                    final int selectLimit = node + scanOrSelect;
                    while (true) {
                        if (node == selectLimit) {
                            // No listed byte matched, so the longest option matched so far is the
                            // answer.
                            return index;
                        }
                        if (byteValue == trie[node]) {
                            nextStep = trie[node + scanOrSelect];
                            if (nextPos == limit) {
                                next = next.next;
                                nextPos = next.pos;
                                data = next.data;
                                limit = next.limit;
                                if (next == head) {
                                    next = null;
                                }
                            }
                            break;
                        }
                        node++;
                    }
                }
                // A step of zero or more is the final option index; a negative step is the
                // position of the next node, negated.
                if (nextStep >= 0) {
                    return nextStep;
                }
                node = -nextStep;
                pos = nextPos;
            }
            if (selectTruncated) {
                return -2;
            }
            return index;
        }
    }

    public static final String readLine(BufferedSource bufferedSource, long newlineIndex) {
        // The newlineIndex check comes first so byteAt is never called with -1. For "ab\r\n"
        // newlineIndex is 3 and byte 2 is 13 (carriage return), so "ab" is read and two bytes are
        // skipped; for "ab\n" newlineIndex is 2, "ab" is read and only the newline is skipped.
        if (newlineIndex <= 0L || bufferedSource.byteAt(newlineIndex - 1L) != (byte) 13) {
            String string = bufferedSource.readString(newlineIndex, (CharsetHolder.UTF_8));
            bufferedSource.skip(1);
            return string;
        }
        String string = bufferedSource.readString(newlineIndex - 1L, (CharsetHolder.UTF_8));
        bufferedSource.skip(2);
        return string;
    }
}
