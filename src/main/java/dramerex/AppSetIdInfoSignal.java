/*
 * Request signal that copies an app set id and its scope into the target info of a RequestBuilder.
 * Equality and hashing follow the wrapped AppSetIdInfo, so two signals over equal infos compare
 * equal.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import core.AppSetIdInfo;
import app.core.FileFactory;
import core.RequestBuilder;
import core.TargetInfo;

public final class AppSetIdInfoSignal implements AdSizeSignalProvider {
    public final AppSetIdInfo appSetIdInfo;

    public AppSetIdInfoSignal(AppSetIdInfo appSetIdInfo) {
        this.appSetIdInfo = appSetIdInfo;
    }

    @Override
    public final void apply(RequestBuilder requestBuilder) {
        // Throws NullPointerException for a null builder, even when there is no info to copy.
        requestBuilder.getClass();
        AppSetIdInfo info = this.appSetIdInfo;
        // With no info, the builder is left untouched; its fields are not cleared.
        if (info != null) {
            TargetInfo targetInfo = requestBuilder.targetInfo;
            targetInfo.appSetId = info.id;
            targetInfo.appSetIdScope = info.scope;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppSetIdInfoSignal)) {
            return false;
        }
        AppSetIdInfoSignal appSetIdInfoSignal = (AppSetIdInfoSignal) obj;
        return FileFactory.areEqual(this.appSetIdInfo, appSetIdInfoSignal.appSetIdInfo);
    }

    @Override
    public final int hashCode() {
        AppSetIdInfo info = this.appSetIdInfo;
        // A null info hashes to 0.
        return info == null ? 0 : info.hashCode();
    }

    @Override
    public final String toString() {
        return "AppSetIdInfoSignal(appSetIdInfo=" + this.appSetIdInfo + ")";
    }
}
