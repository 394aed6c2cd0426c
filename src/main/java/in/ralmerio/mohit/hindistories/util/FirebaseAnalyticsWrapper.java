/*
 * Static wrapper around one shared FirebaseAnalytics instance. initialize must run before
 * sendEvent or setScreen, because both use the stored instance directly.
 */
package in.ralmerio.mohit.hindistories.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsWrapper {
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Synchronized and null-checked, so repeated calls keep the first instance created.
     */
    public static synchronized void initialize(Context context) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static void sendEvent(String title) {
        Bundle bundle = new Bundle();
        // Sends the title as the item name of a select-content event.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void setScreen(Activity activity, String screenName) {
        // Passes the screen name as both the screen name and the screen class override.
        firebaseAnalytics.setCurrentScreen(activity, screenName, screenName);
    }
}
