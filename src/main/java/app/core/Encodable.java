/*
 * Declares one contract: produce an object's byte encoding, which may fail with IOException.
 */
package app.core;

import java.io.IOException;

public interface Encodable {
    byte[] getEncoded() throws IOException;
}
