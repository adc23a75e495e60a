package app.core;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
