/*
 * Java binding to a native SPAKE2 library, which is loaded when the class initialises. Native
 * calls create a context from a mode, password and identity, then generate and process messages
 * through that context's handle.
 */
package io.github.beltetia.crypto.spake2;

import androidx.annotation.Nullable;

import javax.security.auth.Destroyable;

public class Spake2Context implements Destroyable {
    private static final String SPAKE2_LIBRARY = "spake2";

    static {
        System.loadLibrary(SPAKE2_LIBRARY);
    }

    /**
     * The native context is referred to by a long handle, which every other native method takes as
     * its first argument.
     */
    private static native long allocNewContext(int mode, byte[] password, byte[] identity);
    private static native void destroy(long context);
    @Nullable
    private static native byte[] generateMessage(long context, byte[] identityThis);
    @Nullable
    private static native byte[] processMessage(long context, byte[] remoteMessage);

    @Override
    public final void destroy() {
        destroy(0L);
    }

    @Override
    public final boolean isDestroyed() {
        return true;
    }
}
