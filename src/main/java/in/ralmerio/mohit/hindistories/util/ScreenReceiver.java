/*
 * Forwards every broadcast it receives, whatever the intent, to an optional Listener. Which
 * broadcasts arrive depends on the filter it is registered with, and a null listener makes it
 * ignore them.
 */
package in.ralmerio.mohit.hindistories.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {

    public interface Listener {
        void onTrigger();
    }

    private final Listener listener;

    public ScreenReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null)
            listener.onTrigger();
    }
}
