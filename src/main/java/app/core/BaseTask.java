/*
 * An abstract task that adds no members to AbstractTask, for subclasses to extend.
 */
package app.core;

public abstract class BaseTask extends AbstractTask {
}
