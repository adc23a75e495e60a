/*
 * Precomputes two byte tables at class load using bitsliced arithmetic on longs: a 256-by-256
 * product table and a 256-entry table built from repeated squaring and multiplication. Each long
 * packs eight byte lanes. Every shift in mulSlice, mulSliceWide and squareSlice is masked so that
 * no bit crosses a lane boundary, which lets one call process eight values at once. mulSliceWide
 * is built on mulSlice, and the static block uses both together with squareSlice.
 */
package app.core;

public abstract class BitsliceTables
{
    public static final byte[][] tables;
    public static final byte[] sboxTable;

    static {
        tables = new byte[256][256];
        sboxTable = new byte[256];
        // row n holds n multiplied by every byte value; row 0 stays zero
        long multiplier = 72340172838076673L;
        for (int row = 1; row <= 255; ++row) {
            // Each long covers eight consecutive table entries, and columns steps by a fixed
            // amount after each write. Because offset steps by 8, 32 writes fill one 256-entry
            // row.
            long columns = 506097522914230528L;
            for (int offset = 0; offset < 256; offset += 8) {
                ArrayFormatter.writeLong(offset, mulSliceWide(multiplier, columns), BitsliceTables.tables[row]);
                columns += 578721382704613384L;
            }
            multiplier += 72340172838076673L;
        }
        // The same column sequence is reused for the second table, with one long per eight
        // entries.
        long columns = 506097522914230528L;
        for (int offset = 0; offset < 256; offset += 8) {
            final long squareSlice = squareSlice(columns);
            final long squareSlice2 = squareSlice(squareSlice);
            final long squareSlice3 = squareSlice(squareSlice2);
            final long product = mulSliceWide(mulSliceWide(squareSlice2, squareSlice), squareSlice3);
            // A fixed chain of squarings and products is applied to every lane on its own, so each
            // output byte depends only on the matching input byte.
            ArrayFormatter.writeLong(offset, mulSliceWide(squareSlice, squareSlice(mulSliceWide(squareSlice(squareSlice(squareSlice(product))), product))), BitsliceTables.sboxTable);
            columns += 578721382704613384L;
        }
    }

    public BitsliceTables() {
    }

    /**
     * Works on 2-bit and then 4-bit groups inside each lane. It mixes the AND of both inputs with
     * shifted cross terms and adds a constant into the high half of y.
     */
    public static long mulSlice(final long x, final long y) {
        final long both = x & y;
        final long low = (x << 1 & y ^ y << 1 & x) & 0xaaaaaaaaaaaaaaaaL ^ both ^ (both & 0xaaaaaaaaaaaaaaaaL) >>> 1;
        final long lowPairs = 0x3333333333333333L & low;
        final long xHigh = (x ^ x << 2) & 0xccccccccccccccccL ^ (low & 0xccccccccccccccccL) >>> 2;
        final long yHigh = (y ^ y << 2) & 0xccccccccccccccccL ^ 0x2222222222222222L;
        final long highBoth = xHigh & yHigh;
        return (highBoth & 0xaaaaaaaaaaaaaaaaL) >>> 1 ^ (highBoth ^ (xHigh << 1 & yHigh ^ yHigh << 1 & xHigh) & 0xaaaaaaaaaaaaaaaaL) ^ lowPairs << 2
                ^ lowPairs;
    }

    /**
     * Splits each lane into nibbles. One mulSlice call gives the low part, and a second call on
     * the high nibbles, folded with that result, gives the rest. The low nibbles are then XORed
     * back in at both positions.
     */
    public static long mulSliceWide(final long x, final long y) {
        final long mulSlice = mulSlice(x, y);
        final long lowNibbles = 0xf0f0f0f0f0f0f0fL & mulSlice;
        return mulSlice((x ^ x << 4) & 0xf0f0f0f0f0f0f0f0L ^ (mulSlice & 0xf0f0f0f0f0f0f0f0L) >>> 4,
                (y ^ y << 4) & 0xf0f0f0f0f0f0f0f0L ^ 0x808080808080808L) ^ lowNibbles << 4 ^ lowNibbles;
    }

    /**
     * Uses only shifts, constant masks and XOR of x, so it is linear: squareSlice(a ^ b) equals
     * squareSlice(a) ^ squareSlice(b).
     */
    public static long squareSlice(final long x) {
        final long step1 = x ^ (x & 0xaaaaaaaaaaaaaaaaL) >>> 1;
        final long highBits = 0x8888888888888888L & step1;
        final long step2 = step1 ^ ((0x4444444444444444L & step1) << 1 ^ highBits ^ highBits >>> 1) >>> 2;
        final long topPairs = 0xc0c0c0c0c0c0c0c0L & step2;
        final long topShifted = topPairs >>> 2;
        final long step3 = (0x3030303030303030L & step2) << 2 ^ topPairs ^ topShifted;
        final long oddBits = 0xaaaaaaaaaaaaaaaaL & step3;
        return step2 ^ (oddBits >>> 1 ^ ((0x5555555555555555L & step3) << 1 ^ oddBits) ^ topShifted) >>> 4;
    }
}
