package in.ralmerio.mohit.hindistories.listeners;

/**
 * Called when an interstitial that InterstitialAdManager showed is dismissed.
 */
public interface AdCallback {
    void onAdDismissed();
}
