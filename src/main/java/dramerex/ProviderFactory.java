/*
 * Builds a new object on every get call, choosing its class by kind and filling it with a
 * TaskHolder and a Map taken fresh from the two suppliers.
 */
package dramerex;

import app.core.MappedTaskHandler;
import app.core.MappedTaskRouter;
import app.core.Provider2;
import app.core.Provider3;
import app.core.TaskHolder;

import java.util.Map;
import java.util.Objects;

public final class ProviderFactory implements Provider3 {
    public final int kind;
    public final Provider2 taskHolderSupplier;
    public final LazyMapSnapshot mapSupplier;

    public ProviderFactory(Provider2 provider2, LazyMapSnapshot lazyMapSnapshot, int kind) {
        this.kind = kind;
        this.taskHolderSupplier = provider2;
        this.mapSupplier = lazyMapSnapshot;
    }

    @Override // app.core.Provider3
    public final Object get() {
        // Kinds 0 to 4 map to PlacementDispatcher, MapEntryDispatcher, MapEventBroadcaster,
        // MappedTaskRouter and ParamsReporter; any other value, negative included, builds a
        // MappedTaskHandler. Each branch calls both suppliers again, so two get calls with the
        // same kind yield separate objects.
        switch (this.kind) {
            case 0:
                return new PlacementDispatcher((TaskHolder) this.taskHolderSupplier.get(), (Map) this.mapSupplier.get());
            case 1:
                return new MapEntryDispatcher((TaskHolder) this.taskHolderSupplier.get(), (Map) this.mapSupplier.get());
            case 2:
                return new MapEventBroadcaster((TaskHolder) this.taskHolderSupplier.get(), (Map) this.mapSupplier.get());
            case 3:
                TaskHolder taskHolder = (TaskHolder) this.taskHolderSupplier.get();
                Map map = (Map) this.mapSupplier.get();
                // Kind 3 and the default check both values with requireNonNull, so a null from
                // either supplier throws NullPointerException here, while the other kinds pass
                // nulls on; in every kind the casts throw ClassCastException if a supplier yields
                // another type.
                return new MappedTaskRouter(Objects.requireNonNull(taskHolder), Objects.requireNonNull(map));
            case 4:
                return new ParamsReporter((TaskHolder) this.taskHolderSupplier.get(), (Map) this.mapSupplier.get());
            default:
                TaskHolder taskHolder2 = (TaskHolder) this.taskHolderSupplier.get();
                Map map2 = (Map) this.mapSupplier.get();
                return new MappedTaskHandler(Objects.requireNonNull(taskHolder2), Objects.requireNonNull(map2));
        }
    }
}
