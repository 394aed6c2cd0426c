/*
 * Checks when MainActivity shows ads and how their layout reacts. The banner in R.id.adView must
 * hold an AdView only for a non-premium user while the remote config flag sba is on; otherwise it
 * collapses to no children and zero size. Premium comes from a purchase fed straight into
 * onPurchasesUpdated, while the upgrade screen's purchase, with no store, must end in a toast and
 * leave the user non-premium. AdLoadListener is driven by hand to see the banner size on error and
 * on load. InterstitialAdManager must refuse to show while no ad is loaded.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.Launch;
import in.ralmerio.mohit.hindistories.RemoteConfigFile;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.listeners.AdCallback;
import in.ralmerio.mohit.hindistories.util.InterstitialAdManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static LinearLayout banner(MainActivity activity) {
        return activity.findViewById(R.id.adView);
    }

    @Test
    public void upgradeReportsBillingUnavailableAndStaysNonPremium() {
        MainActivity activity = Launch.main();
        Launch.openFromDrawer(activity, R.id.nav_upgrade);

        // The test expects no store to be reachable, so this click must end in the
        // store-unavailable toast, keep isPremium false and leave the banner in place.
        activity.findViewById(R.id.purchasePremium).performClick();
        Launch.settle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The store is not available, so the purchase could not start"));
        assertFalse(activity.isPremium());
        assertTrue(banner(activity).getChildAt(0) instanceof AdView);
    }

    @Test
    public void theBannerShowsForNonPremiumWhileSbaIsOnElseCollapses() throws Exception {
        assertTrue(banner(Launch.main()).getChildAt(0) instanceof AdView);

        // The first launch runs on the default flag; serving sba as false and launching again must
        // leave the new activity's banner empty and sized 0 by 0.
        RemoteConfigFile.serveAndFetch("{\"sba\": false}");
        LinearLayout off = banner(Launch.main());
        assertEquals(0, off.getChildCount());
        assertEquals(0, off.getLayoutParams().width);
        assertEquals(0, off.getLayoutParams().height);
    }

    @Test
    public void aPremiumPurchaseHidesTheBanner() throws Exception {
        MainActivity activity = Launch.main();
        // A purchase built from JSON with productId premium, purchaseState 0 and acknowledged
        // true, the fields this test relies on to count as premium.
        Purchase premium = new Purchase("{\"productId\":\"premium\",\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":true}", "");

        // Calls the billing callback directly with an OK response, the path a completed store
        // purchase takes into the activity.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(premium));
        Launch.settle();

        assertTrue(activity.isPremium());
        assertEquals(0, banner(activity).getChildCount());
        assertEquals(0, banner(activity).getLayoutParams().height);
    }

    @Test
    public void theLoadResultSizesTheBanner() {
        MainActivity activity = Launch.main();
        LinearLayout layout = banner(activity);
        // Built on the activity's own banner layout so the size the callbacks set can be read back
        // from it.
        AdLoadListener listener = new AdLoadListener(null, layout, activity);

        // A failed load collapses the banner to height 0.
        listener.onError(null, null);
        assertEquals(0, layout.getLayoutParams().height);

        // A successful load must restore full width and wrap-content height with a top margin of
        // 6, in RelativeLayout params since the banner sits in a RelativeLayout.
        listener.onAdLoaded(null);
        Launch.settle();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(6, params.topMargin);
    }

    @Test
    public void noInterstitialWithoutALoadedAd() {
        MainActivity activity = Launch.main();
        final boolean[] dismissed = {false};
        AdCallback callback = new AdCallback() {
            @Override
            public void onAdDismissed() {
                dismissed[0] = true;
            }
        };
        // Ten tries in a row with no loaded ad must each return false, and the callback's
        // onAdDismissed must never run.
        for (int action = 0; action < 10; action++) {
            assertFalse(InterstitialAdManager.getInstance().tryShowAd(callback, activity));
        }
        assertFalse(dismissed[0]);
    }
}
