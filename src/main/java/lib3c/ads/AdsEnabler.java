/*
 * Static helpers that place Google Mobile Ads banners and interstitials in an activity, with all
 * state held in static fields shared across calls. loadBannerAd adds a RelativeLayout frame to the
 * end of the activity's main LinearLayout. The frame holds a placeholder image and an AdView sized
 * to the layout width, and removeAdView pauses, destroys and detaches both. showInterstitial
 * limits full-screen ads to one per hour using a timestamp in the default SharedPreferences. When
 * no ad is held it records the time and starts a load; when one is held it shows it and then
 * clears it. Nothing in this class assigns interstitialAd; it is only cleared here.
 */
package lib3c.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.core.AdsListenerAdapter;
import app.core.ClickHandler;
import app.core.InterstitialLoadCallback;

import ccc71.st.cpu.R;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.Date;

import lib3c.ui.lib3c_app_settings;

public class AdsEnabler {
	public static boolean personalizedAds;
	public static InterstitialAd interstitialAd;
    public static WeakReference<Activity> activityRef;
	public static int failedAttempts;
	/** The pending ad's callback of the next-gen ads SDK (dramerex.ce1 sets and clears it). */
	public static Object callback;
	
	/**
	 * Unregistering the full-screen callback before dropping the reference leaves the released ad
	 * with no callback attached.
	 */
	public static void clearInterstitial() {
		if (interstitialAd != null) {
			interstitialAd.setFullScreenContentCallback(null);
			interstitialAd = null;
		}
	}

