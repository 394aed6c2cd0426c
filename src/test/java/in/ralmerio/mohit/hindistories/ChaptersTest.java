/*
 * Drives MainActivity under Robolectric through Launch to check the poet list on the first tab:
 * its order, search filtering, and how a submitted query survives recreation. It also checks what
 * opening a chapter does. Opening a chapter shows a ChapterPagerFragment whose page for that
 * chapter stays empty until the queued load is run by hand through JobHost.loadChapter and then
 * Launch.settle. The last test edits ChaptersRepository's static title-to-file-id map so that two
 * chapters read a missing file and a file with no poems. Each test starts its own activity and
 * reads the list from R.id.chaptersList.
 */
package in.ralmerio.mohit.hindistories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.Fragments.ChapterPagerFragment;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.services.JobHost;
import in.ralmerio.mohit.hindistories.services.StoryLoadingService;
import in.ralmerio.mohit.hindistories.tablayout.RecyclerTabLayout;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {

    /**
     * Looks the list up on whichever activity it is given, so a recreated activity's own view is
     * found rather than the destroyed one's.
     */
    private static ListView chapterList(MainActivity activity) {
        return activity.findViewById(R.id.chaptersList);
    }

    @Test
    public void chaptersAreTheIndexsAuthorsSorted() {
        // Exactly these three names are expected at positions 0 to 2, in alphabetical order.
        ListView list = chapterList(Launch.main());
        assertEquals("Emily Dickinson", list.getAdapter().getItem(0));
        assertEquals("Robert Frost", list.getAdapter().getItem(1));
        assertEquals("William Blake", list.getAdapter().getItem(2));
    }

    @Test
    public void searchFiltersOnSubmitAndCollapseRestores() {
        MainActivity activity = Launch.main();
        MenuItem search = Launch.actionBarMenu(activity).findItem(R.id.search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        ListView list = chapterList(activity);

        // Passing true submits the query; the capitalised "FROST" must still match "Robert Frost",
        // so the filter ignores case.
        searchView.setQuery("FROST", true);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Robert Frost", list.getAdapter().getItem(0));

        // A query with no match empties the adapter and must make the search empty view visible.
        searchView.setQuery("Keats", true);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchEmptyView).getVisibility());

        // Collapsing the search undoes the filter, bringing back all three poets rather than
        // keeping the last query.
        search.collapseActionView();
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void aSubmittedSearchSurvivesRecreation() {
        // Built through a controller rather than Launch.main so the same activity can be recreated
        // and its replacement read back with get().
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MenuItem search = Launch.actionBarMenu(controller.get()).findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("will", true);

        // Recreation runs the save and restore path, so both the expanded search and its query
        // must come back from saved state.
        controller.recreate();

        // Menu and list are fetched again from the new instance, since the earlier references
        // belong to the destroyed activity.
        MenuItem restored = Launch.actionBarMenu(controller.get()).findItem(R.id.search);
        assertTrue(restored.isActionViewExpanded());
        // "will" matches only William Blake among the three poets, which is why exactly one row is
        // expected.
        assertEquals("will", ((SearchView) restored.getActionView()).getQuery().toString());
        ListView list = chapterList(controller.get());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("William Blake", list.getAdapter().getItem(0));
    }

    @Test
    public void openingAChapterLoadsItsPoemsIntoTheList() {
        MainActivity activity = Launch.main();
        // Position 1 is the second poet, Robert Frost, whose name must then become the title.
        shadowOf(chapterList(activity)).performItemClick(1);

        assertTrue(Launch.shownFragment(activity) instanceof ChapterPagerFragment);
        ViewPager pager = activity.findViewById(R.id.chapterViewPager);
        // The pager opens on the clicked chapter's page, while its tabs still cover all three
        // chapters.
        assertEquals(1, pager.getCurrentItem());
        RecyclerTabLayout tabs = activity.findViewById(R.id.chapterSlidingTabs);
        assertEquals(3, tabs.getAdapter().getItemCount());
        assertEquals("Robert Frost", activity.getTitle().toString());

        // Nothing stored yet: the chapter's load was queued and the list waits for it
        JobScheduler jobs = activity.getApplication().getSystemService(JobScheduler.class);
        // Only which job was queued is checked here; the pending job must target
        // StoryLoadingService and is not run by the scheduler.
        JobInfo job = jobs.getAllPendingJobs().get(0);
        assertEquals(StoryLoadingService.class.getName(), job.getService().getClassName());
        assertEquals(0, Launch.storyList(activity, 1).getAdapter().getCount());
        // Runs chapter 1's load directly, and the settle lets the list's update reach the main
        // thread before the list is read again.
        JobHost.loadChapter(1);
        Launch.settle();

        ListView poems = Launch.storyList(activity, 1);
        assertEquals(3, poems.getAdapter().getCount());
        // Dust of Snow is expected first among Frost's three poems.
        assertEquals("Dust of Snow", poems.getAdapter().getItem(0));
    }

    @Test
    public void aMissingOrMalformedChapterFileLeavesTheListEmpty() {
        MainActivity activity = Launch.main();
        // Reads the private static map by reflection and points the first two chapters at other
        // file ids before their loads run; "missing" names no file.
        HashMap<String, String> fileIds = ReflectionHelpers.getStaticField(ChaptersRepository.class, "chapterTitleNameIdMap");
        fileIds.put("Emily Dickinson", "missing");
        // index.json is JSON, but no poems
        fileIds.put("Robert Frost", "index");
        shadowOf(chapterList(activity)).performItemClick(0);
        // Called for its settle, so the chapter pager and its pages exist before the loads run.
        Launch.shownFragment(activity);

        JobHost.loadChapter(0);
        JobHost.loadChapter(1);
        Launch.settle();

        // Neither failure may throw; both pages must end with empty lists and the story list's
        // empty view shown.
        assertEquals(0, Launch.storyList(activity, 0).getAdapter().getCount());
        assertEquals(0, Launch.storyList(activity, 1).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyViewStoryList).getVisibility());
    }
}
