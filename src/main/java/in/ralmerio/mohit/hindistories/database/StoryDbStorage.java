/*
 * Reads and writes Story rows in the SQLite table "stories" that StoryDbStorageHelper creates,
 * implementing StoryStorage. Each query and write holds the helper's monitor, opens the database
 * through the helper, maps rows to Story objects with cursorToStory or stories to columns with
 * storyToContentValues, and closes the cursor or ends the transaction in finally. Errors are not
 * thrown to callers: they go to Crashlytics and the method returns what it had so far, such as an
 * empty list, 0 or null. storeStory and storeStories update a row when its identifier exists and
 * insert it otherwise, while updateStory only updates.
 */
package in.ralmerio.mohit.hindistories.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;

import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public class StoryDbStorage implements StoryStorage {

    /**
     * The helper is also the lock, so the synchronized blocks serialize calls on this instance
     * only, not across separate StoryDbStorage objects that each built their own helper.
     */
    private final StoryDbStorageHelper helper;

    public StoryDbStorage(){
        helper = new StoryDbStorageHelper(AppContext.getContext());
    }

    /**
     * Columns are looked up by name, so query column order does not matter, but the six names must
     * match the schema in StoryDbStorageHelper.onCreate and the argument order of the Story
     * constructor.
     */
    private Story cursorToStory(Cursor cursor){
        Story story = new Story(
                cursor.getString(cursor.getColumnIndex("identifier")),
                cursor.getString(cursor.getColumnIndex("chapter_name")),
                cursor.getString(cursor.getColumnIndex("story_title")),
                cursor.getString(cursor.getColumnIndex("story_text")),
                cursor.getInt(cursor.getColumnIndex("bookmark")),
                cursor.getInt(cursor.getColumnIndex("read"))
        );
        return story;
    }

    /**
     * All six columns are set, identifier included, so an update with these values rewrites every
     * field of the row, including the bookmark and read values.
     */
    private ContentValues storyToContentValues(Story story){
        ContentValues values = new ContentValues();
        values.put("identifier", story.getIdentifier());
        values.put("chapter_name", story.getChapterName());
        values.put("story_title", story.getStoryTitle());
        values.put("story_text", story.getStoryText());
        values.put("bookmark", story.getBookmark());
        values.put("read", story.getRead());
        return values;
    }

    @Override
    public ArrayList<Story> getAllBookmarkedStories() {
        synchronized (helper) {
            ArrayList<Story> stories = new ArrayList<Story>();
            Cursor cursor = null;
            try {
                // bookmark>0 keeps rows with a positive bookmark; rows whose bookmark is 0,
                // negative or NULL are left out, since NULL>0 is not true in SQLite.
                cursor = helper.getReadableDatabase().query("stories", null, "bookmark>0", null, null, null, null);

                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        stories.add(cursorToStory(cursor));
                        cursor.moveToNext();
                    }
                }

            } catch (Exception e) {
                // A failure partway through returns the stories gathered before it instead of an
                // error.
                Crashlytics.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return stories;
        }
    }

    @Override
    public void getAllChapters() {

    }

    @Override
    public int getAllReadStoriesCount() {
        synchronized (helper){
            int readStoriesCount = 0;
            Cursor cursor = null;
            try {
                cursor = helper.getReadableDatabase().query("stories", null, "read>0", null, null, null, null);
                readStoriesCount = cursor.getCount();
            }catch (Exception e){
                Crashlytics.logException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return readStoriesCount;
        }
    }

    @Override
    public ArrayList<Story> getAllStories() {
        synchronized (helper) {
            // Stays null unless at least one row exists, so an empty table or a failed query gives
            // null here, while the other list methods return an empty list.
            ArrayList<Story> stories = null;
            Cursor cursor = null;
            try {
                cursor = helper.getReadableDatabase().query("stories", null, null, null, null, null, null);

                if (cursor.moveToFirst()) {
                    stories = new ArrayList<Story>();
                    while (!cursor.isAfterLast()) {
                        stories.add(cursorToStory(cursor));
                        cursor.moveToNext();
                    }
                }

            } catch (Exception e) {
                Crashlytics.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return stories;
        }
    }

    @Override
    public ArrayList<Story> getAllStories(String chapterName, boolean orderByTitle) {
        synchronized (helper){
            ArrayList<Story> stories = new ArrayList<Story>();
            Cursor cursor = null;
            try {
                // sqlEscapeString quotes the name and doubles inner single quotes, so a chapter
                // named Raja's becomes 'Raja''s' in the where clause. With orderByTitle, rows are
                // sorted by title ignoring case; otherwise the order is whatever SQLite returns.
                cursor = helper.getReadableDatabase().query(
                        "stories",
                        null,
                        "chapter_name=" + DatabaseUtils.sqlEscapeString(chapterName),
                        null,
                        null,
                        null,
                        orderByTitle ? "story_title COLLATE NOCASE;" : null);

                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        stories.add(cursorToStory(cursor));
                        cursor.moveToNext();
                    }
                }

            }catch (Exception e){
                Crashlytics.logException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return stories;
        }
    }

    @Override
    public int getAllStoriesCount(String chapterName) {
        synchronized (helper){
            int storiesCount = 0;
            Cursor cursor = null;
            try {
                cursor = helper.getReadableDatabase().query(
                        "stories",
                        null,
                        "chapter_name=" + DatabaseUtils.sqlEscapeString(chapterName),
                        null,
                        null,
                        null,
                        null);
                // Counts every story in the chapter, read or not; getReadStoryCount uses the same
                // filter narrowed by read>0.
                storiesCount = cursor.getCount();
            }catch (Exception e){
                Crashlytics.logException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return storiesCount;
        }
    }

    @Override
    public int getReadStoryCount(String chapterName) {
        synchronized (helper){
            int readStoriesCount = 0;
            Cursor cursor = null;
            try {
                // A story counts only when it is in this chapter and its read value is above 0.
                cursor = helper.getReadableDatabase().query(
                        "stories",
                        null,
                        "chapter_name=" + DatabaseUtils.sqlEscapeString(chapterName) + " AND read>0",
                        null,
                        null,
                        null,
                        null);
                readStoriesCount = cursor.getCount();
            }catch (Exception e){
                Crashlytics.logException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return readStoriesCount;
        }
    }

    @Override
    public Story getStory(String identifier) {
        synchronized (helper){
            Story story = null;
            Cursor cursor = null;
            try {
                cursor = helper.getReadableDatabase().query(
                        "stories",
                        null,
                        "identifier=" + DatabaseUtils.sqlEscapeString(identifier),
                        null,
                        null,
                        null,
                        null);

                // identifier is the primary key, so at most one row matches; no match or an error
                // leaves story null.
                if (cursor.moveToFirst()) {
                    story = cursorToStory(cursor);
                }

            }catch (Exception e){
                Crashlytics.logException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return story;
        }
    }

    @Override
    public void setBookmarkStatus(String identifier) {

    }
    @Override
    public void storeStories(List<Story> stories) {
        // Returns before locking or opening the database when there is nothing to store.
        if (stories == null || stories.isEmpty())
            return;

        synchronized (helper){
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                // One transaction covers the whole list: if any row fails,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row of
                // this call, so the batch is stored all or nothing.
                db.beginTransaction();
                for(Story story : stories){
                    String selection = "identifier=?";
                    String[] selectionArgs = { story.getIdentifier() };
                    // The fully qualified name is needed because android.database.DatabaseUtils is
                    // imported under the same simple name. An existing identifier is updated in
                    // place, so storing a story again overwrites its row instead of the insert
                    // failing on the primary key.
                    if(in.ralmerio.mohit.hindistories.util.constants.DatabaseUtils.exists(db, "stories", selection, selectionArgs)){
                        db.update("stories", storyToContentValues(story), selection, selectionArgs);
                    }else {
                        db.insert("stories", null, storyToContentValues(story));
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }finally {
                if(db != null){
                    db.endTransaction();
                }
            }
        }
    }

    @Override
    public void storeStory(Story story) {
        if (story == null)
            return;
        // Wraps the story in a one-item list so that a single store gets the same upsert and
        // transaction as a batch.
        List<Story> s = new ArrayList<>();
        s.add(story);
        storeStories(s);
    }

    @Override
    public Story updateStory(Story story) {
        if (story == null)
            return null;
        synchronized (helper){
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                db.beginTransaction();

                // Only an existing row changes: if no row has this identifier, the update touches
                // nothing and nothing is inserted.
                String where = "identifier=" + DatabaseUtils.sqlEscapeString(story.getIdentifier());
                db.update("stories", storyToContentValues(story), where, null);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }finally {
                if(db != null) {
                    db.endTransaction();
                }
            }
            // Returns the argument itself, whether or not a row changed or an error was logged;
            // only a null input gives null.
            return story;
        }
    }
}
