/*
 * Carries one snapshot of ad format and screen measurements and copies it into a SignalsBuilder
 * through applyTo. The object is immutable once built. applyTo writes plain values over the
 * builder's fields and appends to its supported-size list, and it leaves the safe-area and
 * corner-radius fields untouched when their source is missing. equals, hashCode and toString give
 * it value semantics over all fourteen fields, so two signals built from the same inputs compare
 * equal and hash alike.
 */
package dramerex;

import android.graphics.Insets;
import android.os.Build;

import app.core.AdSizeSignalProvider;
import app.core.DispatchOnlyTag;
import app.core.MapFactory;
import app.core.SignalsBuilder;

import java.util.ArrayList;

/**
 * 信号实体: 广告尺寸信息
 */
public final class AdSizeSignal implements AdSizeSignalProvider {
	public final String formatString;
	public final float screenDensity;
	public final int screenWidth;
	public final int screenHeight;
	public final int screenWidthDip;
	public final int screenHeightDip;
	public final Insets safeAreaMarginsDip;
	public final String responsiveAutoFormat;
	public final Boolean isInlineAdaptive;
	public final String fluidType;
	public final String multipleAdSizeString;
	/**
	 * Kept as given; applyTo copies its elements rather than the list itself, and equals and
	 * hashCode use the list's own equality, so element order and duplicates matter.
	 */
	public final ArrayList supportedAdSizes;
	public final RoundedCornerRadii roundedCornerRadii;
	public final boolean isGreaterThanMaxAllowedBannerSize;

	public AdSizeSignal(String formatString, float screenDensity, int screenWidth, int screenHeight, int screenWidthDip, int screenHeightDip, Insets safeAreaMarginsDip, String responsiveAutoFormat, Boolean isInlineAdaptive, String fluidType, String multipleAdSizeString, ArrayList supportedAdSizes, RoundedCornerRadii roundedCornerRadii, boolean isGreaterThanMaxAllowedBannerSize) {
		this.formatString = formatString;
		this.screenDensity = screenDensity;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.screenWidthDip = screenWidthDip;
		this.screenHeightDip = screenHeightDip;
		this.safeAreaMarginsDip = safeAreaMarginsDip;
		this.responsiveAutoFormat = responsiveAutoFormat;
		this.isInlineAdaptive = isInlineAdaptive;
		this.fluidType = fluidType;
		this.multipleAdSizeString = multipleAdSizeString;
		this.supportedAdSizes = supportedAdSizes;
		this.roundedCornerRadii = roundedCornerRadii;
		this.isGreaterThanMaxAllowedBannerSize = isGreaterThanMaxAllowedBannerSize;
	}

