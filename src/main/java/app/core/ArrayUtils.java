/*
 * Static helpers for arrays: range copies that reject null arrays before copying, null-filtering,
 * joining, concatenation, single-element extraction, sorting, list wrapping, splitting at a
 * character, and an entry-by-entry comparison of wanted values against current ones. The class is
 * abstract and has only static members, so callers use it without making instances.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class ArrayUtils {
  /**
   * Copies endIndex - startIndex bytes from source[startIndex] to destination[destinationOffset];
   * start 2, end 5 and offset 0 copy three bytes into destination[0..2]. The getClass calls throw
   * NullPointerException for a null array before any copy. A negative span or an out-of-range
   * index makes System.arraycopy throw IndexOutOfBoundsException.
   */
  public static final void arraycopyBytes(final int destinationOffset, final int startIndex, final int endIndex, final byte[] source, final byte[] destination) {
    source.getClass();
    destination.getClass();
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
  }

  /**
   * Same span rule as arraycopyBytes, for int arrays.
   */
  public static final void arraycopyInts(final int destinationOffset, final int startIndex, final int endIndex, final int[] source, final int[] destination) {
    source.getClass();
    destination.getClass();
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
  }

  /**
   * Same span rule as arraycopyBytes; for Object arrays System.arraycopy also throws
   * ArrayStoreException when an element does not fit the destination's component type.
   */
  public static final void arraycopyObjects(final int destinationOffset, final int startIndex, final int endIndex, final Object[] source, final Object[] destination) {
    source.getClass();
    destination.getClass();
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
  }

  /**
   * Always writes at destination index 0; endIndex is used as given.
   */
  public static final void arraycopyObjectsDefault(int startIndex, final int endIndex, final int defaultMask, final Object[] source, final Object[] destination) {
    // Bit 4 of the mask selects the default start index 0.
    if ((defaultMask & 4) != 0) {
      startIndex = 0;
    }
    arraycopyObjects(0, startIndex, endIndex, source, destination);
  }

  public static final void clearRange(final Object[] array, final int fromIndex, final int toIndex) {
    array.getClass();
    // Sets entries to null from fromIndex inclusive to toIndex exclusive; a fromIndex greater than
    // toIndex throws IllegalArgumentException.
    Arrays.fill(array, fromIndex, toIndex, (Object) null);
  }

  /**
   * Returns a new list of the non-null entries in their original order; an empty or all-null array
   * gives an empty list.
   */
  public static final ArrayList nonNull(final Object[] array) {
    array.getClass();
    final ArrayList result = new ArrayList();
    for (final Object obj : array) {
      if (obj != null) {
        result.add(obj);
      }
    }
    return result;
  }

  /**
   * Puts the separator only before the second and later items, so "," with a, b, c gives "a,b,c".
   * A single item gives its own text and no items give an empty string; StringBuilder.append
   * renders a null item as "null".
   */
  public static final String join(final String separator, final Object[] items) {
    final StringBuilder sb = new StringBuilder();
    sb.append((CharSequence) "");
    int i = 0;
    for (final Object obj : items) {
      i++;
      if (i > 1) {
        sb.append((CharSequence) separator);
      }
      sb.append(obj);
    }
    sb.append((CharSequence) "");
    return sb.toString();
  }

  /**
   * Copies first into an array sized for both, then writes second after it: [1, 2] and [3] give
   * [1, 2, 3].
   */
  public static final byte[] concat(final byte[] first, final byte[] second) {
    final int length = first.length;
    final int length2 = second.length;
    final byte[] combined = Arrays.copyOf(first, length + length2);
    System.arraycopy(second, 0, combined, length, length2);
    return combined;
  }

  /**
   * Returns the only element; an empty array throws NoSuchElementException and two or more
   * elements throw IllegalArgumentException.
   */
  public static final char single(final char[] chars) {
    final int length = chars.length;
    if (length == 0) {
      throw new NoSuchElementException("Array is empty.");
    }
    if (length == 1) {
      return chars[0];
    }
    throw new IllegalArgumentException("Array has more than one element.");
  }

  /**
   * Sorts in natural order, so the elements must be mutually Comparable; arrays of length 0 or 1
   * skip sorting, which lets a lone non-Comparable element pass.
   */
  public static final void sortArray(final Object[] array) {
    array.getClass();
    if (array.length > 1) {
      Arrays.sort(array);
    }
  }

  /**
   * The type of the returned list depends on the length: empty gives the shared immutable
   * EMPTY_LIST, one element an immutable singleton list, and more a mutable ArrayList copy, so
   * only the last accepts additions.
   */
  public static final List asList(final Object[] array) {
    final int length = array.length;
    if (length != 0) {
      return length != 1 ? new ArrayList(Arrays.asList(array)) : Collections.singletonList(array[0]);
    }
    return Collections.EMPTY_LIST;
  }

  /** Splits text at every separator, keeping empty parts, also a trailing one: "a__" gives "a", "", "". */
  public static String[] split(final String text, final char separator) {
    // A text with no separator yields a one-element array holding the whole text, and empty text
    // yields one empty string.
    final ArrayList<String> parts = new ArrayList<>();
    int start = 0;
    int end;
    while ((end = text.indexOf(separator, start)) != -1) {
      parts.add(text.substring(start, end));
      start = end + 1;
    }
    parts.add(text.substring(start));
    return parts.toArray(new String[0]);
  }

    /** True when a set entry of wanted differs from current's at the same index; null entries of wanted are skipped. */
    public static boolean stringsDiffer(String[] current, String[] wanted) {
        return arraysDiffer(current, wanted);
    }

    /**
     * Same comparison as stringsDiffer, for Integer arrays.
     */
    public static boolean integersDiffer(Integer[] current, Integer[] wanted) {
        return arraysDiffer(current, wanted);
    }

    /**
     * Scans only wanted: a null wanted gives false, while a set entry against a null current, an
     * index past the end of current or an unequal value gives true. Current {"a","b"} with wanted
     * {null,"c"} returns true at index 1; wanted {"a"} returns false, and extra entries in current
     * are ignored.
     */
    private static boolean arraysDiffer(Object[] current, Object[] wanted) {
        if (wanted == null)
            return false;
        for (int i = 0; i < wanted.length; i++) {
            if (wanted[i] != null && (current == null || i >= current.length || !wanted[i].equals(current[i])))
                return true;
        }
        return false;
    }
}
