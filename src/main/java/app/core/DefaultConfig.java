/*
 * Holds identifier constants, each set either by a static helper or straight from Identifiers.
 */
package app.core;

public interface DefaultConfig {

    /**
     * Interface fields are implicitly public static final and are set in textual order when the
     * interface is first initialized, so initDefault runs before primaryU is read, and
     * initTertiary and initRemaining run after it, in that order.
     */
    Identifier defaultU = initDefault();

    // Builds the identifier branches for their side effects before handing out the shared base.
    static Identifier initDefault() {
        Identifier first = new Identifier("");
        first.branch("1");
        first.branch("2");
        first.branch("3");
        first.branch("4");
        first.branch("5");
        Identifier second = new Identifier("");
        second.branch("1");
        second.branch("2");
        second.branch("3");
        second.branch("4");
        second.branch("5");
        new Identifier("");
        new Identifier("");
        new Identifier("");
        new Identifier("");
        new Identifier("");
        return Identifiers.BASE;
    }

    Identifier primaryU = Identifiers.PRIMARY;
    Identifier secondaryU = Identifiers.SECONDARY;

    Identifier tertiaryU = initTertiary();

    static Identifier initTertiary() {
        Identifier base1 = Identifiers.BASE;
        Identifier base2 = Identifiers.BASE;
        Identifier base3 = Identifiers.BASE;
        Identifier base4 = Identifiers.BASE;
        return Identifiers.TERTIARY;
    }

    /**
     * This is true as soon as the interface is initialized, because initRemaining returns true
     * after its constructions.
     */
    boolean initialized = initRemaining();

    static boolean initRemaining() {
        Identifier base5 = Identifiers.BASE;
        Identifier base6 = Identifiers.BASE;
        Identifier base7 = Identifiers.BASE;
        Identifier base8 = Identifiers.BASE;
        new Identifier("");
        new Identifier("");
        new Identifier("");
        new Identifier("");
        new Identifier("");
        new Identifier("");
        new Identifier("");
        new Identifier("");
        new Identifier("");
        new Identifier("");
        return true;
    }
}
