/*
 * Holds one process-wide Context for code that has no Context of its own. Only the first
 * setContext call is kept, and getContext returns null until that call.
 */
package in.ralmerio.mohit.hindistories.util;

import android.content.Context;

public class AppContext {
    private static Context context;

    private static final Object lock = new Object();

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        synchronized (lock) {
            if (AppContext.context == null) {
                AppContext.context = context;
            }
        }
    }
}
