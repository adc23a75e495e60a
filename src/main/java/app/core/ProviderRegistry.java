/*
 * Builds the providers collection once, at class load, from a fixed array holding a single
 * DefaultServiceProvider, mapped through IteratorMapper and collected into a list. Any failure
 * while creating the provider surfaces as ServiceConfigurationError.
 */
package app.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class ProviderRegistry {

    public static final Collection providers;

    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new ServiceProvider[]{new DefaultServiceProvider()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        iterator.getClass();
        IteratorMapper mapper = new IteratorMapper(2, iterator);

        providers = (Collection) Functional.toList(new LazyIterable(mapper));
    }

}
