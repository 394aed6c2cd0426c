/*
 * Reads app settings from Firebase Remote Config and loads them. setupRemoteConfig installs
 * defaults, fetches with a one-day cache, and activates the result on success. It then notifies
 * the listener stored by setConfigListener, so that listener must be set before the fetch
 * completes to hear about it. getAdRate and getFirstAdDelay turn the second-based values into
 * milliseconds. otherApps parses a JSON array string into AppDetail objects.
 */
package in.ralmerio.mohit.hindistories.util;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import in.ralmerio.mohit.hindistories.listeners.FirebaseConfigListener;
import in.ralmerio.mohit.hindistories.model.AppDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseWrapper {
    private static FirebaseConfigListener configListener;

    /**
     * Remote-config keys. Both ad timing values are stored in seconds.
     */
    private static final String ad_rate = "interstitial_refresh_rate";
    private static final String first_ad_delay = "first_interstitial_wait";
    private static final String other_apps = "other_apps";

    /**
     * Short field names used inside each object of the other_apps JSON array.
     */
    private static final String APP_NAME_KEY = "n";
    private static final String APP_DESCRIPTION_KEY = "d";
    private static final String APP_ICON_URL = "i";
    private static final String APP_IDENTIFIER = "id";

    public static long getAdRate() {
        // Converts seconds to milliseconds, so the default of 60 gives 60000.
        return FirebaseRemoteConfig.getInstance().getLong(ad_rate) * 1000;
    }

    public static long getFirstAdDelay() {
        // With the default of 10 this returns 10000.
        return FirebaseRemoteConfig.getInstance().getLong(first_ad_delay) * 1000;
    }

    public static List<AppDetail> otherApps() {
        String json = FirebaseRemoteConfig.getInstance().getString(other_apps);
        List<AppDetail> details = new ArrayList<>();

        // A parse failure ends the loop, so the list holds only the elements read before it, which
        // may be none.
        try {
            JSONArray array = new JSONArray(json);
            for (int index = 0; index < array.length(); index++) {
                JSONObject jsonObject = array.getJSONObject(index);
                // optString does not throw on a missing key, so an object lacking some fields
                // still yields an AppDetail.
                details.add(new AppDetail(jsonObject.optString(APP_NAME_KEY),
                        jsonObject.optString(APP_DESCRIPTION_KEY),
                        jsonObject.optString(APP_ICON_URL),
                        jsonObject.optString(APP_IDENTIFIER)));
            }
        } catch (JSONException e) {
        }
        return details;
    }

    public static void setConfigListener(FirebaseConfigListener listener) {
        // Only one listener is kept. A later call replaces the earlier one, and passing null stops
        // notification.
        configListener = listener;
    }

    public static void setupRemoteConfig() {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // These defaults apply until a fetch is activated, so the ad getters return 10000 and
        // 60000 before then.
        Map<String, Object> defaultConfigMap = new HashMap<>();
        defaultConfigMap.put(first_ad_delay, 10);
        defaultConfigMap.put(ad_rate, 60);

        mFirebaseRemoteConfig.setDefaults(defaultConfigMap);

        // Developer mode was disabled just above, so this passes 86400 seconds, letting a cached
        // result up to one day old be reused instead of fetching again.
        mFirebaseRemoteConfig.fetch(mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()
                ? 0
                : 86400)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Fetched values reach the getters only after activation. A failed
                            // fetch leaves the defaults or earlier values in place and notifies no
                            // one.
                            mFirebaseRemoteConfig.activateFetched();

                            if (configListener != null) {
                                configListener.onConfigFetchSuccess();
                            }
                        }
                    }
                });
    }
}
