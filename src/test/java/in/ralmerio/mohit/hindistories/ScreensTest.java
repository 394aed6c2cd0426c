/*
 * Checks the bookmarks screen, the progress report and how preferences style the chapter rows.
 * mark edits a stored poem's read and bookmark flags through SqliteStoryDao, so each test loads a
 * chapter with JobHost.loadChapter first. The bookmarks test leaves and reopens the screen after
 * marking so the list is read again. The progress test reads the circle's private value by
 * reflection and expects each percent cut to a whole number.
 */
package in.ralmerio.mohit.hindistories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import at.grabner.circleprogress.CircleProgressView;
import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.Fragments.StoryViewPagerFragment;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;
import in.ralmerio.mohit.hindistories.d.SqliteStoryDao;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.services.JobHost;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Writes both flags as 1 or 0 onto the stored story; the story must already be stored because
     * getStory's result is used directly.
     */
    private static void mark(String storyId, boolean read, boolean bookmarked) {
        SqliteStoryDao dao = new SqliteStoryDao();
        Story story = dao.getStory(storyId);
        story.setRead(read ? 1 : 0);
        story.setBookmark(bookmarked ? 1 : 0);
        dao.updateStory(story);
    }

    @Test
    public void bookmarksListTitleAndChapterAndOpenThePoem() {
        JobHost.loadChapter(1);
        MainActivity activity = Launch.main();
        Launch.openFromDrawer(activity, R.id.nav_bookmarks);
        ListView list = activity.findViewById(R.id.bookmarkList);
        // No bookmarks yet, so the list is empty and its empty view visible.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyViewBookmark).getVisibility());

        mark("202", false, true);
        // Back, then open again, so the screen reads the bookmark just written.
        activity.onBackPressed();
        Launch.openFromDrawer(activity, R.id.nav_bookmarks);
        list = activity.findViewById(R.id.bookmarkList);
        assertEquals(1, list.getAdapter().getCount());
        // Rows read as poem title, " / ", then poet name.
        assertEquals("Nothing Gold Can Stay / Robert Frost", list.getAdapter().getItem(0));

        // Tapping a bookmark opens that poem in a StoryViewPagerFragment.
        shadowOf(list).performItemClick(0);
        assertTrue(Launch.shownFragment(activity) instanceof StoryViewPagerFragment);
        assertTrue(((TextView) activity.findViewById(R.id.storyText)).getText().toString().startsWith("Nature's first green is gold,"));
    }

    @Test
    public void progressReportShowsOverallAndChapterPercents() {
        JobHost.loadChapter(1);
        mark("201", true, false);
        mark("203", true, false);
        MainActivity activity = Launch.main();
        Launch.openFromDrawer(activity, R.id.nav_progress_report);
        assertEquals("Progress Report", activity.getTitle().toString());
        RecyclerView rows = activity.findViewById(R.id.progressRecyclerView);
        // Four rows: overall at position 0, then one per chapter in list order, which puts
        // Dickinson at 1 and Frost at 2.
        assertEquals(4, rows.getAdapter().getItemCount());

        // 2 read of the 9 shipped poems
        CircleProgressView overall = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overallProgress);
        // The value must be 22 within 0.01, so 2 of 9, about 22.2 percent, is cut to a whole
        // number.
        assertEquals(22f, (float) ReflectionHelpers.getField(overall, "value"), 0.01);
        View frost = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Robert Frost", ((TextView) frost.findViewById(R.id.chapterName)).getText().toString());
        // Two of Frost's three poems read is about 66.7 percent, shown as 66.
        assertEquals(66, ((ProgressBar) frost.findViewById(R.id.chapterProgress)).getProgress());
        // A chapter not loaded yet has no poems and shows 0
        View dickinson = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(0, ((ProgressBar) dickinson.findViewById(R.id.chapterProgress)).getProgress());
    }

    @Test
    public void darkModeAndFontSizeStyleTheRows() {
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // Both preferences are set before launch so the first rows are styled from them.
        prefs.setDarkModeEnabled(true);
        prefs.setFontSize("small");
        MainActivity activity = Launch.main();

        TextView row = (TextView) ((ListView) activity.findViewById(R.id.chaptersList)).getChildAt(0);
        // Dark mode gives chapter rows the text color 0xFFEEEEEE.
        assertEquals(0xFFEEEEEE, row.getCurrentTextColor());
        // A TextView with the platform small text appearance supplies the size expected for the
        // "small" font setting.
        TextView small = new TextView(activity);
        small.setTextAppearance(activity, android.R.style.TextAppearance_Small);
        assertEquals(small.getTextSize(), row.getTextSize(), 0.01);
    }
}
