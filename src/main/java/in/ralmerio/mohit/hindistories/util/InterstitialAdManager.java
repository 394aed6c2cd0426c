/*
 * Decides when to show a full-screen interstitial ad. The ad loads from Facebook Audience Network
 * first and falls back to MoPub when that load fails. Two gates apply: a timer task that marks the
 * manager ready after a remote-configured wait, and a count of user actions that must reach
 * min_actions. tryShowAd is called on each action; when both gates pass, it shows a spinner for
 * 1.5 seconds and then the loaded ad. A close or click restarts the timer and zeroes the count,
 * and a close also loads the next Facebook ad. The MoPub object is created only in
 * onInitializationFinished, which uses the activity given to setActivity.
 */
package in.ralmerio.mohit.hindistories.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Timer;
import java.util.TimerTask;

import in.ralmerio.mohit.hindistories.listeners.AdCallback;

public class InterstitialAdManager implements InterstitialAdListener, MoPubInterstitial.InterstitialAdListener, SdkInitializationListener {
    private static InterstitialAd interstitialAd;
    private static MoPubInterstitial mopubInterstitial;
    /**
     * These flags are written from timer threads and ad callbacks, hence volatile. readyToShow
     * starts true, and mopubPending marks a MoPub load requested before the MoPub object existed.
     */
    private static volatile boolean readyToShow = true, mopubPending;
    private AdCallback dismissCallback;
    private Timer timer;
    /**
     * Actions counted since the last reset. It starts at min_actions, so the first eligible moment
     * needs no further actions.
     */
    private long actionCount;
    private Activity activity;
    // Stays true until the reset task has run for the first time
    private volatile boolean waiting = true;

    /**
     * Built once through SingletonHolder, and needs AppContext to be set beforehand. The first
     * reset fires after first_interstitial_wait and then every interstitial_refresh_rate; with
     * defaults 30 and 120 that is 30000 ms, then every 120000 ms.
     */
    private InterstitialAdManager() {
        TimerTask task = createResetTask();
        actionCount = RemoteConfigHelper.getMinActions();
        timer = new Timer();
        timer.scheduleAtFixedRate(task, RemoteConfigHelper.getFirstInterstitialWait(), RemoteConfigHelper.getInterstitialRefreshRate());

        interstitialAd = new InterstitialAd(AppContext.getContext(), RemoteConfigHelper.getInterstitialAdUnitId());
        interstitialAd.setAdListener(this);

        // At first construction readyToShow is true and the count equals the minimum, so a
        // Facebook load normally starts at once.
        if (shouldShowAd()) {
            requestFanAd();
        }
    }

    private ProgressDialog createProgressDialog(AppCompatActivity host) {
        ProgressDialog progressDialog = new ProgressDialog(host);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Showing Ad");
        progressDialog.setMessage("Loading Ad. Please wait...");
        progressDialog.setIndeterminate(true);

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    /**
     * True when the timer has marked the manager ready and enough actions are counted. With
     * min_actions 5, the fifth tryShowAd call after a reset brings the count from 0 to 5 and
     * qualifies.
     */
    private boolean shouldShowAd() {
        return readyToShow && actionCount >= RemoteConfigHelper.getMinActions();
    }

    private void resetAfterClick() {
        restartTimer();
        resetCounters();
    }

    /**
     * Shared by both networks' dismiss callbacks. dismissCallback is the callback from the
     * tryShowAd call that led to this ad.
     */
    private void onInterstitialClosed() {
        restartTimer();
        resetCounters();

        dismissCallback.onAdDismissed();

        requestFanAd();
    }

    /**
     * Uses the Facebook ad when one is loaded, and checks MoPub only otherwise.
     */
    private void showLoadedAd() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else if (mopubInterstitial.isReady()) {
            mopubInterstitial.show();
        }
    }

