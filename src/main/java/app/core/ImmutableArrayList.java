/*
 * Abstract random-access list base that passes false to its parent constructor.
 */
package app.core;

import java.util.RandomAccess;

public abstract class ImmutableArrayList extends FixedListBase implements RandomAccess {
  
  protected ImmutableArrayList() {
    super(false);
  }
}
