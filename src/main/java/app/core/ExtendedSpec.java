/*
 * Subclass of BaseSpec with no behaviour of its own; both constructors pass their arguments
 * straight to the matching BaseSpec constructor.
 */
package app.core;

public final class ExtendedSpec extends BaseSpec {
    public ExtendedSpec(SpecOwner player, CoroutineUtils main, CoroutineUtils deserial) {
        super(player, main, deserial);
    }

    public ExtendedSpec(SpecOwner player, CoroutineUtils main, CoroutineUtils deserial, CoroutineUtils[] fixers) {
        super(player, main, deserial, fixers);
    }
}
