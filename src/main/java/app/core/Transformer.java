/*
 * Turns a ResumeCallback into a result object through one method.
 */
package app.core;

public interface Transformer {

    Object transform(ResumeCallback callback);
}
