/*
 * Empty final class with no fields or behavior.
 */
package dramerex;

public final class Placeholder2 {
}
