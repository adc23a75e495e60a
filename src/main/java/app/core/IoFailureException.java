/*
 * IOException subtype with no fields or constructors of its own.
 */
package app.core;

import java.io.IOException;

public final class IoFailureException extends IOException {}
