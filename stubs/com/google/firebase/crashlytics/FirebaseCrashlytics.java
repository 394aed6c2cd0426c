// Stand-in for Firebase Crashlytics: recorded exceptions go to logcat, nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    public static FirebaseCrashlytics getInstance() {
        return new FirebaseCrashlytics();
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "recorded exception", throwable);
    }
}
