/*
 * Posts a random story-of-the-day notification when the alarm broadcast arrives. onReceive picks a
 * random chapter, and if that chapter's stories are already in SQLite it calls
 * showStoryNotification at once. Otherwise it registers itself as a StoryLoadingService listener
 * and queues loading of that chapter, and onStoryLoaded shows the notification once the same
 * chapter index is reported. The chapter name, index, store and preferences are kept in fields so
 * the later callback can reuse them.
 */
package in.ralmerio.mohit.hindistories.broadcastReceivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;
import in.ralmerio.mohit.hindistories.d.SqliteStoryDao;
import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.listeners.ChapterListener;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.services.StoryLoadingService;
import in.ralmerio.mohit.hindistories.util.Analytics;

import java.util.List;

public class AlarmBroadcastReceiver extends BroadcastReceiver implements ChapterListener {
    private Context context;
    private SqliteStoryDao storyStore;
    private String chapterName;
    private PreferenceStore prefs;
    private int chapterIndex;

    /**
     * Picks a random stored story of the chapter and records it as the story of the day before
     * building the notification.
     */
    private void showStoryNotification() {
        List<Story> stories = storyStore.getStoriesInChapter(chapterName, false);
        // Math.random() is below 1, so the index stays in range: with 5 stories, 0.73 * 5 = 3.65
        // truncates to 3.
        int index = (int) (Math.random() * stories.size());
        Story story = stories.get(index);
        prefs.setStoryOfTheDay(story.getIdentifier());
        String title = context.getString(R.string.story_of_the_day);
        String text = story.getStoryText();
        // When the from_html resource flag is true, the text is parsed as HTML and flattened to
        // plain text so tags do not appear in the notification.
        if (context.getResources().getBoolean(R.bool.from_html)) {
            text = Html.fromHtml(text, null, null).toString();
        }
        String notification = story.getStoryTitle() + " : " + text;
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("storyId", story.getIdentifier());
        // Using the story id as the action makes each story's intent distinct, so
        // PendingIntent.getActivity does not hand back an earlier pending intent carrying another
        // story's extras.
        intent.setAction(story.getIdentifier());
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0, intent, 0);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, context.getString(R.string.channel_id))
                        .setSmallIcon(R.mipmap.ic_launcher);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);

        if (largeIcon != null) {
            mBuilder.setLargeIcon(largeIcon);
        }

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(notification);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed tag and id mean a new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify("tag", 1, mBuilder.build());

        Analytics.logSelectContent("Notification Display");
    }

    @Override
    public void onStoryLoaded(int index) {
        // Loads of other chapters are ignored. Setting the index to -1 afterwards means later
        // callbacks for the same chapter are ignored too.
        if (index == chapterIndex) {
            StoryLoadingService.removeListener(this);
            showStoryNotification();
            chapterIndex = -1;
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        List<String> chapterNames = ChaptersRepository.getChapters();
        chapterIndex = (int) (Math.random() * chapterNames.size());
        chapterName = chapterNames.get(chapterIndex);
        // The story lookup uses the name without this prefix, while chapterIndex keeps the list
        // position that is used for loading.
        chapterName = chapterName.replace("रामायण-", "");
        storyStore = new SqliteStoryDao();
        prefs = new PreferenceStore(context);

        List<Story> stories = storyStore.getStoriesInChapter(chapterName, false);
        if (stories.size() == 0) {
            // Chapter not stored yet: load it and notify once it is loaded
            StoryLoadingService.addListener(this);
            Intent serviceIntent = new Intent();
            serviceIntent.putExtra("chapter", chapterIndex);
            StoryLoadingService.enqueueWork(context, serviceIntent);
        } else {
            showStoryNotification();
        }
    }
}
