/*
 * Gives out a set of int arrays made by SetFactory.
 */
package app.core;

import java.util.Set;

public abstract class IntArraySets {
  public static Set<int[]> getIntArraySet() {
    return SetFactory.newIntArraySet();
  }
}
