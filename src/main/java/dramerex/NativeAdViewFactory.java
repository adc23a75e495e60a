/*
 * Builds a native ad layout inside a given LinearLayout and binds the ad to it. populate nests a
 * NativeAdView and a vertical column, then adds a header text and an asset view for each of
 * headline, body and media. It then registers the media view, installs a scale-type callback and,
 * under the container's lock, swaps this ad in as the container's current ad. The constructor's
 * Context supplies the header strings, while the AdActivity creates every view. onDestroy destroys
 * the wrapped ad.
 */
package dramerex;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.GestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ArrayFormatter;
import app.core.BackgroundTask;
import app.core.HeaderRunnable;

import ccc71.st.cpu.R;

import com.google.android.libraries.ads.mobile.sdk.common.AdActivity;
import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

import java.lang.ref.WeakReference;

public final class NativeAdViewFactory extends ArrayFormatter {
    public final AdViewFactory viewBuilder;
    public final Context context;
    public final InternalNativeAd nativeAd;
    public final ImageView.ScaleType scaleType;

    public NativeAdViewFactory(Context context, AdViewFactory viewBuilder, InternalNativeAd nativeAd, ImageView.ScaleType scaleType) {
        this.context = context;
        this.viewBuilder = viewBuilder;
        this.nativeAd = nativeAd;
        this.scaleType = scaleType;
    }

    @Override
    public final void populate(AdActivity activity, LinearLayout frame) {
        // Create the nativeAdView
        NativeAdView nativeAdView = new NativeAdView(activity);
        nativeAdView.setTag("ad_view_tag");
        nativeAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The outer frame and the inner column are both painted opaque white, 0xffffffff in ARGB.
        frame.setBackgroundColor(0xffffffff);
        frame.addView(nativeAdView);

        LinearLayout frameLayout = new LinearLayout(activity);
        frameLayout.setTag("layout_tag");
        frameLayout.setOrientation(LinearLayout.VERTICAL);
        frameLayout.setBackgroundColor(0xffffffff);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        nativeAdView.addView(frameLayout);

        // If the constructor's Context has no resources, populate stops here. That leaves an empty
        // white column in place, and the ad is never registered with the container.
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        // Add headline title
        String title = resources.getString(R.string.native_headline);
        frameLayout.addView(AdViewFactory.createSmallTextView(viewBuilder, activity, title, "headline_header_tag"));

        // Add headline.
        String headlineText = (String) nativeAd.a.d.get("headline");
        if (headlineText == null) {
            headlineText = "";
        }
        TextView headline = AdViewFactory.createMediumTextView(viewBuilder, activity, headlineText, "headline_tag");
        nativeAdView.setHeadlineView(headline);
        frameLayout.addView(headline);

        // Add body title
        title = resources.getString(R.string.native_body);
        frameLayout.addView(AdViewFactory.createSmallTextView(viewBuilder, activity, title, "body_header_tag"));

        // Add body.
        String bodyText = (String) nativeAd.a.d.get("body");
        if (bodyText == null) {
            bodyText = "";
        }
        // The headline variable is reused for the body view. The headline view was already
        // registered and added, so nothing is lost.
        headline = AdViewFactory.createMediumTextView(viewBuilder, activity, bodyText, "body_tag");
        nativeAdView.setBodyView(headline);
        frameLayout.addView(headline);

        // Add media view title
        title = resources.getString(R.string.native_media_view);
        frameLayout.addView(AdViewFactory.createSmallTextView(viewBuilder, activity, title, "media_view_header_tag"));

        MediaView mediaView = new MediaView(activity);
        mediaView.setTag("media_view_tag");
        mediaView.setImageScaleType(scaleType);
        frameLayout.addView(mediaView);

        NativeAdHolder helper = new NativeAdHolder(nativeAd);
        nativeAdView.getNativeAdViewContainer().registerAssetView(mediaView, "3010");
        // The callback is stored under the media view's lock. If mediaView.a already holds a
        // ScaleType, the callback is applied to it immediately.
        ViewCallback scaleTypeCallback = new ViewCallback(2, nativeAdView);
        synchronized (mediaView) {
            mediaView.b = scaleTypeCallback;
        }
        ImageView.ScaleType currentScaleType = mediaView.a;
        if (currentScaleType != null) {
            scaleTypeCallback.apply(currentScaleType);
        }

        // Attach the ad to the view container unless it was already destroyed
        NativeAdViewContainer container = nativeAdView.getNativeAdViewContainer();
        InternalNativeAd heldAd = helper.nativeAd;
        // Everything below runs under the container's lock and only if the container is not
        // destroyed. For a destroyed container, populate returns with no ad attached and currentAd
        // unchanged.
        synchronized (container) {
            if (!container.destroyed.get()) {
                InternalNativeAd currentAd = container.currentAd;
                // Any earlier ad is unregistered before the new one is registered, so this path
                // never leaves two registered at once.
                if (currentAd != null) {
                    container.unregisterAd(currentAd);
                }
                Handler handler = MainThread.handler;
                handler.post(new BackgroundTask(19, container));
                container.registerAd(heldAd);
                String payload = heldAd.a.v;
                GestureDetector detector = null;
                // A non-null but empty payload is treated like null, so the HeaderRunnable is
                // posted only for a string of length 1 or more.
                if (payload != null) {
                    if (payload.length() <= 0) {
                        payload = null;
                    }
                    if (payload != null) {
                        handler.post(new HeaderRunnable(16, container, payload));
                    }
                }
                Context viewContext = container.containerView.getContext();
                // With no view context, the gesture detector is left as it was. Otherwise it is
                // rebuilt when heldAd.e.e() is non-zero and cleared to null when it is zero.
                if (viewContext != null) {
                    container.gestureDetector = heldAd.e.e() != 0
                            ? new GestureDetector(viewContext, new AdGestureListener(heldAd.e, new WeakReference<>(container.containerView)))
                            : detector;
                }
                container.currentAd = heldAd;
                return;
            }
        }
    }

    @Override
    public final void onDestroy() {
        nativeAd.destroy();
    }
}
