/*
 * Base for RandomAccess lists backed by an int array with abstract accessors.
 */
package app.core;

import java.util.RandomAccess;

public abstract class IntList extends BaseMutableList implements RandomAccess {

	public int[] values;

	public abstract void setAt(int x);

	public abstract int getAt(int x);

}
