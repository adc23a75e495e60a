/*
 * Holds one immutable set of test options for an ad load: unit id, format, request, size, native
 * and video options, display settings and a width limit. The constructor checks only that adSize
 * and imageScaleType are present and stores everything as given. equals, hashCode and toString
 * cover all fifteen fields, giving the object value semantics so equal configurations match and
 * hash alike.
 */
package dramerex;

import android.widget.ImageView;

import app.core.AdChoicesPosition;
import app.core.AdRequestHolder;
import app.core.AdSizeHolder;
import app.core.DispatchOnlyTag;
import app.core.HashCombiner;
import app.core.MediaAspectRatio;
import app.core.ServerSideVerificationOptions;
import app.core.StringBuilders;
import app.core.VideoOptions;

import java.util.List;

public final class OutOfContextTestingConfiguration {
	public final String adUnitId;
	public final AdFormat2 format;
	public final AdChoicesPosition adChoicesPosition;
	public final AdRequestHolder adRequest;
	public final AdSizeHolder adSize;
	public final boolean customMuteThisAd;
	/**
	 * Stored as given, not copied, so later changes to the caller's list show through equals and
	 * hashCode.
	 */
	public final List customNativeTemplates;
	public final boolean isImageLoadingDisabled;
	public final MediaAspectRatio mediaAspectRatio;
	public final ServerSideVerificationOptions serverSideVerificationOptions;
	public final VideoOptions videoOptions;
	public final String bannerPosition;
	public final boolean isImmersiveMode;
	public final ImageView.ScaleType imageScaleType;
	public final int widthConstraint;

