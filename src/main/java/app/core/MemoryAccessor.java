/*
 * Declares offset-based operations on an object's field: seal it, merge from a source, and read it
 * as a list. It also holds one shared instance of each of two implementations, created when the
 * class loads.
 */
package app.core;

import java.util.List;

public abstract class MemoryAccessor {
    public static final UnsafeMemoryAccessor unsafe;
    public static final ReflectionMemoryAccessor reflection;
	static {
		unsafe = new UnsafeMemoryAccessor();
		reflection = new ReflectionMemoryAccessor();
	}

    public abstract void seal(long offset, Object target);

    public abstract void merge(long offset, Object target, Object source);

    public abstract List listAt(long offset, Object target);
}
