package app.core;

/**
 * Interface for callbacks with a specific arity.
 */
public interface ArityAware extends kotlin.Function {
    /**
     * Number of arguments this callback expects.
     */
    int getArity();
}
