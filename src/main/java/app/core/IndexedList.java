/*
 * A random-access List that can also return a sub-list starting at an index.
 */
package app.core;

import java.util.List;
import java.util.RandomAccess;

public interface IndexedList extends List, RandomAccess {
    IndexedList subListAt(int index);
}
