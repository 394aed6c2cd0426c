// Stand-in for the older Crashlytics SDK: logged exceptions go to logcat, nothing is sent.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logged exception", throwable);
    }
}
