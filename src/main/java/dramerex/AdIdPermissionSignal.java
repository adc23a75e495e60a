/*
 * Wraps one boolean as an ad-request signal. apply writes it into a SignalBuilder as "1" or "0".
 * Equality, hashing and text all derive from that single field, so two signals with the same
 * status compare equal and hash alike.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import core.SignalBuilder;

// Ad-request signal carrying the ad id permission status.
public final class AdIdPermissionSignal implements AdSizeSignalProvider {
  public final boolean adIdPermissionStatus;

  public AdIdPermissionSignal(boolean adIdPermissionStatus) {
    this.adIdPermissionStatus = adIdPermissionStatus;
  }

  // Writes the status into the builder as "1" or "0".
  @Override
  public final void apply(SignalBuilder consumer) {
    consumer.value = this.adIdPermissionStatus ? "1" : "0";
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if ((other instanceof AdIdPermissionSignal) == false) {
      return false;
    }
    AdIdPermissionSignal that = ((AdIdPermissionSignal) other);

    return this.adIdPermissionStatus == that.adIdPermissionStatus;
  }

  @Override
  public final int hashCode() {
    // Keeps the hash in step with equals: true hashes to 1 and false to 0.
    return this.adIdPermissionStatus ? 1 : 0;
  }

  @Override
  public final String toString() {
    return "AdIdPermissionSignal(adIdPermissionStatus=" + this.adIdPermissionStatus + ")";
  }
}
