/*
 * Declares the story storage operations that StoryDbStorage implements with SQLite: listing all,
 * bookmarked or per-chapter stories, counting total and read stories, fetching one by identifier,
 * and storing or updating stories.
 */
package in.ralmerio.mohit.hindistories.database;

import in.ralmerio.mohit.hindistories.model.Story;

import java.util.ArrayList;
import java.util.List;

public interface StoryStorage {
    ArrayList<Story> getAllBookmarkedStories();

    void getAllChapters();

    int getAllReadStoriesCount();

    ArrayList<Story> getAllStories();

    ArrayList<Story> getAllStories(String chapterName, boolean orderByTitle);

    int getAllStoriesCount(String chapterName);

    int getReadStoryCount(String chapterName);

    Story getStory(String id);

    void setBookmarkStatus(String id);

    void storeStories(List<Story> stories);

    void storeStory(Story story);

    Story updateStory(Story story);
}