    /**
     * The holder class delays construction until the first call, and class initialization runs
     * that construction once.
     */
    public static InterstitialAdManager getInstance() {
        synchronized (InterstitialAdManager.class) {
            return SingletonHolder.instance;
        }
    }

    /**
     * Each firing reopens the window for an ad and ends the initial wait that blocks tryShowAd.
     */
    private TimerTask createResetTask() {
        return new TimerTask() {
            @Override
            public void run() {
                readyToShow = true;
                waiting = false;
            }
        };
    }

    /**
     * If MoPub has not finished initializing, the request is remembered and replayed in
     * onInitializationFinished.
     */
    private void requestMopubAd() {
        Log.d("garu", "mopub request ad ");
        if (mopubInterstitial != null) {
            mopubInterstitial.load();
        } else {
            mopubPending = true;
        }
    }

    private void requestFanAd() {
        Log.d("garu", "fan request ad ");
        interstitialAd.loadAd();
    }

    private void resetCounters() {
        readyToShow = false;
        actionCount = 0;
    }

    /**
     * A cancelled Timer cannot be reused, so a new one is created. Its first reset comes after a
     * full refresh interval, not after the first-wait interval.
     */
    private void restartTimer() {
        readyToShow = false;
        timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(createResetTask(), RemoteConfigHelper.getInterstitialRefreshRate(), RemoteConfigHelper.getInterstitialRefreshRate());
    }


    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
        }
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when an ad will appear after the dialog, and the callback is then told
     * when it is dismissed. The count rises on every call, including calls that return false.
     */
    public boolean tryShowAd(AdCallback callback, AppCompatActivity host) {
        actionCount++;
        if (shouldShowAd()) {
            // Eligible but nothing is loaded on either network: the counters are left unchanged,
            // so the next action checks again.
            if (!interstitialAd.isAdLoaded() && (mopubInterstitial == null || !mopubInterstitial.isReady())) {
                return false;
            }

            // Until the first timer firing clears waiting, no ad is shown, even though readyToShow
            // starts true.
            if (!waiting) {
                this.dismissCallback = callback;

                final ProgressDialog progressDialog = createProgressDialog(host);
                // Shows the ad after a short delay while the progress dialog is visible
                final CountDownTimer countDownTimer = new CountDownTimer(1500, 1500) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // The loaded ad is shown either way; the dialog is dismissed only if it is
                        // still up.
                        if (progressDialog.isShowing()) {
                            showLoadedAd();
                            progressDialog.dismiss();
                        } else {
                            showLoadedAd();
                        }
                    }

                };

                countDownTimer.start();

                progressDialog.show();
                return true;
            }
        }
        return false;
    }

    public void stopTimer() {
        timer.cancel();
        resetCounters();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {
        // A click resets the timer and count but, unlike a dismiss, does not call the callback or
        // load a new ad.
        resetAfterClick();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("garu", "fan load error " + adError.getErrorMessage());
        // A Facebook load failure falls back to a MoPub request, which is deferred if MoPub is not
        // set up yet.
        requestMopubAd();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        onInterstitialClosed();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInitializationFinished() {
        Log.d("garu", "mopub init complete");
        // Readiness of any earlier MoPub object is read before that object is replaced. The new
        // object loads if the old one was ready or a request was pending.
        boolean preMopubInterstitialAvailable = mopubInterstitial != null && mopubInterstitial.isReady();

        mopubInterstitial = new MoPubInterstitial(activity, RemoteConfigHelper.getMopubInterstitialId());
        mopubInterstitial.setInterstitialAdListener(this);

        if (preMopubInterstitialAvailable || mopubPending) {
            mopubInterstitial.load();
            mopubPending = false;
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Log.d("garu", "mopub ad loaded");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Log.d("garu", "mopub ad failed");
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        resetAfterClick();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        onInterstitialClosed();
    }

    private static class SingletonHolder {
        private static final InterstitialAdManager instance = new InterstitialAdManager();
    }
}
