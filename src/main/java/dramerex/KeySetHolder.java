/*
 * Pairs a SourceRef with a Set of keys in final fields, storing both as given with no checks.
 */
package dramerex;

import java.util.Set;

public final class KeySetHolder {

  public final Set keys;

  public final SourceRef source;

  public KeySetHolder(SourceRef source, Set keys) {
    this.keys = keys;
    this.source = source;
  }
}