	/**
	 * Views are found by their fixed ids, so this also works on activities where loadBannerAd
	 * never ran; if no ad view exists, the frame is left in place as well.
	 */
	public static void removeAdView(Activity activity) {
		View frame = activity.findViewById(R.id.frameLayout);
		View adView = activity.findViewById(R.id.adView);
		if (adView != null) {
			// Only a Google AdView is paused and destroyed, and a failure there is logged without
			// stopping the removal below.
			if (adView instanceof AdView) {
				AdView ad = (AdView) adView;
				try {
					ad.pause();
					ad.destroy();
				} catch (Exception e) {
					Log.w("3c.ads", "Failed deleting Google" + " AdView", e);
				}
			}
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null)
				parent.removeView(adView);
			else
				Log.e("3c.ads", "Cannot remove Ad" + "View " + adView + " because it has no parent");
			
			if (frame != null) {
				parent = (ViewGroup) frame.getParent();
				if (parent != null)
					parent.removeView(frame);
			}
			System.gc();
		}
	}

	public static void loadBannerAd(Activity activity, final AdSize bannerAdSize) {
		activityRef = new WeakReference<>(activity);
		
		final LinearLayout mainLayout = activity.findViewById(R.id.layoutMain);
		if (mainLayout == null) {
			// Don't try adding ads on wrong layout
			return;
		}
		
		boolean createView = false;
		
		// refresh existing, or add new
		BaseAdView adView;
		AdView googleAdView = activity.findViewById(R.id.adView);
		if (googleAdView == null) {
			createView = true;
			googleAdView = new AdView(activity);
			adView = googleAdView;
		} else {
			adView = googleAdView;
			googleAdView.resume();
		}
		
		// An existing ad view is only resumed, and all the setup below runs just for a newly
		// created one, so repeated calls never add a second banner.
		if (!createView)
			return;
		
		// configure adView
		AdView gad = ((AdView) adView);
		gad.setId(R.id.adView);
		
		// render adView in a software layer
		gad.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		gad.setAdUnitId(activity.getString(R.string.text_aid));

		// Determine correct width
		AdSize myAdSize = null;
		// An unmeasured layout reports 0, and MATCH_PARENT (-1) or WRAP_CONTENT (-2) in its params
		// are also ≤ 0, so each of these cases falls back to the screen width in pixels.
		int width = mainLayout.getWidth();
		if (width <= 0) {
			if (mainLayout.getLayoutParams() == null) {
				width = activity.getResources().getDisplayMetrics().widthPixels;
			} else {
				width = mainLayout.getLayoutParams().width;
				if (width <= 0)
					width = activity.getResources().getDisplayMetrics().widthPixels;
			}
		}
		// The pixel width is converted to dp for the adaptive request, e.g. 1080 px at density
		// 2.75 gives 392 dp; if the result is wider than the measured width, the requested size is
		// used and myAdSize is nulled so the layout params below follow it too.
		if (width > 0 && bannerAdSize.equals(AdSize.SMART_BANNER)) {
			// look for best adaptive size
			myAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
					(int) (width / activity.getResources().getDisplayMetrics().density));
			if (myAdSize.getWidth() > width) {
				// adaptive size does not fit
				gad.setAdSize(bannerAdSize);
				myAdSize = null;
			} else
				gad.setAdSize(myAdSize);
		} else {
			gad.setAdSize(bannerAdSize);
		}

		// add ad drawable layout
		RelativeLayout frame;
		ImageView adImage;

		// The masked size value 4 is SCREENLAYOUT_SIZE_XLARGE, which selects the larger
		// placeholder drawable.
		boolean isXL = ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 4);

		frame = activity.findViewById(R.id.frameLayout);
		// The frame is created once and reused, so the main layout's padding is zeroed only when
		// the frame is first added.
		if (frame == null) {
			frame = new RelativeLayout(activity);
			frame.setId(R.id.frameLayout);
			adImage = new ImageView(activity);
			adImage.setImageResource(isXL ? R.drawable.at_ads_large : R.drawable.at_ads);
			adImage.setOnClickListener(new ClickHandler(activity, 0));
			adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			adImage.setId(R.id.imgAdView);

			try {
				frame.addView(adImage);
	
				// get layout parameters
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
				// These rules reference R.id.adView, which the new ad view already carries from
				// setId above, so the image is laid out over the ad view's bounds.
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.adView);
				params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.adView);
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.adView);
				params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.adView);
			} catch (Exception ex) {
				Log.w("3c.ads", "Failed creating Google" + " AdView", ex);
			}

			// add frame to layout
			mainLayout.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Erase margins
			mainLayout.setPadding(0, 0, 0, 0);
		}

		// add adView to frame in bottom middle
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (myAdSize != null) {
			params.height = myAdSize.getHeightInPixels(activity);
			params.width = myAdSize.getWidthInPixels(activity);
		} else {
			params.height = bannerAdSize.getHeightInPixels(activity);
			params.width = bannerAdSize.getWidthInPixels(activity);
		}
		params.setMargins(0, 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.frameLayout);
		frame.addView((View) adView, params);
		// Erase margins
		frame.setPadding(0, 0, 0, 0);
		((AdView)adView).setPadding(0, 0, 0, 0); 

		// set Google AdListener
		((AdView) adView).setAdListener(new AdsListenerAdapter(activity, bannerAdSize));

		// Start loading the ad in the background.
		AdRequest.Builder adBuilder = new AdRequest.Builder();
		// Sending the "npa"="1" extra through AdMobAdapter asks AdMob for non-personalized ads.
		if (!personalizedAds) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		((AdView) adView).loadAd(adBuilder.build());

	}

	public static void saveLastInterstitialTime(Activity activity, long time) {
		if (activity == null)
			return;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		if (prefs == null)
			return;
		SharedPreferences.Editor editor = prefs.edit();
		if (editor == null)
			return;
		editor.putLong("lastInterstitialAds", time);
		// apply() writes the timestamp asynchronously and does not report failures.
		editor.apply();
	}
	
	public static void showInterstitial(Activity acty) {
		activityRef = new WeakReference<>(acty);
		
		long previousAdTime = 0;
		if (acty != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(acty);
			if (prefs != null) {
				previousAdTime = prefs.getLong("lastInterstitialAds", 0);
				// On the first call there is no stored time, so the current time is saved, and no
				// interstitial appears until an hour after that first call.
				if (previousAdTime == 0) {
					previousAdTime = new Date().getTime();
					saveLastInterstitialTime(acty, previousAdTime);
				}
			}
		}

		final Date now = new Date();
		// at most one interstitial per hour
		if (new Date().getTime() - previousAdTime > 60 * 1000 * 60) {
			if (interstitialAd != null) {
				// An ad held for a finishing or destroyed activity is discarded without updating
				// the stored time, so the next call starts a fresh load.
				if (acty == null || acty.isFinishing() || acty.isDestroyed()) {
					Log.i("3c.ads", "Dropping interstitial!");
					clearInterstitial();
				} else {
					try {
						Log.i("3c.ads", "Showing interstitial!");
						interstitialAd.show(acty);
					} catch (Exception ex) {
						// Whether show succeeds or throws and the help screen opens instead, the
						// time is saved and the held ad cleared.
						openHelpSettings(acty);
					}
					saveLastInterstitialTime(acty, now.getTime());
					clearInterstitial();
				}
			} else if (acty != null) {
				// Start loading the ad in the background.
				AdRequest.Builder adBuilder = new AdRequest.Builder();
				if (!personalizedAds) {
					Bundle extras = new Bundle();
					extras.putString("npa", "1");
					adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
				}

				// Saving the time before loading restarts the hour window, so this method shows
				// the loaded ad only on a call more than an hour later.
				saveLastInterstitialTime(acty, now.getTime());

				InterstitialAd.load(acty, acty.getString(R.string.text_iid), adBuilder.build(), new InterstitialLoadCallback(acty, now));
			}
		}
	}

	public static void openHelpSettings(Activity acty) {
		Class<?> clazz;
		try {
			// The settings activity class is obtained reflectively from getSettingsActivity on a
			// new lib3c_app_settings instance; any failure along the way is only logged.
			Object raw = lib3c_app_settings.class.newInstance();
			clazz = (Class<?>) lib3c_app_settings.class.getMethod("getSettingsActivity").invoke(raw);
			Intent intent = new Intent(acty, clazz);
			// EXTRA_SHOW_FRAGMENT makes the PreferenceActivity open the help fragment directly.
			intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, "lib3c.ui.settings.fragments.lib3c_help_fragment");
			acty.startActivity(intent);
		} catch (Exception e) {
			Log.e("3c.ads", "Failed to load settings for lib3c.ui.settings.fragments.lib3c_help_fragment");
		}
	}
}
