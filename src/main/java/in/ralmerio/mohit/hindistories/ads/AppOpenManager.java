/*
 * Keeps at most one app open ad cached and shows it when the whole app comes to the foreground,
 * but only if the device is online, the user is not subscribed and the visible activity is a
 * MainActivity. The constructor registers the instance for both per-activity callbacks, which
 * track the current activity, and the process lifecycle, whose ON_START event drives
 * showAdIfAvailable. Loading fills appOpenAd and loadTime asynchronously. Dismissing a shown ad
 * clears the cache and requests the next one at once, so showing and loading alternate. An
 * optional AdListener is told when an ad starts showing and when it is dismissed.
 */
package in.ralmerio.mohit.hindistories.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import in.ralmerio.mohit.hindistories.MainApplication;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.util.AdEventLogger;
import in.ralmerio.mohit.hindistories.util.AnalyticsTracker;
import in.ralmerio.mohit.hindistories.util.ConnectionChecker;
import in.ralmerio.mohit.hindistories.util.SubscriptionChecker;

import java.util.Date;

/**
 * Loads and shows app open ads.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every instance shares this flag. It is set only once the SDK reports the ad on
     * screen and cleared on dismissal, which blocks a second show in between.
     */
    private static boolean adShowing = false;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private AdListener listener;
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    /**
     * Epoch milliseconds of the last successful load, and 0 until one succeeds.
     */
    private long loadTime = 0;
    private final MainApplication application;

    public AppOpenManager(MainApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Compares elapsed milliseconds with the hour budget. For example, hours 4 gives 14,400,000
     * ms, so an ad loaded 3 hours ago (10,800,000 ms) passes and one loaded 5 hours ago fails. The
     * comparison is strict, so an ad exactly at the limit counts as expired.
     */
    private boolean wasLoadedWithinHours(long hours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long hoursInMillis = hours * 3600000;
        return (dateDifference < hoursInMillis);
    }

    /**
     * Request an ad.
     */
    public void loadAd() {
        // Offline or subscribed users never trigger a request.
        if (!ConnectionChecker.isConnected() || SubscriptionChecker.isSubscribed())
            return;
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        // The callback stores the ad and its load time when the SDK finishes. A failed load leaves
        // both untouched, so the next loadAd call simply tries again.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };

        AdRequest request = createAdRequest();

        // Requests a portrait ad using the application context, so loading does not need any
        // activity to be alive.
        AppOpenAd.load(
                application, "YOUR_APP_OPEN_AD_UNIT_ID", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // An ad counts only for four hours after it loaded. Once it is older, this returns false
        // and loadAd will request a replacement.
        return appOpenAd != null && wasLoadedWithinHours(4);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed update this reference, so it follows whichever activity is in
        // front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even one that is not current, until the next
        // start or resume sets it again. While it is null, the MainActivity check in
        // showAdIfAvailable fails.
        currentActivity = null;
    }

    /**
     * The process-level ON_START fires when the app's first activity becomes visible, that is on
     * launch and on return from the background, not when moving between activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("garu", "onStart");
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (ConnectionChecker.isConnected() && !SubscriptionChecker.isSubscribed()
                && currentActivity instanceof MainActivity && !adShowing && isAdAvailable()) {
            // Reaching here requires all five checks to pass. A failed check, including a missing
            // or stale ad, falls to the else branch, which starts a fresh load instead.
            Log.d("garu", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        // The used ad and the flag are cleared before loadAd is called, because
                        // loadAd returns early while isAdAvailable is still true.
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            adShowing = false;
                            loadAd();

                            if (listener != null) {
                                listener.onAdDismissed();
                            }
                            AnalyticsTracker.getInstance().recordAdEvent();
                        }


                        @Override
                        public void onAdShowedFullScreenContent() {
                            adShowing = true;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }
                    };
            // The listener hears about the ad before show is called, so it runs before the SDK's
            // own show callback.
            if (listener != null)
                listener.onAdShowing();
            // The callback must be attached before show so that display and dismissal events reach
            // it.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            AdEventLogger.logAdShown();
            appOpenAd.show(currentActivity);
            // Analytics records an event here at show time and again on dismissal, so one
            // displayed ad produces two records.
            AnalyticsTracker.getInstance().recordAdEvent();

        } else {
            Log.d("garu", "Can not show ad.");
            // A failed show attempt doubles as a load trigger. loadAd still skips the request
            // while an unexpired ad is cached.
            loadAd();
        }
    }
}
