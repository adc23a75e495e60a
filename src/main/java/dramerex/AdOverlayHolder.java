/*
 * Places an ad view inside a full-size white frame in an activity's LinearLayout, and destroys the
 * ad view on teardown. attachTo positions the banner from the layout configuration's position
 * string and optional width. It then moves the view out of any current parent and adds the frame
 * to the layout. onDestroy hands cleanup to AdViewController.
 */
package dramerex;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.core.ArrayFormatter;

import com.google.android.libraries.ads.mobile.sdk.common.AdActivity;

/** Shows the ad view inside a white frame that is added to the ad activity's layout. */
public final class AdOverlayHolder
    extends ArrayFormatter {
  public final OutOfContextTestingConfiguration layoutConfig;
  public final AdViewController adView;

  public AdOverlayHolder(OutOfContextTestingConfiguration layoutConfig, AdViewController adView) {
    this.layoutConfig = layoutConfig;
    this.adView = adView;
  }

  @Override
  public void attachTo(AdActivity activity, LinearLayout layout) {
    FrameLayout cummerbundLayout = new FrameLayout(activity);
    cummerbundLayout.setTag("layout");
    cummerbundLayout.setBackgroundColor(Color.WHITE);
    cummerbundLayout.setLayoutParams(
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    // Matching is exact and case-sensitive: "TOP" pins the banner top-centered, "BOTTOM" pins it
    // bottom-centered, and any other value, such as "top", centers it both ways.
    FrameLayout.LayoutParams bannerLayoutParams =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            layoutConfig.bannerPosition.equals("TOP")
                ? Gravity.TOP | Gravity.CENTER_HORIZONTAL
                : layoutConfig.bannerPosition.equals("BOTTOM")
                    ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                    : Gravity.CENTER);
    // A positive width is in dp and is scaled by the display density, e.g. 320 at density 2.0
    // gives 640 px; zero or a negative value keeps WRAP_CONTENT.
    if (layoutConfig.widthConstraint > 0) {
      bannerLayoutParams.width =
          (int)
              TypedValue.applyDimension(
                  TypedValue.COMPLEX_UNIT_DIP,
                  layoutConfig.widthConstraint,
                  activity.getResources().getDisplayMetrics());
    }

    View bannerView = adView.view;
    // Android refuses to add a view that still has a parent, so the old parent is emptied first;
    // this removes all of that parent's children, not just the banner.
    ViewParent parent = bannerView.getParent();
    ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
    if (group != null) {
      group.removeAllViews();
    }

    cummerbundLayout.addView(bannerView, bannerLayoutParams);

    layout.setBackgroundColor(Color.WHITE);
    layout.addView(cummerbundLayout);
  }

  @Override
  public void onDestroy() {
    adView.destroy();
  }
}
