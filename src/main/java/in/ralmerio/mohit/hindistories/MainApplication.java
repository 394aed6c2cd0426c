/*
 * Performs process-wide startup. It records that it ran, initializes Analytics, the shared
 * AppContext and the ad SDK, and creates the notification channel on API 26 and above. It then
 * starts the remote config fetch and turns off Picasso's debug indicators. Finally it counts
 * launches and sets launchWithOtherApps, which MainPagerFragment reads and clears.
 */
package in.ralmerio.mohit.hindistories;

import androidx.multidex.MultiDexApplication;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.facebook.ads.AudienceNetworkAds;
import com.squareup.picasso.Picasso;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.mohit.hindistories.util.AppContext;
import in.ralmerio.mohit.hindistories.util.RemoteConfigHelper;

/**
 * Base application class for initializing SDKs
 *
 */

public class MainApplication extends MultiDexApplication {

    /**
     * Static, so it lives for the whole process; besides the set below, only MainPagerFragment
     * changes it, by resetting it to false.
     */
    public static boolean launchWithOtherApps = false;
    public static boolean appInitialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appInitialized = true;
        Analytics.init(this);
        AppContext.setContext(getApplicationContext());
        //Initialize Facebook SDK
        AudienceNetworkAds.initialize(this);
        //Create Notification Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(getString(R.string.channel_id), name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        //Fetch Remote Configs
        RemoteConfigHelper.fetchRemoteConfig();
        Picasso.get().setIndicatorsEnabled(false);
        //Increment the app launch count and mark the launches that open with other apps
        PreferenceStore prefs = new PreferenceStore(this);
        // The check uses the count this launch will reach: with a stored count of 4 and a
        // frequency of 5, (4 + 1) % 5 == 0 sets the flag, and the count then becomes 5.
        if ((prefs.getLifeLaunchCount()+1) % RemoteConfigHelper.getOpenAppFrequency() == 0)
            launchWithOtherApps = true;
        prefs.incrementLifeLaunchCount();
    }
}
