/*
 * Holds a signing key's byte fields and builds them from one of two inputs. A 32-byte seed is
 * stretched through the context's XOF into seeds, then the secret polynomial vectors s1 and s2 are
 * sampled and packed. Any other length is sliced at fixed offsets into the same fields and the
 * polynomials are unpacked. Both paths then recompute the packed public vector from the seed, s1
 * and s2, optionally check it against a supplied public key, and getEncoded writes the fields back
 * in the sliced layout.
 */
package app.core;

public final class SigningKeyParams extends AbstractKeyParams {
    /**
     * The header fields are secretSeed (32 bytes), keyPrefix (32) and hashKey (64), 128 bytes in
     * all, the layout the else branch slices and getEncoded concatenates.
     */
    public final byte[] secretSeed;
    /**
     * Holds the 32-byte input when the key was derived from a seed and is null when it was parsed;
     * variant is set from it.
     */
    public final byte[] rawSeed;
    public final byte[] keyPrefix;
    public final byte[] s1Vectors;
    public final byte[] s2Vectors;
    public final byte[] t1Vectors;
    public final byte[] publicKey;
    public final byte[] hashKey;
    public final int variant;

    /**
     * publicKey may be null to skip the consistency check; keyGenParams gives the parameter set
     * for the HashContext whose k, l and stride size every vector below.
     */
    public SigningKeyParams(KeyGenParams keyGenParams, byte[] encoding, PublicKeyParams publicKey) {
        super(keyGenParams, true);
        HashContext ctx = new HashContext(keyGenParams.paramSet, 0);
        // Exactly 32 bytes is a seed to expand; every other length is read as a full encoding.
        if (encoding.length == 32) {
            byte[] bytes = new byte[128]; // seed(32) | keyPrefix(64) | seedCopy(32)
            byte[] pubHash = new byte[64];
            byte[] seed = new byte[32];
            byte[] keyPrefix = new byte[64];
            byte[] seedCopy = new byte[32];
            PolyVector s1Vec = new PolyVector(ctx, 25);
            Poly[] s1Polys = (Poly[]) new PolyArray(ctx).polys;
            Poly[] s2Polys = (Poly[]) new PolyVector(ctx, 24).polys;
            PolyVector tVec = new PolyVector(ctx, 24);
            PolyVector t1Vec = new PolyVector(ctx, 24);

            Xof shake = (Xof) ctx.xof;
            // The XOF input is the 32 seed bytes followed by k and l as single bytes, so parameter
            // sets with different k or l expand the same seed differently.
            shake.update(encoding, 0, 32);
            shake.absorbByte((byte)ctx.k);
            shake.absorbByte((byte)ctx.l);
            shake.squeeze(bytes, 0, 128);
            // The 128 squeezed bytes split as 0-31 seed, 32-95 keyPrefix, 96-127 seedCopy, which
            // is later stored in the keyPrefix field.
            System.arraycopy(bytes, 0, seed, 0, 32);
            System.arraycopy(bytes, 32, keyPrefix, 0, 64);
            System.arraycopy(bytes, 96, seedCopy, 0, 32);
            s1Vec.setSeed(seed);
            short nonce = 0;
            for (int i = 0; i < s1Polys.length; i++) {
                s1Polys[i].sample(keyPrefix, nonce);
                nonce++;
            }
            // s2 nonces continue from ctx.l instead of restarting at 0, so with l = 4 the s2
            // polynomials draw nonces 4, 5 and up.
            nonce = (short)ctx.l;
            for (int i = 0; i < s2Polys.length; i++) {
                s2Polys[i].sample(keyPrefix, nonce);
                nonce++;
            }
            // s1 coefficients are copied into a second PolyArray so the reductions act on the copy
            // and s1Polys keep their sampled values for packing.
            PolyArray s1 = new PolyArray(ctx);
            for (int i = 0; i < s1Polys.length; i++) {
                System.arraycopy((int[]) s1Polys[i].coeffs, 0, (int[]) ((Poly[]) s1.polys)[i].coeffs, 0, 256);
            }
            s1.reduceAll();
            // Combines the seeded s1Vec with the reduced s1 copy into tVec, then runs ntt and
            // reduce and adds s2 coefficient by coefficient before toMont; the parse branch
            // repeats exactly these steps, so both paths yield the same publicKey for the same
            // secrets.
            s1Vec.mulAdd(tVec, s1);
            tVec.ntt();
            tVec.reduce();
            for (int i = 0; i < ((Poly[]) tVec.polys).length; i++) {
                final Poly t = ((Poly[]) tVec.polys)[i], t2 = s2Polys[i];
                final int[] tCoeffs = (int[]) t.coeffs, t2Coeffs = (int[]) t2.coeffs;
                for (int j = 0; j < 256; j++) {
                    tCoeffs[j] += t2Coeffs[j];
                }
            }
            tVec.toMont();
            // t1Vec gets a copy that is packed into t1Vectors below, while publicKey is packed
            // from tVec itself.
            tVec.copyTo(t1Vec);
            byte[] rhoT1 = AppPaths.packVector(tVec, ctx);
            // Seed and packed public vector are fed through the same shake instance to produce the
            // 64-byte hashKey.
            shake.update(seed, 0, 32);
            shake.update(rhoT1, 0, rhoT1.length);
            shake.squeeze(pubHash, 0, 64);
            // Each polynomial packs into ctx.stride bytes at offset i * stride, so s1 takes l *
            // stride bytes and s2 takes k * stride.
            byte[] s1Packed = new byte[ctx.l * ctx.stride];
            for (int i = 0; i < ctx.l; i++) { // pack s1
                s1Polys[i].packTo(i * ctx.stride, s1Packed);
            }
            byte[] s2Packed = new byte[ctx.k * ctx.stride];
            for (int i = 0; i < ctx.k; i++) { // pack s2
                s2Polys[i].packTo(i * ctx.stride, s2Packed);
            }
            // Each t1 polynomial takes 416 bytes: 256 coefficients in 32 groups of 8, each group 8
            // x 13 = 104 bits = 13 bytes.
            byte[] t1Packed = new byte[ctx.k * 416];
            for (int i = 0; i < ctx.k; i++) { // pack t1: eight 13-bit values (4096 - coefficient) into 13 bytes
                int[] coeffs = (int[]) ((Poly[]) t1Vec.polys)[i].coeffs;
                int offset = i * 416;
                for (int j = 0; j < 32; j++) {
                    int[] t = new int[8];
                    for (int m = 0; m < 8; m++) {
                        t[m] = 4096 - coeffs[j * 8 + m];
                    }
                    int pos = j * 13 + offset;
                    // t[0] fills byte 0 and the low 5 bits of byte 1, with t[1]'s low 3 bits above
                    // them; e.g. t[0] = 0x1ABC gives byte 0 = 0xBC and 0x1A in byte 1. The stored
                    // value 4096 - coefficient must lie in 0..8191, since the byte casts drop
                    // higher bits.
                    t1Packed[pos] = (byte) t[0];
                    t1Packed[pos + 1] = (byte) ((t[0] >> 8) | (t[1] << 5));
                    t1Packed[pos + 2] = (byte) (t[1] >> 3);
                    t1Packed[pos + 3] = (byte) ((t[1] >> 11) | (t[2] << 2));
                    t1Packed[pos + 4] = (byte) ((t[2] >> 6) | (t[3] << 7));
                    t1Packed[pos + 5] = (byte) (t[3] >> 1);
                    t1Packed[pos + 6] = (byte) ((t[3] >> 9) | (t[4] << 4));
                    t1Packed[pos + 7] = (byte) (t[4] >> 4);
                    t1Packed[pos + 8] = (byte) ((t[4] >> 12) | (t[5] << 1));
                    t1Packed[pos + 9] = (byte) ((t[5] >> 7) | (t[6] << 6));
                    t1Packed[pos + 10] = (byte) (t[6] >> 2);
                    t1Packed[pos + 11] = (byte) ((t[6] >> 10) | (t[7] << 3));
                    t1Packed[pos + 12] = (byte) (t[7] >> 5);
                }
            }
            this.secretSeed = seed;
            this.keyPrefix = seedCopy;
            this.hashKey = pubHash;
            this.s1Vectors = s1Packed;
            this.s2Vectors = s2Packed;
            this.t1Vectors = t1Packed;
            this.publicKey = rhoT1;
            this.rawSeed = encoding;
        } else {
            // Offsets: 0-32 secretSeed, 32-64 keyPrefix, 64-128 hashKey, then l * stride bytes of
            // s1, k * stride of s2 and k * 416 of t1, the same order getEncoded writes.
            this.secretSeed = Bytes2.slice(encoding, 0, 32);
            this.keyPrefix = Bytes2.slice(encoding, 32, 32 + 32);
            this.hashKey = Bytes2.slice(encoding, 32 + 32, 32 + 32 + 64);
            this.s1Vectors = Bytes2.slice(encoding, 32 + 32 + 64, 128 + (ctx.l) * ctx.stride);
            this.s2Vectors = Bytes2.slice(encoding, 128 + (ctx.l) * ctx.stride, 128 + (ctx.l + ctx.k) * ctx.stride);
            this.t1Vectors = Bytes2.slice(encoding, 128 + (ctx.l + ctx.k) * ctx.stride, 128 + (ctx.l + ctx.k) * ctx.stride + ctx.k * 416);
            PolyVector s1Vec = new PolyVector(ctx, 25);
            Poly[] s1Polys = (Poly[]) new PolyArray(ctx).polys;
            Poly[] s2Polys = (Poly[]) new PolyVector(ctx, 24).polys;
            PolyVector tVec = new PolyVector(ctx, 24);
            PolyVector t1Vec = new PolyVector(ctx, 24);
            for (int i = 0; i < ctx.l; i++) { // unpack s1 vector
                s1Polys[i].unpackFrom(i * ctx.stride, s1Vectors);
            }
            for (int i = 0; i < ctx.k; i++) { // unpack s2 vector
                s2Polys[i].unpackFrom(i * ctx.stride, s2Vectors);
            }
            for (int i = 0; i < ctx.k; i++) { // unpack t1: 13 bytes into eight 13-bit values, stored as 4096 - value
                int[] coeffs = (int[]) ((Poly[]) t1Vec.polys)[i].coeffs;
                int offset = i * 416;
                for (int j = 0; j < 32; j++) {
                    int pos = j * 13 + offset;
                    int c = j * 8;
                    int b0 = t1Vectors[pos] & 0xff;
                    int b1 = t1Vectors[pos + 1] & 0xff;
                    int b2 = t1Vectors[pos + 2] & 0xff;
                    int b3 = t1Vectors[pos + 3] & 0xff;
                    int b4 = t1Vectors[pos + 4] & 0xff;
                    int b5 = t1Vectors[pos + 5] & 0xff;
                    int b6 = t1Vectors[pos + 6] & 0xff;
                    int b7 = t1Vectors[pos + 7] & 0xff;
                    int b8 = t1Vectors[pos + 8] & 0xff;
                    int b9 = t1Vectors[pos + 9] & 0xff;
                    int b10 = t1Vectors[pos + 10] & 0xff;
                    int b11 = t1Vectors[pos + 11] & 0xff;
                    int b12 = t1Vectors[pos + 12] & 0xff;
                    // Each 0x1fff mask keeps 13 bits and undoes the packing above; subtracting
                    // from 4096 again restores the coefficient, e.g. 100 is stored as 3996 and
                    // read back as 4096 - 3996 = 100.
                    coeffs[c] = (b0 | b1 << 8) & 0x1fff;
                    coeffs[c + 1] = (b1 >> 5 | b2 << 3 | b3 << 11) & 0x1fff;
                    coeffs[c + 2] = (b3 >> 2 | b4 << 6) & 0x1fff;
                    coeffs[c + 3] = (b4 >> 7 | b5 << 1 | b6 << 9) & 0x1fff;
                    coeffs[c + 4] = (b6 >> 4 | b7 << 4 | b8 << 12) & 0x1fff;
                    coeffs[c + 5] = (b8 >> 1 | b9 << 7) & 0x1fff;
                    coeffs[c + 6] = (b9 >> 6 | b10 << 2 | b11 << 10) & 0x1fff;
                    coeffs[c + 7] = (b11 >> 3 | b12 << 5) & 0x1fff;
                    for (int m = 0; m < 8; m++) {
                        coeffs[c + m] = 4096 - coeffs[c + m];
                    }
                }
            }
            // The public vector is not part of the encoding, so it is recomputed here from
            // secretSeed, s1 and s2 with the same steps as the seed branch.
            s1Vec.setSeed(secretSeed);
            PolyArray s1 = new PolyArray(ctx);
            for (int i = 0; i < s1Polys.length; i++) {
                System.arraycopy((int[]) s1Polys[i].coeffs, 0, (int[]) ((Poly[]) s1.polys)[i].coeffs, 0, 256);
            }
            s1.reduceAll();
            s1Vec.mulAdd(tVec, s1);
            tVec.ntt();
            tVec.reduce();
            for (int i = 0; i < ((Poly[]) tVec.polys).length; i++) {
                final Poly t = ((Poly[]) tVec.polys)[i], t2 = s2Polys[i];
                final int[] tCoeffs = (int[]) t.coeffs, t2Coeffs = (int[]) t2.coeffs;
                for (int j = 0; j < 256; j++) {
                    tCoeffs[j] += t2Coeffs[j];
                }
            }
            tVec.toMont();
            tVec.copyTo(t1Vec);
            this.publicKey = AppPaths.packVector(tVec, ctx);
            this.rawSeed = null;
        }
        // Here publicKey is the constructor argument and this.publicKey the recomputed field; a
        // mismatch with a copy of its keyBytes is logged and construction ends with an exception.
        if (publicKey != null && !Bytes2.equal(this.publicKey, Bytes2.cloneBytes(publicKey.keyBytes))) {
            Log2.error("passed in public key does not match private values");
            throw null;
        }
        // variant is 0 for a seed-derived key and 2 for a parsed one.
        this.variant = rawSeed == null ? 2 : 0;
    }

    /**
     * The output is longer than 32 bytes, so passing it back to the constructor takes the slicing
     * branch and restores the same fields; rawSeed and publicKey are not included.
     */
    public final byte[] getEncoded() {
        return Bytes2.concatAll(new byte[][] {secretSeed, keyPrefix, hashKey, s1Vectors, s2Vectors, t1Vectors});
    }
}
