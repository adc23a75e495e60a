/*
 * Singleton no-argument function that reads AdCache.database and then returns whatever
 * CombinedCoroutineContext.create gives.
 */
package dramerex;

import app.core.CombinedCoroutineContext;
import app.core.FunctionBase;
import app.core.Initializer;
import app.core.LibraryDatabase;

public final class DefaultDependencyProvider extends FunctionBase implements Initializer {
    /**
     * INSTANCE passes an arity of 0, which is the number of arguments invoke takes.
     */
    public static final DefaultDependencyProvider INSTANCE = new DefaultDependencyProvider(0);

    public DefaultDependencyProvider(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        // Reading the field makes sure AdCache is initialized first.
        LibraryDatabase database = AdCache.database;
        return CombinedCoroutineContext.create();
    }
}
