/*
 * Four named constants, MAYO_1, MAYO_2, MAYO_3 and MAYO_5, each storing its own name. Equality is
 * by identity because equals is not overridden.
 */
package app.core;

public final class MayoVariant {
    public static final MayoVariant MAYO_1 = new MayoVariant("MAYO_1");
    public static final MayoVariant MAYO_2 = new MayoVariant("MAYO_2");
    public static final MayoVariant MAYO_3 = new MayoVariant("MAYO_3");
    public static final MayoVariant MAYO_5 = new MayoVariant("MAYO_5");
    public final String name;

    public MayoVariant(String name) {
        this.name = name;
    }
}
