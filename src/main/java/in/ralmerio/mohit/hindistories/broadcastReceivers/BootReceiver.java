package in.ralmerio.mohit.hindistories.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.ralmerio.mohit.hindistories.c.AlarmScheduler;

/**
 * Schedules the daily alarm again after a reboot. AlarmScheduler enables it only while the alarm
 * is on.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            AlarmScheduler.scheduleDailyAlarm(context);
        }
    }
}
