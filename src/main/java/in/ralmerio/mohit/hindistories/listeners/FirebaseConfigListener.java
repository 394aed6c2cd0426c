/*
 * Callback invoked after remote configuration is fetched and activated successfully.
 */
package in.ralmerio.mohit.hindistories.listeners;

public interface FirebaseConfigListener {
    void onConfigFetchSuccess();
}
