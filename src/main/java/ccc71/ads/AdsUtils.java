/*
 * Empty final class with no members or behavior.
 */
package ccc71.ads;

public final class AdsUtils {
}
