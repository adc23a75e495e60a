/*
 * Provider whose get builds a new wrapper around the map from a LazyMapSnapshot on every call. id
 * selects the wrapper type and, for IndexedMapHandler, the index passed to it. The snapshot is
 * read on each call, not cached here.
 */
package dramerex;

import core.AdSignalsListenerMap;
import core.MapHandlerRegistry;
import core.MapRouter;
import app.core.NativeAdResult;
import app.core.Provider3;

import java.util.Map;
import java.util.Objects;

/** Provider of map-backed bindings, chosen by {@code id}. */
public final class MapSwitchProvider implements Provider3 {
  public final int id;
  public final LazyMapSnapshot source;

  /**
   * id is not range-checked; any value outside 0 to 18 takes the default branch and yields a
   * NativeAdResult.
   */
  public MapSwitchProvider(LazyMapSnapshot source, int id) {
    this.id = id;
    this.source = source;
  }

  @Override
  public Object get() {
    switch (id) {
      case 0:
        // Cases 0 and 8 pass the map as is. Every other case runs it through
        // Objects.requireNonNull, so a null map throws NullPointerException there.
        return new SignalDispatcher((Map) source.get());
      case 1:
        // The IndexedMapHandler index differs from the case number. For example, id 1 yields index
        // 8 and id 7 yields index 0.
        return new IndexedMapHandler(8, Objects.requireNonNull((Map) source.get()));
      case 2:
        return new IndexedMapHandler(9, Objects.requireNonNull((Map) source.get()));
      case 3:
        return new MapHandlerRegistry(Objects.requireNonNull((Map) source.get()));
      case 4:
        return new IndexedMapHandler(2, Objects.requireNonNull((Map) source.get()));
      case 5:
        // Cases 5, 11, 14, 16, 17 and the default all build a NativeAdResult around the same map.
        return new NativeAdResult(Objects.requireNonNull((Map) source.get()));
      case 6:
        Map compAdSignalsListenerMap = ((Map) source.get());
        return new AdSignalsListenerMap(Objects.requireNonNull(compAdSignalsListenerMap));
      case 7:
        return new IndexedMapHandler(0, Objects.requireNonNull((Map) source.get()));
      case 8:
        return new MapBackedLookup((Map) source.get());
      case 9:
        return new IndexedMapHandler(1, Objects.requireNonNull((Map) source.get()));
      case 10:
        return new IndexedMapHandler(4, Objects.requireNonNull((Map) source.get()));
      case 11:
        return new NativeAdResult(Objects.requireNonNull((Map) source.get()));
      case 12:
        return new IndexedMapHandler(7, Objects.requireNonNull((Map) source.get()));
      case 13:
        return new IndexedMapHandler(3, Objects.requireNonNull((Map) source.get()));
      case 14:
        return new NativeAdResult(Objects.requireNonNull((Map) source.get()));
      case 15:
        return new MapRouter(Objects.requireNonNull((Map) source.get()));
      case 16:
        return new NativeAdResult(Objects.requireNonNull((Map) source.get()));
      case 17:
        return new NativeAdResult(Objects.requireNonNull((Map) source.get()));
      case 18:
        return new IndexedMapHandler(5, Objects.requireNonNull((Map) source.get()));
      default:
        return new NativeAdResult(Objects.requireNonNull((Map) source.get()));
    }
  }
}
