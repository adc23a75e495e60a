/*
 * Opens a small screen built on the app's base activity, where no ad is ever filled. It checks the
 * banner's fallback and retries and the non-personalized flag on the ad request. The attempt count
 * AdsEnabler.failedAttempts and the choice AdsEnabler.personalizedAds are static, so both are
 * reset before each test.
 */
package lib3c.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.BaseActivity;

import ccc71.admob.full_screen_ads;
import ccc71.st.cpu.R;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A screen whose content has the layoutMain frame, on the ads stand-in, which fills no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {
    public static class AdsScreen extends BaseActivity {
        @Override
        public void setupContent() {
            // layoutMain holds a text view so the test can check that the ad frame is added after
            // the content, as its last child.
            LinearLayout layout = new LinearLayout(this);
            layout.setId(R.id.layoutMain);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(new TextView(this));
            setContentView(layout);
        }
    }

    @Before
    public void resetAds() {
        AdsEnabler.failedAttempts = 0;
        AdsEnabler.personalizedAds = false;
    }

    private static AdsScreen open() {
        // setup runs the activity through create, start and resume; idling the main looper then
        // runs what was posted, including the first ad load and its failure.
        AdsScreen screen = Robolectric.buildActivity(AdsScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void bannerFailureShowsTheHouseAdAndRetriesThreeTimes() {
        AdsScreen screen = open();

        // the first load failed: the house ad stands in the banner's place, a retry is due
        LinearLayout main = screen.findViewById(R.id.layoutMain);
        View frame = screen.findViewById(R.id.frameLayout);
        assertEquals(frame, main.getChildAt(main.getChildCount() - 1));
        ImageView houseAd = screen.findViewById(R.id.imgAdView);
        assertEquals(View.VISIBLE, houseAd.getVisibility());
        assertNotNull(houseAd.getDrawable());
        assertEquals(1, AdsEnabler.failedAttempts);

        // three retries, half a second apart, then no more
        for (int retry = 2; retry <= 4; retry++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(retry, AdsEnabler.failedAttempts);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(4, AdsEnabler.failedAttempts);

        houseAd = screen.findViewById(R.id.imgAdView);
        assertEquals(View.VISIBLE, houseAd.getVisibility());
        // After the retries the frame is still in layoutMain and the banner view still exists,
        // with the house ad shown.
        assertEquals(main, screen.findViewById(R.id.frameLayout).getParent());
        assertNotNull(screen.findViewById(R.id.adView));

        // the house ad opens the house-ad page
        houseAd.performClick();
        assertEquals(full_screen_ads.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nonPersonalizedAdsAskForNpa() {
        AdView banner = open().findViewById(R.id.adView);
        Bundle extras = banner.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        // Non-personalized requests carry npa=1 in the network extras; with personalized ads no
        // such extras are added.
        assertEquals("1", extras.getString("npa"));

        AdsEnabler.personalizedAds = true;
        banner = open().findViewById(R.id.adView);
        assertNull(banner.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }
}
