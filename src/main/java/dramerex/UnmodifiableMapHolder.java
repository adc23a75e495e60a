/*
 * Base for providers backed by a fixed map. The given LinkedHashMap is exposed through a read-only
 * view that keeps its insertion order and still reflects later changes made through the original
 * map.
 */
package dramerex;

import app.core.Provider3;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class UnmodifiableMapHolder implements Provider3 {
   public final Map map;

   public UnmodifiableMapHolder(LinkedHashMap map) {
      this.map = Collections.unmodifiableMap(map);
   }
}
