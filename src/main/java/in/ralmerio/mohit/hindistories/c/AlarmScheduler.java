package in.ralmerio.mohit.hindistories.c;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import in.ralmerio.mohit.hindistories.broadcastReceivers.AlarmBroadcastReceiver;
import in.ralmerio.mohit.hindistories.broadcastReceivers.BootReceiver;

import java.util.Calendar;

/*
    |   Contains functions for scheduling daily notifications.
    */

public class AlarmScheduler {

    /**
     * Set by scheduleDailyAlarm, or by cancelDailyAlarm when nothing was scheduled in this process.
     */
    private static AlarmManager alarmManager;
    private static PendingIntent pendingIntent;

    // Cancels the daily alarms.
    public static void cancelDailyAlarm(final Context context) {
        // When nothing was scheduled since the class loaded, the same PendingIntent is made again
        // to cancel the alarm an earlier process set.
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(pendingIntent);

        // Disable Boot_Receiver so that the alarm is not set again after the next system reboot
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    // Schedules daily notifications.
    public static void scheduleDailyAlarm(final Context context) {
        // This is the 'one alarm for each day' alarm
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this receiver, so
        // rescheduling replaces the alarm rather than adding one.
        pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);

        // If 06:30 today has passed, start tomorrow; at 09:00 the first alarm falls at 06:30 the
        // next day.
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Inexact RTC: the system may shift delivery to batch alarms, and it does not wake a
        // sleeping device.
        alarmManager.setInexactRepeating(
                AlarmManager.RTC,                   // Alarm clock based on wall time
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,          // Repeat once a day
                pendingIntent);

        // Enable Boot_Receiver so that the alarm survives a system reboot
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
