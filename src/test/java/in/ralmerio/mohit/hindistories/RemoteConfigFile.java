package in.ralmerio.mohit.hindistories;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import in.ralmerio.mohit.hindistories.util.RemoteConfigHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves remote config from a JSON file and runs the app's own fetch, as a config server would
 * answer it.
 */
public class RemoteConfigFile {
    public static void serveAndFetch(String json) throws IOException {
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, file.getPath());
        try {
            RemoteConfigHelper.fetchRemoteConfig();
            Launch.settle();
        } finally {
            System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY);
        }
    }
}
