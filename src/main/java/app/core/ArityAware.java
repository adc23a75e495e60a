package app.core;

/**
 * Interface for callbacks with a specific arity.
 */
public interface ArityAware extends TwoArgInvoker {
    /**
     * Number of arguments this callback expects.
     */
    int getArity();
}
