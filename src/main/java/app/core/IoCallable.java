/*
 * Callback that returns one value from work that may throw IOException.
 */
package app.core;

import java.io.IOException;

public interface IoCallable {
  Object run() throws IOException;
}
