/*
 * Marker interface that adds nothing beyond the Kotlin Function interface it extends.
 */
package app.core;

public interface Disposable extends kotlin.Function
{
}