	@Override // AdSizeSignalProvider
	public final void applyTo(SignalsBuilder builder) {
		// Fails with NullPointerException on a null builder before any field is written.
		builder.getClass();
		builder.formatString = this.formatString;
		builder.screenDensity = this.screenDensity;
		builder.screenHeight = this.screenHeight;
		builder.screenWidth = this.screenWidth;
		builder.screenHeightDip = this.screenHeightDip;
		builder.screenWidthDip = this.screenWidthDip;
		// Insets are copied only on API level 30 or higher and only when present; otherwise the
		// builder's four safe-area fields keep whatever they already held.
		if (Build.VERSION.SDK_INT >= 30 && this.safeAreaMarginsDip != null) {
			builder.safeAreaLeft = this.safeAreaMarginsDip.left;
			builder.safeAreaTop = this.safeAreaMarginsDip.top;
			builder.safeAreaRight = this.safeAreaMarginsDip.right;
			builder.safeAreaBottom = this.safeAreaMarginsDip.bottom;
		}
		builder.responsiveAutoFormat = this.responsiveAutoFormat;
		builder.isInlineAdaptive = this.isInlineAdaptive;
		builder.fluidType = this.fluidType;
		builder.multipleAdSizeString = this.multipleAdSizeString;
		// addAll appends, so applying the same signal twice to one builder lists every size twice;
		// a null supportedAdSizes throws here after the earlier fields are already written.
		builder.supportedAdSizes.addAll(this.supportedAdSizes);
		RoundedCornerRadii roundedCornerRadii = this.roundedCornerRadii;
		// With no radii the builder's four radius fields are left as they were, not reset.
		if (roundedCornerRadii != null) {
			builder.topLeftRadius = roundedCornerRadii.topLeftRadius;
			builder.topRightRadius = roundedCornerRadii.topRightRadius;
			builder.bottomLeftRadius = roundedCornerRadii.bottomLeftRadius;
			builder.bottomRightRadius = roundedCornerRadii.bottomRightRadius;
		}
		builder.isGreaterThanMaxAllowedBannerSize = this.isGreaterThanMaxAllowedBannerSize;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AdSizeSignal other)) {
			return false;
		}
		// formatString and supportedAdSizes are dereferenced directly, so null there throws; the
		// nullable fields go through DispatchOnlyTag.areEqual. Float.compare treats NaN as equal
		// to NaN and 0.0 as different from -0.0, which matches Float.hashCode.
		return this.formatString.equals(other.formatString) && Float.compare(this.screenDensity, other.screenDensity) == 0 && this.screenWidth == other.screenWidth && this.screenHeight == other.screenHeight && this.screenWidthDip == other.screenWidthDip && this.screenHeightDip == other.screenHeightDip && DispatchOnlyTag.areEqual(this.safeAreaMarginsDip, other.safeAreaMarginsDip) && DispatchOnlyTag.areEqual(this.responsiveAutoFormat, other.responsiveAutoFormat) && DispatchOnlyTag.areEqual(this.isInlineAdaptive, other.isInlineAdaptive) && DispatchOnlyTag.areEqual(this.fluidType, other.fluidType) && DispatchOnlyTag.areEqual(this.multipleAdSizeString, other.multipleAdSizeString) && this.supportedAdSizes.equals(other.supportedAdSizes) && DispatchOnlyTag.areEqual(this.roundedCornerRadii, other.roundedCornerRadii) && this.isGreaterThanMaxAllowedBannerSize == other.isGreaterThanMaxAllowedBannerSize;
	}

	@Override
	public final int hashCode() {
		// Folds each field into a running value multiplied by 31, in the same field order as
		// equals; for example, a formatString hash of 1 and a density hash of 2 give (2 + 1 * 31)
		// * 31 = 1023 before the sizes are mixed in.
		int hashCode = (Float.hashCode(this.screenDensity) + (this.formatString.hashCode() * 31)) * 31;
		// The four int sizes are folded by nested MapFactory.mix calls, innermost first: width,
		// then height, then the two dip values.
		int hashCodeA = MapFactory.mix(this.screenHeightDip, MapFactory.mix(this.screenWidthDip, MapFactory.mix(this.screenHeight, MapFactory.mix(this.screenWidth, hashCode))));
		Insets insets = this.safeAreaMarginsDip;
		int iHashCode = (hashCodeA + (insets == null ? 0 : insets.hashCode())) * 31;
		String str = this.responsiveAutoFormat;
		int iHashCode2 = (iHashCode + (str == null ? 0 : str.hashCode())) * 31;
		Boolean bool = this.isInlineAdaptive;
		int iHashCode3 = (iHashCode2 + (bool == null ? 0 : bool.hashCode())) * 31;
		String str2 = this.fluidType;
		int iHashCode4 = (iHashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
		String str3 = this.multipleAdSizeString;
		int iHashCode5 = (iHashCode4 + (str3 == null ? 0 : str3.hashCode())) * 31;
		int iHashCode6 = (this.supportedAdSizes.hashCode() + iHashCode5) * 31;
		RoundedCornerRadii roundedCornerRadii = this.roundedCornerRadii;
		int iHashCode7 = (iHashCode6 + (roundedCornerRadii == null ? 0 : roundedCornerRadii.hashCode())) * 31;
		// The flag adds 1 or 0 and the sum is multiplied by 961, which is 31 * 31; with iHashCode7
		// at 0 and the flag true this returns 961. Overflow simply wraps.
		return (iHashCode7 + (this.isGreaterThanMaxAllowedBannerSize ? 1 : 0)) * 961;
	}

	@Override
	public final String toString() {
		Insets insets = this.safeAreaMarginsDip;
		// The trailing maxSlotWidth=null, maxSlotHeight=null is fixed text; this class has no
		// fields of those names.
		return "AdSizeSignal(formatString=" + this.formatString + ", screenDensity=" + this.screenDensity + ", screenWidth=" + this.screenWidth + ", screenHeight="
				+ this.screenHeight + ", screenWidthDip=" + this.screenWidthDip + ", screenHeightDip=" + this.screenHeightDip + ", safeAreaMarginsDip=" + insets
				+ ", responsiveAutoFormat=" + this.responsiveAutoFormat + ", isInlineAdaptive=" + this.isInlineAdaptive + ", fluidType=" + this.fluidType
				+ ", multipleAdSizeString=" + this.multipleAdSizeString + ", supportedAdSizes=" + this.supportedAdSizes + ", roundedCornerRadii=" + this.roundedCornerRadii
				+ ", isGreaterThanMaxAllowedBannerSize=" + this.isGreaterThanMaxAllowedBannerSize + ", maxSlotWidth=null, maxSlotHeight=null)";
	}
}
