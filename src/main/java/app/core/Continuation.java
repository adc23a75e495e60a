/*
 * Callback interface that exposes a coroutine context and a resumeWith method receiving the result
 * as a plain Object.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
