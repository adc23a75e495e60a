/*
 * An immutable value type that records where a web view sat: its layout parameters, its child
 * index, its parent group and the context it was created with. equals, hashCode and toString all
 * use these four fields.
 */
package dramerex;

import android.content.Context;
import android.view.ViewGroup;

import core.HashUtils;

public final class WebViewParentLayoutInfo {
    public final Context originalContext;
    public final ViewGroup parent;
    public final int index;
    public final ViewGroup.LayoutParams layoutParams;

    /**
     * Nothing is null-checked here. equals and hashCode call methods on layoutParams, parent and
     * originalContext, so a null in any of them throws there.
     */
    public WebViewParentLayoutInfo(ViewGroup.LayoutParams layoutParams, int index, ViewGroup parent, Context context) {
        this.layoutParams = layoutParams;
        this.index = index;
        this.parent = parent;
        this.originalContext = context;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebViewParentLayoutInfo)) {
            return false;
        }
        WebViewParentLayoutInfo webViewParentLayoutInfo = (WebViewParentLayoutInfo) obj;
        // The object fields are compared with equals and the index with ==, so two records match
        // only if all four fields agree.
        return this.layoutParams.equals(webViewParentLayoutInfo.layoutParams) && this.index == webViewParentLayoutInfo.index && this.parent.equals(webViewParentLayoutInfo.parent) && this.originalContext.equals(webViewParentLayoutInfo.originalContext);
    }

    @Override
    public final int hashCode() {
        // The layout-params hash is scaled by 31 and combined with the index. The parent's hash is
        // then added, the sum multiplied by 31, and the context's hash added last.
        int hashCode = this.layoutParams.hashCode() * 31;
        int combined = HashUtils.combine(this.index, hashCode);
        return ((this.parent.hashCode() + combined) * 31) + this.originalContext.hashCode();
    }

    @Override
    public final String toString() {
        return "WebViewParentLayoutInfo(layoutParams=" + this.layoutParams + ", index=" + this.index + ", parent=" + this.parent + ", originalContext=" + this.originalContext + ')';
    }
}
