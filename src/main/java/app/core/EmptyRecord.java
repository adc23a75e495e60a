/*
 * Subclass of BaseRecord that declares no fields or methods of its own.
 */
package app.core;

public final class EmptyRecord extends BaseRecord
{
}
