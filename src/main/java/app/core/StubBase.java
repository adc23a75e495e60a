/*
 * Final, empty subclass of BaseStub with no members of its own.
 */
package app.core;

public final class StubBase extends BaseStub
{
}
