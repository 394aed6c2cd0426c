/*
 * Declares story storage: counts of read and per-chapter stories, lookup by identifier or chapter,
 * bookmarked stories, and single or bulk saves, implemented over SQLite by SqliteStoryDao.
 */
package in.ralmerio.mohit.hindistories.d;

import in.ralmerio.mohit.hindistories.model.Story;

import java.util.ArrayList;
import java.util.List;

/*
    |   Defines the abstract API for getting,
    |   and setting, Stories.
 */

public interface StoryDao {

    int countRead();

    int countReadInChapter(String chapter);

    Story updateStory(Story story);

    ArrayList<Story> getStoriesInChapter(String chapter, boolean sortByTitle);

    void saveStories(List<Story> stories);

    int countInChapter(String chapter);

    ArrayList<Story> getBookmarked();

    Story getStory(String identifier);
}
