/*
 * Handles web view message 20, which carries ad metadata. It reads the "info" string from the
 * message map and parses it into a Bundle. It stores that Bundle in the shared AdMetadataHolder,
 * then hands it to the MetadataCallback along with the caller's continuation. Input that cannot be
 * parsed is logged and dropped, and neither the holder nor the callback is touched.
 */
package dramerex;

import android.os.Bundle;

import app.core.Continuation;
import app.core.MetadataCallback;
import app.core.Unit;
import app.core.WebViewMessageHandler;

import java.util.Map;

public final class AdMetadataStep implements WebViewMessageHandler {
    public final AdMetadataHolder metadataStore;
    public final MetadataCallback listener;

    public AdMetadataStep(AdMetadataHolder adMetadataHolder, MetadataCallback metadataCallback) {
        // Fails fast with a NullPointerException if either dependency is null.
        adMetadataHolder.getClass();
        metadataCallback.getClass();
        this.metadataStore = adMetadataHolder;
        this.listener = metadataCallback;
    }

    @Override // app.core.WebViewMessageHandler
    public final Object handle(WebViewWrapper webViewWrapper, Map map, Continuation continuation) {
        String str = (String) map.get("info");
        // A missing "info" key becomes the empty string, so the parser and the log message both
        // get a non-null value.
        if (str == null) {
            str = "";
        }
        Bundle bundle = AdRequestBuilder.parseBundle(str);
        Unit unit = Unit.INSTANCE;
        // A null bundle means parsing failed: log at level 6 and return Unit without storing
        // anything or notifying the listener.
        if (bundle == null) {
            AdLogger.log(6, "Unable to parse ad metadata info: ".concat(str), null);
            return unit;
        }
        AdMetadataHolder adMetadataHolder = this.metadataStore;
        // Writes the first delegated property of the holder before the listener runs, so the
        // listener and later readers of the holder see the same Bundle.
        adMetadataHolder.adMetadataStore.setValue(adMetadataHolder, AdMetadataHolder.delegatedProperties[0], bundle);
        this.listener.onMetadata(bundle, continuation);
        return unit;
    }

    @Override // app.core.WebViewMessageHandler
    public final int getMessageId() {
        return 20;
    }
}
