/*
 * Robolectric tests of ChaptersRepository's static lookups and of SqliteStoryDao. Chapter search
 * and chapter file names come from the bundled chapter list. Story lists, counts, bookmarks and
 * row replacement are checked against stories each test saves itself. The story helper gives each
 * story the text "text of <id>", so only the fields a test cares about vary.
 */
package in.ralmerio.mohit.hindistories.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ralmerio.mohit.hindistories.database.StoryDbStorage;
import in.ralmerio.mohit.hindistories.model.Story;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChaptersRepositoryTest {

    private static Story story(String id, String chapter, String title, int bookmark, int read) {
        return new Story(id, chapter, title, "text of " + id, bookmark, read);
    }

    @Test
    public void searchMatchesSubstringsIgnoringCaseAndBlankGivesAll() {
        // The query is trimmed and matched case-insensitively as a substring of the chapter name.
        assertEquals(Collections.singletonList("Robert Frost"), ChaptersRepository.searchChapters("  rOBErt "));
        assertEquals(Collections.singletonList("William Blake"), ChaptersRepository.searchChapters("lak"));
        // "I" matches two names but not Robert Frost, which has no i; matches come in the chapter
        // list's order.
        assertEquals(Arrays.asList("Emily Dickinson", "William Blake"), ChaptersRepository.searchChapters("I"));
        // A blank or null query returns the chapter list itself, not a copy, as assertSame
        // demands.
        assertSame(ChaptersRepository.getChapters(), ChaptersRepository.searchChapters("   "));
        assertSame(ChaptersRepository.getChapters(), ChaptersRepository.searchChapters(null));
    }

    @Test
    public void theChapterFileIsTheIdOfTheSortedPositionsAuthor() {
        // index.json lists Robert Frost (2), Emily Dickinson (1), William Blake (3)
        assertEquals("1.json", ChaptersRepository.getChapterFileName(0));
        assertEquals("2.json", ChaptersRepository.getChapterFileName(1));
        assertEquals("3.json", ChaptersRepository.getChapterFileName(2));
    }

    @Test
    public void titlesAndIdsMergeRepeatedTitlesInTitleOrder() {
        new SqliteStoryDao().saveStories(Arrays.asList(
                story("b1", "Robert Frost", "Birches", 0, 0),
                story("a1", "Robert Frost", "acquainted", 0, 0),
                story("b2", "Robert Frost", "Birches", 0, 0),
                story("x1", "William Blake", "Birches", 0, 0)));

        // "acquainted" comes before "Birches" although 'a' sorts after 'B' by character code, so
        // titles are ordered ignoring case; the repeated title appears once, and the other
        // chapter's Birches is left out.
        assertEquals(Arrays.asList("acquainted", "Birches"), ChaptersRepository.getStories("Robert Frost"));
        // The merged Birches keeps the id b1, not b2.
        assertEquals(Arrays.asList("a1", "b1"), ChaptersRepository.getStoryIds("Robert Frost"));
    }

    @Test
    public void theDaoCountsReadAndBookmarkedStories() {
        SqliteStoryDao dao = new SqliteStoryDao();
        dao.saveStories(Arrays.asList(
                story("1", "Emily Dickinson", "One", 0, 1),
                story("2", "Emily Dickinson", "Two", 3, 0),
                story("3", "Robert Frost", "Three", 0, 1),
                story("4", "Robert Frost", "Four", 0, 0)));

        assertEquals(2, dao.countRead());
        assertEquals(1, dao.countReadInChapter("Emily Dickinson"));
        assertEquals(2, dao.countInChapter("Robert Frost"));
        assertEquals(0, dao.countInChapter("Nobody's"));
        // A bookmark value of 3 counts as bookmarked, so the check is not for 1 alone.
        assertEquals(1, dao.getBookmarked().size());
        assertEquals("2", dao.getBookmarked().get(0).getIdentifier());

        // An update rewrites the row; an unknown story adds none
        Story four = dao.getStory("4");
        four.setRead(1);
        dao.updateStory(four);
        dao.updateStory(story("5", "Robert Frost", "Five", 0, 1));
        assertEquals(2, dao.countReadInChapter("Robert Frost"));
        // Had the unknown story 5 been inserted, both counts would be 3.
        assertEquals(2, dao.countInChapter("Robert Frost"));

        // Saving a stored story again replaces its row, through either storage
        dao.saveStories(Collections.singletonList(story("3", "Robert Frost", "Three again", 0, 0)));
        assertEquals("Three again", dao.getStory("3").getStoryTitle());
        new StoryDbStorage().storeStory(story("3", "Robert Frost", "Three once more", 0, 0));
        assertEquals("Three once more", dao.getStory("3").getStoryTitle());
    }
}
