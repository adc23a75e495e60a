/*
 * Adds the held ContextHolder to ad requests by writing it into the request's ecoData field;
 * equality compares holders with FileFactory.equal, hashing uses the holder's value field, and
 * toString prints the holder.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.ContextHolder;
import app.core.FileFactory;
import app.core.RequestBuilder;

public final class EcoDataSignal implements AdSizeSignalProvider {

    public final ContextHolder contextHolder;

    public EcoDataSignal(final ContextHolder contextHolder) {
        // getClass() throws NullPointerException on a null argument, so a null holder is rejected
        // before it is stored; apply checks the request the same way.
        contextHolder.getClass();
        this.contextHolder = contextHolder;
    }

    @Override
    public final void apply(final RequestBuilder request) {
        request.getClass();
        request.ecoData = contextHolder;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EcoDataSignal)) {
            return false;
        }
        final EcoDataSignal other = (EcoDataSignal) obj;
        if (!FileFactory.equal(contextHolder, other.contextHolder)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return contextHolder.value.hashCode();
    }

    @Override
    public final String toString() {
        return "CsrbEcoDataSignal(consentStateJson=" + contextHolder + ")";
    }
}
