/*
 * Wraps an RtbAdapter for the generic AdapterWrapper base and keeps a typed reference to it in
 * adapter.
 */
package dramerex;

import core.RtbComponent;

import com.google.android.gms.ads.mediation.rtb.RtbAdapter;

public final class RtbAdapterWrapper extends AdapterWrapper implements RtbComponent {
    public final RtbAdapter adapter;

    public RtbAdapterWrapper(RtbAdapter rtbAdapter) {
        super(rtbAdapter);
        this.adapter = rtbAdapter;
    }
}
