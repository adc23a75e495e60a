/*
 * Holds one map field (number 1) from string keys to ResponseCacheEntry messages. A default
 * instance is built and registered when the class loads, and newBuilder and dynamicMethod work
 * from it. Readers can get the raw map through the static getter or an unmodifiable view through
 * getAdResponseListsMap. Writers go through getMutableAdResponseListsMap, which first puts a
 * mutable copy in place.
 */
package dramerex;

import app.core.AdResponseListsBuilder;
import app.core.AppUtils;

import java.util.Collections;
import java.util.Map;

public final class AdResponseListsHolder extends ProtoMessage {
  public static final int AD_RESPONSE_LISTS_FIELD_NUMBER = 1;

  private static final AdResponseListsHolder DEFAULT_INSTANCE;
  private ToggleMap adResponseLists_ = ToggleMap.EMPTY_INSTANCE;

  /**
   * Returns the stored map itself, not the unmodifiable view, so callers reach the live field
   * directly.
   */
  public static ToggleMap getAdResponseLists(AdResponseListsHolder holder) {
    return holder.adResponseLists_;
  }

  public static AdResponseListsHolder getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  static {
    AdResponseListsHolder adResponseListsHolder = new AdResponseListsHolder();
    DEFAULT_INSTANCE = adResponseListsHolder;
    ProtoMessage.registerDefaultInstance(AdResponseListsHolder.class, adResponseListsHolder);
  }

  public static AdResponseListsBuilder newBuilder() {
    return (AdResponseListsBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  public final Object dynamicMethod(int i, ProtoMessage message) {
    switch (AppUtils.methodOrdinal(i)) {
      case 2:
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"adResponseLists_", new MapEntryDefaults(FieldType.STRING, FieldType.MESSAGE, ResponseCacheEntry.getDefaultInstance())});
      case 3:
        return new AdResponseListsHolder();
      case 4:
        return new AdResponseListsBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public final Map getAdResponseListsMap() {
    return Collections.unmodifiableMap(this.adResponseLists_);
  }

  public final ToggleMap getMutableAdResponseListsMap() {
    ToggleMap current = this.adResponseLists_;
    // Copy-on-write: a map whose mutable flag is false is never handed out for writing; it is
    // replaced by its mutable copy, and later calls return that same copy.
    if (!current.mutable) {
      this.adResponseLists_ = current.mutableCopy();
    }
    return this.adResponseLists_;
  }
}
