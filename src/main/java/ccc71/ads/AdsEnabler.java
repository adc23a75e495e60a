/*
 * Places a banner from either Google AdMob or Amazon into an activity's main layout, and shows
 * full-screen interstitials at most once every six hours, falling back between the two networks
 * when one fails. attachAdView picks a network from the static preference flags. The attach
 * methods build a RelativeLayout holding a placeholder image with the ad view laid over it. The
 * listener classes then flip the flags, count failures and rebuild the banner with the other
 * network. Interstitial pacing rests on a timestamp kept in the default shared preferences. All
 * state is static and shared by every calling activity, with activityRef pointing at the most
 * recent one.
 */
package ccc71.ads;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.aq;
import com.amazon.device.ads.be;
import com.amazon.device.ads.dn;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.Date;

public class AdsEnabler {
	/**
	 * Google interstitial requested by showInterstitialIfDue. It is cleared (listener removed,
	 * field set to null) once shown, when it fails to load, or when a placeholder image is tapped.
	 */
	static InterstitialAd interstitialAd;
	/**
	 * Amazon interstitial, created only when showInterstitialIfDue is asked to prefer Amazon; the
	 * listeners set it back to null after use.
	 */
	static dn amazonInterstitial;
	/**
	 * Weak, so the static fields do not keep a finished activity alive; listeners read it and skip
	 * their work when it returns null.
	 */
	static WeakReference activityRef;
	/**
	 * Banner failures since the last successful load. Both banner listeners share it, so the count
	 * spans switches between networks; either success callback resets it to 0.
	 */
	static int consecutiveFailures = 0;
	/**
	 * Set by the listeners after a failure on the other network. Both flags start false, which
	 * lets attachAdView fall through to its device checks.
	 */
	static boolean preferAmazonAds;
	static boolean preferGoogleAds;	
	/**
	 * Shared-preference key holding the epoch milliseconds of the last interstitial or house ad
	 * shown.
	 */
	public static String lastInterstitialTimeKey = "lastInterstitialAds";

	public static void detachAdView(Activity activity) {
		removeAdView(activity, true);
	}

	/**
	 * Does nothing when no view carries AdsViewIds.adView, even if the frame is present. With
	 * isAttachedToLayout false, the frame and its placeholder image stay in the main layout, so
	 * the image can stand in for the ad and a later attach reuses the frame by its id.
	 */
	public static void removeAdView(Activity activity, boolean isAttachedToLayout) {
		// hide both ads
		View layout = activity.findViewById(AdsViewIds.frameLayout);
		View adv = activity.findViewById(AdsViewIds.adView);
		if (adv != null) {
			// pause ad view
			if (adv instanceof AdView) {
				AdView admob = (AdView) adv;
				// Exceptions from the ad SDK are ignored here so that the views below are still
				// removed.
				try {
					admob.pause();
					admob.destroy();
					pauseWebViews(admob);
				} catch (Exception e) {
				}
			} else if (adv instanceof AdLayout) {
				AdLayout amazon = (AdLayout) adv;
				try {
					amazon.k();
				} catch (Exception e) {
				}
			}

			// hide frame layout
			if (layout != null) {
				if (isAttachedToLayout) {
					ViewGroup parent = (ViewGroup) layout.getParent();
					if (parent != null)
						parent.removeView(layout);
				}
			}

			// remove ad view from layout
			ViewGroup parent = (ViewGroup) adv.getParent();
			if (parent != null)
				parent.removeView(adv);
			System.gc();
		}
	}

	/**
	 * An AdMob view stays in the layout and is only paused. An Amazon layout is instead removed,
	 * keeping its frame, so the next attach builds a fresh one.
	 */
	public static void pauseAdView(Activity activity) {
		View adv = activity.findViewById(AdsViewIds.adView);
		if (adv != null) {			
			// pause ad view
			if (adv instanceof AdView) {
				AdView admob = (AdView) adv;
				try {
					admob.pause();
					pauseWebViews(admob);
				} catch (Exception e) {
				}
			} else if (adv instanceof AdLayout) {
				removeAdView(activity, false);
			}
		}
	}

	/**
	 * Checks run in order. An existing AdMob view or preferGoogleAds keeps AdMob; otherwise a
	 * low-memory device, preferAmazonAds or an API level below 9 gets Amazon; every other case
	 * gets AdMob. Example: a first call on an API 21 phone that is not low on memory, with both
	 * flags false and no view yet, goes to attachAdMobView.
	 */
	public static void attachAdView(Activity activity, boolean isLowMemoryDevice, int img_admob, int img_admob_l) {
		if ((preferGoogleAds) || (activity.findViewById(AdsViewIds.adView) instanceof AdView)) {
			attachAdMobView(activity, img_admob, img_admob_l);
		} else if ((isLowMemoryDevice) || (preferAmazonAds) || (Build.VERSION.SDK_INT < 9)) {
			attachAmazonAdView(activity, img_admob, img_admob_l);
		} else {
			attachAdMobView(activity, img_admob, img_admob_l);
		}
	}
	
