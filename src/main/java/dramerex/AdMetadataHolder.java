/*
 * Keeps ad metadata in a DynamicValueHolder built from two null arguments; delegatedProperties
 * describes its getter, which returns an android.os.Bundle.
 */
package dramerex;

import app.core.sp0;
import app.core.xp3;

public final class AdMetadataHolder {

    public static final sp0[] delegatedProperties = {xp3.a(AdMetadataHolder.class, "adMetadata", "getAdMetadata()Landroid/os/Bundle;")};

    public final DynamicValueHolder adMetadataStore = new DynamicValueHolder((Object) null, (Object) null);
}
