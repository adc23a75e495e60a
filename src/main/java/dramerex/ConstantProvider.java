/*
 * Holds a single value fixed at construction and exposes it through the public field value.
 */
package dramerex;

import common.ValueProvider;

public final class ConstantProvider implements ValueProvider
{
    public final Object value;

    public ConstantProvider(final Object value) {
        this.value = value;
    }
}