	/**
	 * Uses the same low-memory, preference and API checks as attachAdView to decide whether the
	 * interstitial comes from Amazon.
	 */
	public static void showInterstitial(Activity activity, boolean isLowMemoryDevice) {
		showInterstitialIfDue(activity, (isLowMemoryDevice) || (preferAmazonAds) || (Build.VERSION.SDK_INT < 9));
	}
	
	/**
	 * Records the activity first, even when it then returns because the activity has no layoutMain
	 * LinearLayout. An existing ad view is resumed rather than reloaded.
	 */
	@SuppressLint("InlinedApi")
	public static void attachAdMobView(Activity activity, int img_gravity, int img_gravity_l) {
		activityRef = new WeakReference(activity);
		
		// get the layout to hold the ads
		RelativeLayout layout = null;
		LinearLayout mainLayout = (LinearLayout) activity.findViewById(AdsViewIds.layoutMain);
		if (mainLayout == null)
			return;
		
		// create the AdView
		AdView adView = (AdView) activity.findViewById(AdsViewIds.adView);
		if (adView == null) {
			String adunitid = null;
			boolean takeTablet = false;

			// Masking screenLayout gives the size class. XLARGE or above picks the large
			// placeholder (img_gravity_l); anything smaller picks the normal one.
			if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				takeTablet = true;
			}

			// get the ad unit id
			adunitid = activity.getString(AdsResourceIds.text_aid);
			Log.i("AdMob", "Creating Google AdView " + adunitid);

			// create the ad view
			adView = new AdView(activity);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(adunitid);
			adView.setId(AdsViewIds.adView);

			// place ad view in middle of the screen
			layout = (RelativeLayout) activity.findViewById(AdsViewIds.frameLayout);
			// An existing frame, such as one left behind by removeAdView(activity, false), is
			// reused; only a missing frame is built together with its placeholder.
			if (layout == null) {
				// Create the container for the adView and the placeholder
				layout = new RelativeLayout(activity);
				layout.setId(AdsViewIds.frameLayout);

				ImageView i_adView = new ImageView(activity);
				if (takeTablet)
					i_adView.setImageResource(img_gravity_l);
				else
					i_adView.setImageResource(img_gravity);
				i_adView.setOnClickListener(new AdViewImageClickListener());
				i_adView.setScaleType(ScaleType.FIT_CENTER);
				i_adView.setId(AdsViewIds.imgAdView);
				try {
					layout.addView(i_adView);
					// RelativeLayout.addView assigns RelativeLayout.LayoutParams, so the cast
					// holds. Aligning all four edges to the ad view id, which is added to the same
					// layout next, makes the image cover the ad's area.
					RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) i_adView.getLayoutParams();
					params1.addRule(RelativeLayout.ALIGN_LEFT, AdsViewIds.adView);
					params1.addRule(RelativeLayout.ALIGN_BOTTOM, AdsViewIds.adView);
					params1.addRule(RelativeLayout.ALIGN_TOP, AdsViewIds.adView);
					params1.addRule(RelativeLayout.ALIGN_RIGHT, AdsViewIds.adView);
				} catch (Exception ex) {
				}

				// add layout to parent
				if (mainLayout != null)
					mainLayout.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			// set parameters
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;

			layout.addView(adView, params);

			// Initiate a generic request to load it with an ad.
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			// The listener receives both image ids so that, on failure, it can rebuild the banner
			// with the other network using the same placeholders.
			adView.setAdListener(new BannerAdListener(img_gravity, img_gravity_l));
			adView.loadAd(adRequest);
			resumeWebViews(adView);
		} else {
			// The existing view is resumed along with the timers of its web views, without
			// requesting a new ad.
			adView.resume();			
			try {
				resumeWebViews(adView);
			} catch (Exception e) {
			}
		}
		
	}

	/**
	 * Builds the same frame and placeholder as attachAdMobView, but with an Amazon AdLayout, the
	 * text_aaid string and AmazonAdLayoutListener. When the view already exists, nothing is done.
	 */
	@SuppressLint("InlinedApi")
	public static void attachAmazonAdView(Activity activity, int img_gravity, int img_gravity_l) {
		activityRef = new WeakReference(activity);
		
		// get the layout to hold the ads
		RelativeLayout layout = null;
		LinearLayout mainLayout = (LinearLayout) activity.findViewById(AdsViewIds.layoutMain);
		if (mainLayout == null)
			return;

		// create the AdView
		AdLayout adLayout = (AdLayout) activity.findViewById(AdsViewIds.adView);
		if (adLayout == null) {
			String adunitid = null;
			boolean takeTablet = false;

			if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				takeTablet = true;
			}

			// get the ad unit id
			adunitid = activity.getString(AdsResourceIds.text_aaid);
			be.a(adunitid);

			// create the ad view
			adLayout = new AdLayout(activity);
			adLayout.setId(AdsViewIds.adView);

			// place ad view in middle of the screen
			layout = (RelativeLayout) activity.findViewById(AdsViewIds.frameLayout);
			if (layout == null) {
				// Create the container for the adView and the placeholder
				layout = new RelativeLayout(activity);
				layout.setId(AdsViewIds.frameLayout);

				ImageView i_adView = new ImageView(activity);
				if (takeTablet)
					i_adView.setImageResource(img_gravity_l);
				else
					i_adView.setImageResource(img_gravity);
				i_adView.setOnClickListener(new AdLayoutImageClickListener());
				i_adView.setScaleType(ScaleType.FIT_CENTER);
				i_adView.setId(AdsViewIds.imgAdView);
				try {
					layout.addView(i_adView);
					RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) i_adView.getLayoutParams();
					params1.addRule(RelativeLayout.ALIGN_LEFT, AdsViewIds.adView);
					params1.addRule(RelativeLayout.ALIGN_BOTTOM, AdsViewIds.adView);
					params1.addRule(RelativeLayout.ALIGN_TOP, AdsViewIds.adView);
					params1.addRule(RelativeLayout.ALIGN_RIGHT, AdsViewIds.adView);
				} catch (Exception ex) {
				}

				// add layout to parent
				if (mainLayout != null)
					mainLayout.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			// set parameters
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;

			layout.addView(adLayout, params);

			adLayout.setListener(new AmazonAdLayoutListener(img_gravity, img_gravity_l));

			adLayout.b();
		}
	}

	/**
	 * The parameter shadows the static preferAmazonAds field, and it alone selects the network
	 * here. At most one thing happens per call: show a ready Google ad, else show the Amazon one,
	 * else start loading one for a later call. Nothing is shown on the call that creates the ad.
	 */
	static void showInterstitialIfDue(Activity activity, boolean preferAmazonAds) {
		activityRef = new WeakReference(activity);
		
		long lastInterstitialTime = getLastInterstitialTime(activity);
		Date now = new Date();
		// Six hours is 1000*60*60*6 = 21,600,000 ms, which fits in an int before being added to
		// the long. A stored 0 (never shown) makes the first call due.
		if (now.getTime() > lastInterstitialTime+1000*60*60*6) {
			if ((interstitialAd != null) && (interstitialAd.isLoaded())) {
				interstitialAd.show();
				// The time is written right after showing, so the next six-hour window starts now.
				setLastInterstitialTime(activity, now.getTime());
				interstitialAd.setAdListener(null);
				interstitialAd = null;
			} else if ((amazonInterstitial != null) && (!amazonInterstitial.c()) && (!amazonInterstitial.d())) {
				amazonInterstitial.j();
				setLastInterstitialTime(activity, now.getTime());
				amazonInterstitial.a((aq)null);
				amazonInterstitial = null;
			} else {
				// create preferred ad if available
				if (preferAmazonAds) {
					if (amazonInterstitial == null) {
						be.a(activity.getString(AdsResourceIds.text_aaid));
						amazonInterstitial = new dn(activity);
						amazonInterstitial.a(new AmazonInterstitialListener(activity));
						amazonInterstitial.b();
					}
				}
				// create regular ad
				if (!preferAmazonAds) {
					if (interstitialAd == null) {
						interstitialAd = new InterstitialAd(activity);
						interstitialAd.setAdUnitId(activity.getString(AdsResourceIds.text_iid));
						AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
						interstitialAd.loadAd(adRequest);
						interstitialAd.setAdListener(new InterstitialAdListener(activity));
					}
				}
			}
		} 
	}
	
	/**
	 * A null context or a missing value yields 0, which callers treat as never shown.
	 */
	static long getLastInterstitialTime(Context c) {
		long result = 0;
		if (c != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
			if (preferences != null) {
				result = preferences.getLong(lastInterstitialTimeKey, 0);
			}
		}
		
		return result;
	}
	
	/**
	 * apply() exists only from API 9 on and writes asynchronously; older devices fall back to the
	 * blocking commit().
	 */
	@TargetApi(9)
	static void setLastInterstitialTime(Context c, long time) {
		if (c != null ) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
			if (preferences != null) {
				Editor edit = preferences.edit();
				if (edit != null) {
					edit.putLong(lastInterstitialTimeKey, time);
					if (Build.VERSION.SDK_INT >= 9)
						edit.apply();
					else
						edit.commit();
				}
			}
		}
		
	}

	/**
	 * Depth-first walk over the AdMob view's children that calls pauseTimers on every WebView it
	 * finds.
	 */
	private static void pauseWebViews(ViewGroup group)
	{
		for (int i=0;i<group.getChildCount(); i++)
		{
			View child = group.getChildAt(i);
			if (child instanceof WebView)
			{
				WebView web = (WebView) child;
				web.pauseTimers();
			}
			pauseWebViews((ViewGroup)child);
		}
	}

	/**
	 * Mirror of pauseWebViews using resumeTimers; called after an AdMob view is loaded or resumed.
	 */
	private static void resumeWebViews(ViewGroup group)
	{
		for (int i=0;i<group.getChildCount(); i++)
		{
			View child = group.getChildAt(i);
			if (child instanceof WebView)
			{
				WebView web = (WebView) child;
				web.resumeTimers();
			}
			resumeWebViews((ViewGroup)child);
		}
	}

}
