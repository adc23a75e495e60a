/*
 * Abstract base whose constructor always passes zero to BaseDefaults; DEFAULT_VALUE is zero as
 * well.
 */
package app.core;

public abstract class AbstractDefaultsBase extends BaseDefaults implements DefaultsContract {

    public static final int DEFAULT_VALUE = 0;

    protected AbstractDefaultsBase() {
        super(0);
    }
}
