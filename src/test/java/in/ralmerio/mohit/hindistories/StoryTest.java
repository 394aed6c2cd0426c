/*
 * Robolectric tests of reading a poem. Each test runs the load job for one chapter through
 * JobHost, launches MainActivity with the Launch helpers and opens a poem by chapter and position.
 * It then checks the screen, the stored story row and the preferences. The tests cover the
 * reader's text, size, colour, read mark and scroll restore, the tab strip kept in step with the
 * ViewPager, bookmark toggling from the action bar, and the text of the share intent.
 */
package in.ralmerio.mohit.hindistories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.Fragments.StoryViewPagerFragment;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapters.StoryPagerAdapter;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;
import in.ralmerio.mohit.hindistories.d.SqliteStoryDao;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.services.JobHost;
import in.ralmerio.mohit.hindistories.tablayout.RecyclerTabLayout;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    /**
     * Resolves the textSize of a TextAppearance style in pixels, so assertions follow the theme
     * and screen density rather than a fixed number; a style without textSize gives 0, and the
     * array is recycled as TypedArray requires.
     */
    private static float textSize(Context context, int appearance) {
        TypedArray a = context.obtainStyledAttributes(appearance, new int[]{android.R.attr.textSize});
        float size = a.getDimension(0, 0);
        a.recycle();
        return size;
    }

    @Test
    public void readingAPoemShowsItMarksItReadAndKeepsItsScroll() {
        JobHost.loadChapter(2);
        new PreferenceStore(RuntimeEnvironment.getApplication()).setFontSize("large");
        MainActivity activity = Launch.main();

        // William Blake's poems by title: A Poison Tree, Eternity, The Sick Rose
        Launch.openPoem(activity, 2, 0);

        assertTrue(Launch.shownFragment(activity) instanceof StoryViewPagerFragment);
        assertEquals("William Blake", activity.getTitle().toString());
        TextView text = activity.findViewById(R.id.storyText);
        assertTrue(text.getText().toString().startsWith("I was angry with my friend;"));
        // The stored "large" must give the platform's Large appearance; 0.01 px is the tolerance
        // for the float comparison.
        assertEquals(textSize(activity, android.R.style.TextAppearance_Large), text.getTextSize(), 0.01);
        assertEquals(0xFF212121, text.getCurrentTextColor());
        // Opening the poem sets its read flag to 1 in the database; 303 is the id of the poem at
        // position 0 of chapter 2.
        assertEquals(1, new SqliteStoryDao().getStory("303").getRead());
        PreferenceStore prefs = new PreferenceStore(activity);
        assertEquals("303", prefs.getLastReadStory());

        ScrollView scroll = activity.findViewById(R.id.storyScrollView);
        scroll.scrollTo(0, 120);
        activity.onBackPressed();
        // The scroll offset is saved when the reader is left, so it is checked only after the back
        // press and settle.
        Launch.settle();
        assertEquals(120, prefs.getLastReadStoryScrollY());

        // Opened again from the chapter list, the last-read poem scrolls back
        activity.onBackPressed();
        Launch.settle();
        Launch.openPoem(activity, 2, 0);
        // The view is looked up again after reopening; its offset of 120 must come from the value
        // saved above.
        assertEquals(120, ((ScrollView) activity.findViewById(R.id.storyScrollView)).getScrollY());
    }

    @Test
    public void theTabStripFollowsThePagerAndMovesIt() {
        JobHost.loadChapter(0);
        MainActivity activity = Launch.main();
        Launch.openPoem(activity, 0, 1);
        ViewPager pager = activity.findViewById(R.id.storyViewPager);
        RecyclerTabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.findViewHolderForAdapterPosition(1).itemView.isSelected());

        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        Launch.settle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.findViewHolderForAdapterPosition(2).itemView.isSelected());
        // Only the new tab is selected: the old one loses its mark when the pager moves.
        assertTrue(!tabs.findViewHolderForAdapterPosition(1).itemView.isSelected());

        pager.setCurrentItem(0);
        Launch.settle();
        assertTrue(tabs.findViewHolderForAdapterPosition(0).itemView.isSelected());
        // The spaces around the tab label are part of the assertion, so any change to the tab
        // padding breaks this check.
        assertEquals("          A word is dead    ", ((TextView) tabs.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        // Another poem pager's adapter leaves this one's page count alone
        new StoryPagerAdapter(activity.getSupportFragmentManager(), new ArrayList<>(Collections.singletonList("One")), 0, new ArrayList<>(Collections.singletonList("1")));
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void bookmarkingTogglesWithAToastAndTheIcon() {
        JobHost.loadChapter(1);
        MainActivity activity = Launch.main();
        Launch.openPoem(activity, 1, 1);

        Launch.actionBarMenu(activity).performIdentifierAction(R.id.action_bookmark, 0);
        assertEquals("Poem bookmarked", ShadowToast.getTextOfLatestToast());
        Story story = new SqliteStoryDao().getStory("201");
        // 201 is the id of position 1 in chapter 1; bookmarking stores a positive value and
        // removal stores 0.
        assertTrue(story.getBookmark() > 0);
        // The menu is fetched again after each toggle so the icon check sees the item as it stands
        // after the action.
        MenuItem bookmark = Launch.actionBarMenu(activity).findItem(R.id.action_bookmark);
        assertEquals(R.drawable.ic_action_bookmark_done, shadowOf(bookmark.getIcon()).getCreatedFromResId());

        Launch.actionBarMenu(activity).performIdentifierAction(R.id.action_bookmark, 0);
        assertEquals("Bookmark removed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new SqliteStoryDao().getStory("201").getBookmark());
        bookmark = Launch.actionBarMenu(activity).findItem(R.id.action_bookmark);
        assertEquals(R.drawable.ic_action_bookmark, shadowOf(bookmark.getIcon()).getCreatedFromResId());
    }

    @Test
    public void sharingSendsTheTextTitleAuthorAndSuffix() throws Exception {
        JobHost.loadChapter(1);
        MainActivity activity = Launch.main();
        Launch.openPoem(activity, 1, 0);
        // The result is unused; the call is made so the action bar menu exists before the share
        // intent is read.
        Launch.actionBarMenu(activity);

        Class<?> model = Class.forName("androidx.appcompat.widget.ActivityChooserModel");
        // ActivityChooserModel is not public, so reflection fetches the model kept for the default
        // share history file, which ShareActionProvider uses unless told otherwise, and reads its
        // intent.
        Object chooser = ReflectionHelpers.callStaticMethod(model, "get",
                ClassParameter.from(Context.class, activity),
                ClassParameter.from(String.class, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        Intent share = ReflectionHelpers.callInstanceMethod(chooser, "getIntent");

        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String sent = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent.startsWith("The way a crow\nShook down on me"));
        // The shared text is the poem, a blank line, "~ title - author", another blank line, then
        // the app's suffix.
        assertTrue(sent.endsWith("Of a day I had rued.\n\n~ Dust of Snow - Robert Frost\n\nShared from English Poems"));
    }
}
