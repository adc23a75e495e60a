/*
 * Value object around a list of adapter data. applyTo writes the list to the params builder both
 * as a bundle serialized by BundleAdapter and as the raw list. Equality, hashing and toString all
 * depend only on that list.
 */
package dramerex;

import core.AdRequestParamsBuilder;
import app.core.AdSizeSignalProvider;
import app.core.BundleAdapter;
import app.core.FileFactory;

import java.util.List;

public final class RtbSignal implements AdSizeSignalProvider {
  public final List rtbAdapterDataList;

  public RtbSignal(List rtbAdapterDataList) {
    if (rtbAdapterDataList == null) {
      throw new NullPointerException("rtbAdapterDataList");
    }
    this.rtbAdapterDataList = rtbAdapterDataList;
  }

  @Override
  public void applyTo(AdRequestParamsBuilder paramsBuilder) {
    if (paramsBuilder == null) {
      throw new NullPointerException("builder");
    }
    BundleAdapter adapter = new BundleAdapter();
    List rtbAdapterDataList = this.rtbAdapterDataList;

    // A new BundleAdapter is made on each call, and the builder keeps a reference to the same list
    // object this signal holds.
    paramsBuilder.rtbAdapterBundle = adapter.serialize(rtbAdapterDataList);
    paramsBuilder.rtbAdapterDataList = rtbAdapterDataList;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof RtbSignal)) {
      return false;
    }
    RtbSignal rtbSignal = (RtbSignal) other;
    // Equality goes through FileFactory.areEqual, while hashCode uses the list's own hashCode.
    if (!FileFactory.areEqual(
        rtbAdapterDataList, rtbSignal.rtbAdapterDataList)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return rtbAdapterDataList.hashCode();
  }

  @Override
  public String toString() {
    return "RtbSignal(rtbAdapterDataList=" + rtbAdapterDataList + ")";
  }
}
