package in.ralmerio.mohit.hindistories.alarmManagers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import in.ralmerio.mohit.hindistories.BuildConfig;
import in.ralmerio.mohit.hindistories.broadcastReceivers.AlarmBroadcastReceiver;
import in.ralmerio.mohit.hindistories.broadcastReceivers.BootReceiver;

import java.util.Calendar;

/**
 * Schedules a daily broadcast to AlarmBroadcastReceiver and enables or disables BootReceiver to
 * match, so the alarm is restored after reboot only while it is scheduled.
 */
public class NotificationAlarmManager {

    private static AlarmManager alarmManager;
    /** Pending intent that is triggered when the alarm fires. */
    private static PendingIntent alarmPendingIntent;

    public static void cancelAlarm(Context context){
        // If initialize never ran in this process, the same PendingIntent is made again to cancel
        // the alarm an earlier process set.
        if(alarmManager == null){
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(alarmPendingIntent);
        // Disable {@code BootReceiver} so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void initialize(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //Initialize PendingIntent
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        // Same target, request code 0 and FLAG_UPDATE_CURRENT give back the same PendingIntent, so
        // calling initialize again replaces the alarm instead of adding a second one.
        alarmPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        // The fire time depends on the build flavor, in device local time: 21:30 for the two
        // listed flavors, 06:30 for all others.
        switch (BuildConfig.FLAVOR) {
            case "kamasutra":
            case "horrorStoriesHindi":
                calendar.set(Calendar.HOUR_OF_DAY, 21);
                calendar.set(Calendar.MINUTE, 30);
                calendar.set(Calendar.SECOND, 0);
                break;
            default:
                calendar.set(Calendar.HOUR_OF_DAY, 6);
                calendar.set(Calendar.MINUTE, 30);
                calendar.set(Calendar.SECOND, 0);
        }
        // If today's time has already passed, start tomorrow; e.g. at 22:00 a 21:30 target moves
        // to 21:30 the next day.
        if(calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()){
            calendar.add(Calendar.DATE, 1);
        }

        // RTC does not wake the device, and the inexact daily repeat lets the system batch it, so
        // delivery can drift from the set time.
        alarmManager.setInexactRepeating(AlarmManager.RTC,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                alarmPendingIntent);

        // Enable {@code BootReceiver} to automatically restart the alarm when the
        // device is rebooted.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
