/*
 * Checks what MainActivity does on start and during navigation. A plain launch must show the main
 * tabs and chapter list, create the notification channel and record the lifetime launch count.
 * Every oaf-th launch must open the More Apps tab. A notification's storyId extra must open that
 * poem with the drawer locked until back. Drawer items must open their screens on a back stack,
 * and the story-of-the-day item must open the poem stored in PreferenceStore. Tests that open a
 * poem store its chapter first with JobHost.loadChapter.
 */
package in.ralmerio.mohit.hindistories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.Fragments.AboutFragment;
import in.ralmerio.mohit.hindistories.Fragments.BookmarksFragment;
import in.ralmerio.mohit.hindistories.Fragments.ProgressReportFragment;
import in.ralmerio.mohit.hindistories.Fragments.StoryFragment;
import in.ralmerio.mohit.hindistories.Fragments.UpgradeFragment;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;
import in.ralmerio.mohit.hindistories.services.JobHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsTheChapterListUnderTheChapterTab() {
        MainActivity activity = Launch.main();

        TabLayout tabs = activity.findViewById(R.id.main_sliding_tabs);
        // Tab 0 holds the poets and must be the one selected after launch.
        assertEquals("Poets", tabs.getTabAt(0).getText());
        assertEquals("More Apps", tabs.getTabAt(1).getText());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.mainViewPager)).getCurrentItem());
        ListView chapters = activity.findViewById(R.id.chaptersList);
        assertEquals(3, chapters.getAdapter().getCount());
        assertEquals("English Poems", activity.getTitle().toString());
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // Launch must create the poem_of_the_day channel that the daily notification posts to.
        assertNotNull(notifications.getNotificationChannel("poem_of_the_day"));
        // One launch in a fresh test gives a lifetime launch count of 1.
        assertEquals(1, new PreferenceStore(activity).getLifeLaunchCount());
    }

    @Test
    public void everyOafthLaunchOpensTheOtherAppsTab() {
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // The lifetime count is raised twice by hand before the application's onCreate runs again,
        // as a new process start would.
        prefs.incrementLifeLaunchCount();
        prefs.incrementLifeLaunchCount();
        // The next process start is the 4th launch, and oaf defaults to 4
        RuntimeEnvironment.getApplication().onCreate();

        MainActivity activity = Launch.main();

        // This launch must show tab 1 and leave MainApplication.launchWithOtherApps false
        // afterwards.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.mainViewPager)).getCurrentItem());
        assertFalse(MainApplication.launchWithOtherApps);
    }

    @Test
    public void aNotificationsStoryIdOpensThatPoem() {
        // Stores chapter 1 first so story 202, the Frost poem checked below, exists.
        JobHost.loadChapter(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("storyId", "202");

        MainActivity activity = Launch.main(intent);

        assertTrue(Launch.shownFragment(activity) instanceof StoryFragment);
        assertEquals("Poem of the Day", activity.getTitle().toString());
        String text = ((TextView) activity.findViewById(R.id.storyText)).getText().toString();
        assertTrue(text.startsWith("Nature's first green is gold,"));
        assertTrue(text.endsWith("Nothing Gold Can Stay - Robert Frost"));
        // Opened from a notification, the drawer is locked closed, and back must unlock it again.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.getDrawerLayout().getDrawerLockMode(android.view.Gravity.START));
        activity.onBackPressed();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.getDrawerLayout().getDrawerLockMode(android.view.Gravity.START));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity activity = Launch.main();

        // Each drawer item replaces the shown fragment; openFromDrawer settles so each check sees
        // the new screen.
        Launch.openFromDrawer(activity, R.id.nav_bookmarks);
        assertTrue(Launch.shownFragment(activity) instanceof BookmarksFragment);
        Launch.openFromDrawer(activity, R.id.nav_progress_report);
        assertTrue(Launch.shownFragment(activity) instanceof ProgressReportFragment);
        Launch.openFromDrawer(activity, R.id.nav_upgrade);
        assertTrue(Launch.shownFragment(activity) instanceof UpgradeFragment);
        Launch.openFromDrawer(activity, R.id.nav_about);
        assertTrue(Launch.shownFragment(activity) instanceof AboutFragment);
        // The about screen shows the version text and the about_text string resource.
        assertEquals("Version 2.7.0", ((TextView) activity.findViewById(R.id.appVersion)).getText().toString());
        assertEquals(activity.getString(R.string.about_text), ((TextView) activity.findViewById(R.id.aboutText)).getText().toString());

        // Back returns to the upgrade screen, so each drawer screen is kept on the back stack.
        activity.onBackPressed();
        assertTrue(Launch.shownFragment(activity) instanceof UpgradeFragment);
    }

    @Test
    public void storyOfTheDayFromTheDrawer() {
        // Stores chapter 2 so story 302, the Blake poem checked below, exists.
        JobHost.loadChapter(2);
        MainActivity activity = Launch.main();

        // None picked yet: nothing opens
        Launch.openFromDrawer(activity, R.id.nav_story_of_the_day);
        assertFalse(Launch.shownFragment(activity) instanceof StoryFragment);

        // Once the preference holds 302, the same drawer item opens that poem.
        new PreferenceStore(activity).setStoryOfTheDay("302");
        Launch.openFromDrawer(activity, R.id.nav_story_of_the_day);
        assertTrue(Launch.shownFragment(activity) instanceof StoryFragment);
        assertEquals("Poem of the Day", activity.getTitle().toString());
        assertTrue(((TextView) activity.findViewById(R.id.storyText)).getText().toString().endsWith("Eternity - William Blake"));
        // Opened from the drawer, the drawer stays usable
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.getDrawerLayout().getDrawerLockMode(android.view.Gravity.START));
    }
}
