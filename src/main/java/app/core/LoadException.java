/*
 * Checked exception that adds no fields or messages of its own.
 */
package app.core;

public final class LoadException extends Exception {
}
