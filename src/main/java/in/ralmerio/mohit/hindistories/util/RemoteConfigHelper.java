/*
 * Reads app settings from Firebase Remote Config through static getters: ad unit ids, ad timing, a
 * flag and a list of other apps. fetchRemoteConfig also fetches fresh values. Defaults are
 * installed first, so the getters return them until a fetched set is activated. A listener set
 * with setConfigListener is told after each successful fetch and activation.
 */
package in.ralmerio.mohit.hindistories.util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.listeners.FirebaseConfigListener;
import in.ralmerio.mohit.hindistories.model.AppDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigHelper {
    private static FirebaseConfigListener configListener;

    public static void setConfigListener(FirebaseConfigListener listener) {
        configListener = listener;
    }

    /**
     * Stored in seconds and returned in milliseconds; the default of 120 gives 120000.
     */
    public static long getInterstitialRefreshRate() {
        return 1000 * FirebaseRemoteConfig.getInstance().getLong("interstitial_refresh_rate");
    }

    public static String getBannerAdUnitId() {
        return FirebaseRemoteConfig.getInstance().getString("spid");
    }

    public static String getInterstitialAdUnitId() {
        return FirebaseRemoteConfig.getInstance().getString("ipid");
    }

    /**
     * Uses the same seconds-to-milliseconds conversion; the default of 30 gives 30000.
     */
    public static long getFirstInterstitialWait() {
        return 1000 * FirebaseRemoteConfig.getInstance().getLong("first_interstitial_wait");
    }

    public static long getMinActions() {
        return FirebaseRemoteConfig.getInstance().getLong("min_actions");
    }

    public static String getMopubInterstitialId() {
        return FirebaseRemoteConfig.getInstance().getString("mpipid");
    }

    /**
     * Expects a JSON array of objects with keys n, d, i and id, and any missing key becomes an
     * empty string via optString. Text that is not a JSON array gives an empty list. A non-object
     * element stops parsing and keeps the apps read before it.
     */
    public static List<AppDetail> getOtherApps() {
        String jString = FirebaseRemoteConfig.getInstance().getString("other_apps");
        List<AppDetail> result = new ArrayList<>();
        try {
            JSONArray otherApps = new JSONArray(jString);
            for (int i = 0; i < otherApps.length(); i++) {
                JSONObject obj = otherApps.getJSONObject(i);
                AppDetail otherApp = new AppDetail(obj.optString("n"), obj.optString("d"), obj.optString("i"), obj.optString("id"));
                result.add(otherApp);
            }
        } catch (JSONException ignored) {
        }
        return result;
    }

    /**
     * A zero or negative value is replaced by 1; the default set below is 4.
     */
    public static long getOpenAppFrequency() {
        long freq = FirebaseRemoteConfig.getInstance().getLong("oaf");
        if (freq <= 0) {
            freq = 1;   // Default freq
        }
        return freq;
    }

    /**
     * Must run after AppContext is set, because three defaults are ad unit ids read from resources
     * through it.
     */
    public static void fetchRemoteConfig() {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setDeveloperModeEnabled(false);
        mFirebaseRemoteConfig.setConfigSettings(configSettings.build());

        // Defaults are installed before the fetch, so getters called in the meantime return these
        // values.
        Map<String, Object> configDefaults = new HashMap<>();
        configDefaults.put("first_interstitial_wait", 30);
        configDefaults.put("interstitial_refresh_rate", 120);
        configDefaults.put("oaf", 4);
        configDefaults.put("min_actions", 5);
        configDefaults.put("sba", true);
        configDefaults.put("ipid", AppContext.getContext().getString(R.string.interstitial_ad_unit_id));
        configDefaults.put("spid", AppContext.getContext().getString(R.string.banner_ad_unit_id));
        configDefaults.put("mpipid", AppContext.getContext().getString(R.string.mopub_interstitial_ad_unit_id));

        mFirebaseRemoteConfig.setDefaults(configDefaults);

        // Developer mode is turned off just above, so the cache expiry is 60 * 60 * 12 = 43200
        // seconds, not 0.
        mFirebaseRemoteConfig.fetch((mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) ? 0 : (60 * 60 * 12))
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The listener is told only after a successful fetch has been activated, so
                        // it reads the new values.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                            if (configListener != null) {
                                configListener.onConfigFetchSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * Defaults to true through the defaults installed in fetchRemoteConfig.
     */
    public static boolean isSbaEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("sba");
    }
}
