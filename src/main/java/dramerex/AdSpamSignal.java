/*
 * Adapts a single query-signal string into the ad-size signal pipeline: applyTo copies it into a
 * SignalBundle's adSpamQuerySignal field, and two instances are equal exactly when their strings
 * are equal.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.MapBuilder;
import app.core.SignalBundle;

public final class AdSpamSignal implements AdSizeSignalProvider {
	public final String querySignal;

	public AdSpamSignal(String querySignal) {
		this.querySignal = querySignal;
	}

	@Override // app.core.AdSizeSignalProvider
	public final void applyTo(SignalBundle builder) {
		// Rejects a null bundle with a NullPointerException before any field is written.
		builder.getClass();
		builder.adSpamQuerySignal = this.querySignal;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof AdSpamSignal)) {
			return false;
		} else {
			AdSpamSignal that = (AdSpamSignal)other;
			// querySignal must be non-null here and in hashCode, or these calls throw.
			return this.querySignal.equals(that.querySignal);
		}
	}

	@Override
	public final int hashCode() {
		return this.querySignal.hashCode();
	}

	@Override
	public final String toString() {
		return MapBuilder.concat("AdSpamSignal(querySignal=", this.querySignal, ")");
	}
}
