/*
 * A holder of an int and an object, used in three roles chosen by the constructor: a bounded stack
 * of StackValue items backed by an ArrayList, a RewardInfo pairing an amount with a type string,
 * and a keyed two-word transform over an int[] key. k is the stack height, the amount or the first
 * input word; v is the list, the string or the key. Each method casts v to the type it needs, so
 * it only works in the matching role.
 */
package dramerex;

import app.core.IntMixer;
import app.core.RewardInfo;
import app.core.StackFullException;
import app.core.StackIndexException;

import java.io.Serializable;
import java.util.ArrayList;

public final class ValueStack implements RewardInfo {

    public int k;
    public final Serializable v;

    public ValueStack() {
        // Opaque constant table; indexing it fails while it is empty.
        int[] table = {};
        int check = table[7] % table[8];
        // In the stack form, the stack starts as an empty list with height 0.
        v = new ArrayList<>();
        k = 0;
    }

    /**
     * In the RewardInfo form, getAmount returns m and getType returns alias.
     */
    public ValueStack(int m, String alias) {
        this.k = m;
        this.v = alias;
    }

    public ValueStack(int m, int[] values) {
        int expectedLength = IntMixer.mix(~480298490 & 0x520c0ae8 | 0x2c54f525, 0x1ca0c5fa & 0x52299ec8 | 0x21f1f424, -451892186,
                1172755590) ^ 496987743 % 159259470;
        int length = values.length;
        // A key whose length differs from the computed expected length is rejected, and the actual
        // length is put in the message.
        if (length != expectedLength) {
            throw new IllegalArgumentException(MessageFactory.decode("") + length + MessageFactory.decode(""));
        }
        this.k = m;
        this.v = values;
    }

    /**
     * Maps a position to a slot: non-negative positions count back from k, shifted by step, and
     * negative ones count up from base by -position. Either result must lie in [0, k), or
     * StackIndexException is thrown.
     */
    public int computeIndex(long position) {
        try {
            int[] table = {};
            int t0 = table[0];
            int t1 = table[1];
            int t2 = table[2];
            int t3 = table[3];
            int t4 = table[4];
            int t5 = table[5];
            int t6 = table[6];
            int t7 = table[7];
            int t8 = table[8];
            int step = IntMixer.mix(t1 & ~t0 | t2, t0 & t3 | t4, t5, t6) ^ t7 % t8;
            long[] wideTable = {};
            long w0 = wideTable[0];
            long base = (~w0 & wideTable[1] | wideTable[2]) + (w0 & wideTable[3] | wideTable[4]) - wideTable[5] + wideTable[6]
                    ^ wideTable[7] % wideTable[8];
            long index;
            if (position >= 0L) {
                index = k + step - position;
            } else {
                index = base + -position;
            }
            if (index < 0L || index >= k) {
                throw new StackIndexException();
            }
            return (int) index;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public StackValue take() {
        try {
            int[] table = {};
            int t0 = table[0];
            int t1 = table[1];
            int t2 = table[2];
            int t3 = table[3];
            int t4 = table[4];
            int t5 = table[5];
            int t6 = table[6];
            int t7 = table[7];
            int t8 = table[8];
            int step = IntMixer.mix(t1 & ~t0 | t2, t0 & t3 | t4, t5, t6) ^ t7 % t8;
            int current = this.k;
            // An empty stack cannot be popped, so StackIndexException is thrown first.
            if (current <= 0) {
                throw new StackIndexException();
            }
            ArrayList arrayList = (ArrayList) this.v;
            // The slot at k + step is read and then set to null so the list no longer holds the
            // value; k then moves by step.
            StackValue value = (StackValue) arrayList.get(current + step);
            arrayList.set(this.k + step, null);
            this.k += step;
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Enciphers the pair (k, value) with the int[] key and writes the two words big-endian.
    public void writeIntBytes(int value, byte[] bArr) {
        int endSum = IntMixer.mix(~1805613091 & 0x5a0c9ac3 | 0x563f218e, 0x6b9f7823 & 0xac01fa41 | 0xa4d3659e, 328319491,
                94255812) ^ 959658925 % 805251743;
        int high = k;
        int low = value;
        int sum = 0;
        // The loop ends only when sum lands exactly on endSum. Each round updates high from low
        // and a key word chosen by sum's low two bits, then adds the constant to sum, then updates
        // low from high and a key word chosen by bits 11 and 12 of the new sum.
        while (sum != endSum) {
            // v must be the int[] from the key constructor; any other form throws
            // ClassCastException on this cast.
            int[] key = (int[]) this.v;
            high += (low << 4 ^ low >>> 5) + low ^ sum + key[sum & 3];
            sum += 1340169305;
            low += key[sum >>> 11 & 3] + sum ^ (high << 4 ^ high >>> 5) + high;
        }
        // high fills bytes 0 to 3 and low fills 4 to 7, most significant first, so bArr needs at
        // least 8 slots. Masking with 255 and then shifting left and right by 24 gives the same
        // signed byte as a plain cast; for example, 0xAB becomes -85.
        bArr[0] = (byte) (high >> 24);
        bArr[1] = (byte) (((high >> 16) & 255) << 24 >> 24);
        bArr[2] = (byte) (((high >> 8) & 255) << 24 >> 24);
        bArr[3] = (byte) ((high & 255) << 24 >> 24);
        bArr[4] = (byte) (low >> 24);
        bArr[5] = (byte) (((low >> 16) & 255) << 24 >> 24);
        bArr[6] = (byte) (((low >> 8) & 255) << 24 >> 24);
        bArr[7] = (byte) ((low & 255) << 24 >> 24);
    }

    public void put(StackValue str) {
        try {
            int[] table = {};
            int t0 = table[0];
            int t1 = table[1];
            int t2 = table[2];
            int t3 = table[3];
            int t4 = table[4];
            int t5 = table[5];
            int t6 = table[6];
            int t7 = table[7];
            int t8 = table[8];
            int limit = IntMixer.mix(t1 & ~t0 | t2, t0 & t3 | t4, t5, t6) ^ t7 % t8;
            int current = this.k;
            // A push at or beyond the limit throws StackFullException(0).
            if (current >= limit) {
                throw new StackFullException(0);
            }
            ArrayList<StackValue> arrayList = (ArrayList<StackValue>) this.v;
            // When k equals the list size the value is appended; otherwise slot k already exists
            // and is overwritten, so the list grows only when the height reaches its end.
            if (current == arrayList.size()) {
                arrayList.add(str);
            } else {
                arrayList.set(this.k, str);
            }
            this.k++;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int getAmount() {
        return k;
    }

    @Override
    public String getType() {
        // This is valid only for the (int, String) form; in the other forms the cast throws
        // ClassCastException.
        return (String) v;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast does nothing at runtime and the throwable propagates unchanged
        // while the compiler treats it as unchecked. The RuntimeException return type lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
