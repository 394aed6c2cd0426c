package in.ralmerio.mohit.hindistories;

import android.content.pm.ProviderInfo;

import androidx.core.app.JobIntentService;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.util.ReflectionHelpers;

import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.util.AppContext;
import in.ralmerio.mohit.hindistories.util.RemoteConfigHelper;

/**
 * Robolectric runs this in place of MainApplication (it looks for the "Test" prefix). It does the
 * host's part before MainApplication.onCreate: a fresh process's static state, since Robolectric
 * keeps statics from test to test, and the manifest's content provider, which Robolectric does not
 * start but a device starts before the application.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(AppContext.class, "context", null);
        ReflectionHelpers.setStaticField(FirebaseRemoteConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(RemoteConfigHelper.class, "configListener", null);
        ReflectionHelpers.setStaticField(ChaptersRepository.class, "chapterTitles", null);
        launchWithOtherApps = false;
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        ProviderInfo picasso = new ProviderInfo();
        picasso.authority = getPackageName() + ".com.squareup.picasso";
        new PicassoProvider().attachInfo(this, picasso);
        super.onCreate();
    }
}
