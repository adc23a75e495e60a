/*
 * Static int arrays of attribute ids, named after how many ids each holds, alongside four separate
 * empty arrays. The arrays are public and mutable, so every reader shares the same instances, and
 * each keeps its entries in a fixed order.
 */
package app.core;

public abstract class StyleableIds {
    public static final int[] PAIR_ATTRS = {0x101030e, 0x7f0402a0};
    public static final int[] SIX_ATTRS = {0x10101ef, 0x10101f0, 0x10101f1, 0x7f0400d0, 0x7f0402d0, 0x7f0402d1};
    public static final int[] EMPTY_ATTRS_C = {};
    public static final int[] ONE_ATTR = {0x7f04034e};
    public static final int[] FIVE_ATTRS = {0x10100b2, 0x10101f8, 0x7f0400f5, 0x7f0400f6, 0x7f04034e};
    /**
     * Equals the first four entries of FIVE_ATTRS, whose last entry is ONE_ATTR's only id.
     */
    public static final int[] FOUR_ATTRS = {0x10100b2, 0x10101f8, 0x7f0400f5, 0x7f0400f6};
    public static final int[] EMPTY_ATTRS_G = {};
    public static final int[] FOUR_ATTRS_H = {0x10100f2, 0x1010129, 0x101012a, 0x7f040031};
    public static final int[] THREE_ATTRS = {0x10101e7, 0x7f040150, 0x7f040207};
    public static final int[] FOUR_ATTRS_J = {0x101011f, 0x1010120, 0x7f0401b4, 0x7f0401b6};
    public static final int[] SEVEN_ATTRS = {0x10100f2, 0x1010136, 0x7f04002b, 0x7f0401db, 0x7f04029c, 0x7f0402aa, 0x7f04034d};
    public static final int[] EMPTY_ATTRS_L = {};
    public static final int[] EMPTY_ATTRS_M = {};
}
