/*
 * Checks the daily poem notification from scheduling to tap. Launch must set a repeating
 * AlarmManager alarm for 6:30 and enable BootReceiver, while the showNotification preference
 * turned off must cancel it and disable the receiver. A boot broadcast must schedule it again.
 * AlarmBroadcastReceiver must post a stored poem whose tap intent opens it in MainActivity. With
 * nothing stored, the receiver queues one load job and posts only once its own chapter has been
 * loaded through JobHost. Alarms, notifications and the receiver's enabled state are read through
 * Robolectric shadows of the system services.
 */
package in.ralmerio.mohit.hindistories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.broadcastReceivers.AlarmBroadcastReceiver;
import in.ralmerio.mohit.hindistories.broadcastReceivers.BootReceiver;
import in.ralmerio.mohit.hindistories.c.AlarmScheduler;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;
import in.ralmerio.mohit.hindistories.d.SqliteStoryDao;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.services.JobHost;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private int bootReceiverState() {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void launchSchedulesTheDailyAlarmAndSwitchedOffCancelsIt() {
        Launch.main();
        // The alarm must repeat daily and fire next at 6:30 local time, never at a moment already
        // past.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime >= System.currentTimeMillis());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());

        // The process restarts before the user switches notifications off
        ReflectionHelpers.setStaticField(AlarmScheduler.class, "alarmManager", null);
        ReflectionHelpers.setStaticField(AlarmScheduler.class, "pendingIntent", null);
        new PreferenceStore(app).setShowNotification(false);
        Launch.main();
        // With notifications off, the second launch leaves no alarm and disables the boot
        // receiver.
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());

        // Delivers a boot broadcast by hand, which must schedule one alarm again and re-enable the
        // receiver.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
    }

    @Test
    public void theAlarmPostsAStoredPoemWhoseTapOpensIt() {
        // Stores all three chapters so the receiver has poems to choose from.
        for (int chapter = 0; chapter < 3; chapter++) {
            JobHost.loadChapter(chapter);
        }
        AlarmScheduler.scheduleDailyAlarm(app);
        // Takes the intent saved in the alarm's PendingIntent and hands it to the receiver, as the
        // alarm firing would.
        Intent alarm = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();

        new AlarmBroadcastReceiver().onReceive(app, alarm);

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("poem_of_the_day", notification.getChannelId());
        assertEquals("Poem of the Day", notification.extras.getString(Notification.EXTRA_TITLE));
        // The tap intent carries the chosen storyId, which must also be saved as the story of the
        // day.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        String storyId = tap.getStringExtra("storyId");
        assertEquals(storyId, new PreferenceStore(app).getStoryOfTheDay());
        Story story = new SqliteStoryDao().getStory(storyId);
        // The notification text is the poem title, " : ", then the poem text.
        assertEquals(story.getStoryTitle() + " : " + story.getStoryText(), notification.extras.getString(Notification.EXTRA_TEXT));

        // Launching with the tap intent must show the poem text ending in " - " and the poet's
        // name.
        String shown = ((TextView) Launch.main(tap).findViewById(R.id.storyText)).getText().toString();
        assertTrue(shown.startsWith(story.getStoryText()));
        assertTrue(shown.endsWith(" - " + story.getChapterName()));
    }

    @Test
    public void withNothingStoredTheAlarmLoadsTheChapterFirst() {
        // Nothing is stored yet, so the receiver must post nothing and queue exactly one job.
        new AlarmBroadcastReceiver().onReceive(app, new Intent(app, AlarmBroadcastReceiver.class));
        assertEquals(0, notifications().size());
        assertEquals(1, app.getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs().size());

        // The receiver waits for its own chapter; the other chapters' loads leave it waiting
        for (int chapter = 0; chapter < 3; chapter++) {
            JobHost.loadChapter(chapter);
        }
        // After the loads exactly one notification has been posted, not one per loaded chapter.
        assertEquals(1, notifications().size());
    }
}
