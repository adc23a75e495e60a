/*
 * Mutable trace record for one render, with every field defaulted so that a new instance starts
 * empty; equals, hashCode and toString cover all seven fields.
 */
package dramerex;

import app.core.FileFactory;
import app.core.MapFactory;
import app.core.UiHelper;

public final class RenderTraceMeta {
    public String renderId = "";
    public int adConfigIndex = 0;
    public String renderer = "";
    public String adapterName = "";
    /**
     * May stay null; equals compares it in a null-safe way and hashCode counts null as 0.
     */
    public Boolean winningAd = null;
    public boolean isOfflineAd = false;
    public boolean isHtmlAdResponse = false;


    @Override 
    public final boolean equals(Object obj) {
        if (this == obj) return true;

        if (!(obj instanceof RenderTraceMeta)) return false;


        RenderTraceMeta other = (RenderTraceMeta) obj;

        return FileFactory.areEqual(this.renderId, other.renderId) && this.adConfigIndex == other.adConfigIndex && 
            FileFactory.areEqual(this.renderer, other.renderer) && 
            FileFactory.areEqual(this.adapterName, other.adapterName) && 
            FileFactory.areEqual(this.winningAd, other.winningAd) && this.isOfflineAd == other.isOfflineAd && 
            this.isHtmlAdResponse == other.isHtmlAdResponse;
    }


    @Override 
    public final int hashCode() {
        // renderId is dereferenced directly, so unlike winningAd it must be non-null when hashing.
        int result = this.renderId.hashCode() * 31;
        result = UiHelper.addHash(UiHelper.addHash(MapFactory.combineHash(this.adConfigIndex, result), this.renderer), this.adapterName) * 31;
        result = (result + (this.winningAd == null ? 0 : this.winningAd.hashCode())) * 31;
        // Each boolean adds 1 when true and 0 when false before the next multiplication by 31.
        result = (result + (this.isOfflineAd ? 1 : 0)) * 31;
        return result + (this.isHtmlAdResponse ? 1 : 0);
    }


    @Override 
    public final String toString() {
        String str = this.renderId;
        int i = this.adConfigIndex;
        String str2 = this.renderer;
        String str3 = this.adapterName;
        // The text includes a fixed, empty adapterVersion entry that no field backs.
        return "RenderTraceMeta(renderId=" + str + ", adConfigIndex=" + i + ", renderer=" + str2 + ", adapterName=" + str3 + ", adapterVersion=, winningAd=" + this.winningAd + ", isOfflineAd=" + this.isOfflineAd + ", isHtmlAdResponse=" + this.isHtmlAdResponse + ")";
    }
}