	public OutOfContextTestingConfiguration(String adUnitId, AdFormat2 format, AdChoicesPosition adChoicesPosition, AdRequestHolder adRequest, AdSizeHolder adSize, boolean customMuteThisAd, List customNativeTemplates, boolean isImageLoadingDisabled, MediaAspectRatio mediaAspectRatio, ServerSideVerificationOptions serverSideVerificationOptions, VideoOptions videoOptions, String bannerPosition, boolean isImmersiveMode, ImageView.ScaleType imageScaleType, int widthConstraint) {
		// Only these two are null-checked; adUnitId, format, adChoicesPosition, mediaAspectRatio
		// and bannerPosition are not, yet equals or hashCode call methods on them, so a null there
		// throws only when the object is compared or hashed.
		adSize.getClass();
		imageScaleType.getClass();
		this.adUnitId = adUnitId;
		this.format = format;
		this.adChoicesPosition = adChoicesPosition;
		this.adRequest = adRequest;
		this.adSize = adSize;
		this.customMuteThisAd = customMuteThisAd;
		this.customNativeTemplates = customNativeTemplates;
		this.isImageLoadingDisabled = isImageLoadingDisabled;
		this.mediaAspectRatio = mediaAspectRatio;
		this.serverSideVerificationOptions = serverSideVerificationOptions;
		this.videoOptions = videoOptions;
		this.bannerPosition = bannerPosition;
		this.isImmersiveMode = isImmersiveMode;
		this.imageScaleType = imageScaleType;
		this.widthConstraint = widthConstraint;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof OutOfContextTestingConfiguration other)) {
			return false;
		}
		// format, adChoicesPosition, mediaAspectRatio and imageScaleType are compared by
		// reference; the remaining objects use equals or DispatchOnlyTag.areEqual and the
		// primitives use ==.
		return this.adUnitId.equals(other.adUnitId) && this.format == other.format && this.adChoicesPosition == other.adChoicesPosition && DispatchOnlyTag.areEqual(this.adRequest, other.adRequest) && DispatchOnlyTag.areEqual(this.adSize, other.adSize) && this.customMuteThisAd == other.customMuteThisAd && DispatchOnlyTag.areEqual(this.customNativeTemplates, other.customNativeTemplates) && this.isImageLoadingDisabled == other.isImageLoadingDisabled && this.mediaAspectRatio == other.mediaAspectRatio && DispatchOnlyTag.areEqual(this.serverSideVerificationOptions, other.serverSideVerificationOptions) && DispatchOnlyTag.areEqual(this.videoOptions, other.videoOptions) && this.bannerPosition.equals(other.bannerPosition) && this.isImmersiveMode == other.isImmersiveMode && this.imageScaleType == other.imageScaleType && this.widthConstraint == other.widthConstraint;
	}

	@Override
	public final int hashCode() {
		// Folds fields in equals order, each step adding a field hash and multiplying by 31, with
		// a null optional field adding 0; an adUnitId hash of 1 and a format hash of 2 give (2 + 1
		// * 31) * 31 = 1023 at this first step.
		int hashCode = (this.format.hashCode() + (this.adUnitId.hashCode() * 31)) * 31;
		int hashCode2 = (this.adChoicesPosition.hashCode() + hashCode) * 31;
		AdRequestHolder adRequest = this.adRequest;
		int hashCode3 = (hashCode2 + (adRequest == null ? 0 : adRequest.hashCode())) * 31;
		int hashCode4 = (this.adSize.hashCode() + hashCode3) * 31;
		int hashCode5 = (hashCode4 + (this.customMuteThisAd ? 1 : 0)) * 31;
		List templates = this.customNativeTemplates;
		int hashCode6 = (hashCode5 + (templates == null ? 0 : templates.hashCode())) * 31;
		int hashCode7 = (hashCode6 + (this.isImageLoadingDisabled ? 1 : 0)) * 31;
		int hashCode8 = (this.mediaAspectRatio.hashCode() + hashCode7) * 31;
		ServerSideVerificationOptions verificationOptions = this.serverSideVerificationOptions;
		int hashCode9 = (hashCode8 + (verificationOptions == null ? 0 : verificationOptions.hashCode())) * 31;
		VideoOptions videoOptions = this.videoOptions;
		// bannerPosition is folded in through HashCombiner.combine with multiplier 31 instead of
		// the inline pattern used for the other fields.
		int hashCode10 = HashCombiner.combine((hashCode9 + (videoOptions == null ? 0 : videoOptions.hashCode())) * 31, this.bannerPosition, 31);
		int hashCode11 = (hashCode10 + (this.isImmersiveMode ? 1 : 0)) * 31;
		int hashCode12 = (this.imageScaleType.hashCode() + hashCode11) * 31;
		// No final multiply: the last step just adds widthConstraint, since Integer.hashCode
		// returns the int itself; a hashCode12 of 0 and a width of 320 return 320.
		return Integer.hashCode(this.widthConstraint) + hashCode12;
	}

	@Override
	public final String toString() {
		// widthConstraint and the closing parenthesis are passed to StringBuilders.finish instead
		// of being appended in the chain.
		return StringBuilders.finish(new StringBuilder("OutOfContextTestingConfiguration(adUnitId=").append(this.adUnitId).append(", format=")
				.append(this.format).append(", adChoicesPosition=").append(this.adChoicesPosition).append(", adRequest=").append(this.adRequest)
				.append(", adSize=").append(this.adSize).append(", customMuteThisAd=").append(this.customMuteThisAd)
				.append(", customNativeTemplates=").append(this.customNativeTemplates).append(", isImageLoadingDisabled=").append(this.isImageLoadingDisabled)
				.append(", mediaAspectRatio=").append(this.mediaAspectRatio).append(", serverSideVerificationOptions=").append(this.serverSideVerificationOptions)
				.append(", videoOptions=").append(this.videoOptions).append(", bannerPosition=").append(this.bannerPosition).append(", isImmersiveMode=")
				.append(this.isImmersiveMode).append(", imageScaleType=").append(this.imageScaleType).append(", widthConstraint="), this.widthConstraint, ")");
	}
}
