/*
 * Lazily created singleton that controls how often an interstitial ad may appear. Its constructor
 * starts a Timer that first fires after 10 seconds and then every interstitial_frequency
 * milliseconds, setting showInterstitial back to true and clearing isFirstTime. It also preloads
 * an ad. showInterstitial(listener) shows the ad only when all three gates pass. Closing the ad
 * clears the flag, forwards the close to the listener from the last show call, and loads the next
 * ad. AppContext must already hold a context when getInstance is first called.
 */
package in.ralmerio.mohit.hindistories.util;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import in.ralmerio.mohit.englishpoems.R;

import java.util.Timer;
import java.util.TimerTask;

public class AdUtil {
    private static InterstitialAd interstitialAd;
    /**
     * Static and volatile because the Timer thread sets it, while the show and close paths read it
     * and clear it.
     */
    private static volatile boolean showInterstitial = true;
    private Timer timer;
    /**
     * Stays true until the timer first runs, so no interstitial is shown during the first 10
     * seconds after construction.
     */
    private volatile boolean isFirstTime = true;
    private AdListener externalAdListener;

    private static class Holder {
        private static final AdUtil INSTANCE = new AdUtil();
    }

    public static AdUtil getInstance() {
        synchronized (AdUtil.class) {
            return Holder.INSTANCE;
        }
    }

    private AdUtil() {
        TimerTask task = getTimerTask();

        timer = new Timer();

        int refreshRate = AppContext.getContext()
                .getResources().getInteger(R.integer.interstitial_frequency);
        // Starts after 10000 ms and repeats every refreshRate ms. For example, a value of 60000
        // re-enables showing once a minute after the first tick.
        timer.scheduleAtFixedRate(task, 10000, refreshRate);
        interstitialAd = new InterstitialAd(AppContext.getContext());
        interstitialAd.setAdUnitId(AppContext.getContext()
                .getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Clearing the flag makes the next show wait for the next timer tick. A new ad is
                // requested so one is likely loaded by then.
                showInterstitial = false;
                externalAdListener.onAdClosed();
                requestNewInterstitial();
            }
        });

        if (showInterstitial) {
            requestNewInterstitial();
        }
    }

    private TimerTask getTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                showInterstitial = true;
                isFirstTime = false;
            }
        };
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void disableInterstial() {
        // A cancelled Timer cannot be rescheduled, and only its task sets showInterstitial to
        // true, so after this call no further interstitial is shown.
        timer.cancel();
        showInterstitial = false;
    }

    public boolean showInterstitial(AdListener listener) {
        // Requires all three gates: the timer has re-enabled showing, an ad has finished loading,
        // and the first timer tick has passed. Returns false without showing otherwise.
        if (showInterstitial && interstitialAd.isLoaded() && !isFirstTime) {
            externalAdListener = listener;
            interstitialAd.show();
            return true;
        }
        return false;
    }
}
