/*
 * Wraps one lazily created FirebaseAnalytics instance behind static calls for screen tracking and
 * content-selection events. init must run before setScreen or logSelectContent, because both use
 * the shared field directly.
 */
package in.ralmerio.mohit.hindistories.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
    private static FirebaseAnalytics analytics;

    public static void setScreen(Activity activity, String name) {
        analytics.setCurrentScreen(activity, name, name);
    }

    public static void init(Context context) {
        synchronized (Analytics.class) {
            if (analytics == null)
                analytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static void logSelectContent(String title) {
        Bundle params = new Bundle();
        params.putString("item_name", title);
        analytics.logEvent("select_content", params);
    }
}
