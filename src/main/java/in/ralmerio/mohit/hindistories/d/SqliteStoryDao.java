/*
 * Reads and writes Story rows in the stories table of the database that StoryDbHelper manages.
 * Each public method locks the shared helper, opens the database, runs one query or one
 * transaction, and closes the cursor and database in a finally block, so calls on the same
 * instance run one after another. Rows become Story objects through cursorToStory and Story
 * objects become rows through storyToValues. Failures are reported to Crashlytics and not
 * rethrown, so callers get 0, an empty list, null or their own input back instead of an exception.
 */
package in.ralmerio.mohit.hindistories.d;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.util.AppContext;

import java.util.ArrayList;
import java.util.List;

/*
    |   SQLite implementation of the StoryDao interface.
 */

public class SqliteStoryDao implements StoryDao {

    /**
     * Used both to open connections and as the lock object, so all methods of one instance share
     * one monitor.
     */
    private final StoryDbHelper dbHelper;

    public SqliteStoryDao(){
        // The context comes from AppContext.getContext(), so callers do not pass one in.
        dbHelper = new StoryDbHelper(AppContext.getContext());
    }

    /**
     * Looks up each column by name, so column order in the table does not matter; the cursor must
     * already sit on a row.
     */
    private Story cursorToStory(final Cursor cursor) {
        return new Story(
                cursor.getString(cursor.getColumnIndex("identifier")),
                cursor.getString(cursor.getColumnIndex("chapter_name")),
                cursor.getString(cursor.getColumnIndex("story_title")),
                cursor.getString(cursor.getColumnIndex("story_text")),
                cursor.getInt(cursor.getColumnIndex("bookmark")),
                cursor.getInt(cursor.getColumnIndex("read")));
    }

    /**
     * Puts all six columns, identifier included, so the same values serve both insert and update.
     */
    private ContentValues storyToValues(final Story story) {
        final ContentValues values = new ContentValues();
        values.put("identifier", story.getIdentifier());
        values.put("chapter_name", story.getChapterName());
        values.put("story_title", story.getStoryTitle());
        values.put("story_text", story.getStoryText());
        values.put("bookmark", story.getBookmark());
        values.put("read", story.getRead());
        return values;
    }

    @Override
    public int countRead() {
        int count = 0;
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getReadableDatabase();
                // Fetches every matching row only to count them; the null projection selects all
                // columns.
                cursor = db.query("stories", null, "read>0", null, null, null, null);
                count = cursor.getCount();
            } catch (Exception ce) {
                FirebaseCrashlytics.getInstance().recordException(ce);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return count;
    }

    @Override
    public int countReadInChapter(final String forChapter) {
        int count = 0;
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getReadableDatabase();
                // sqlEscapeString quotes the chapter name and doubles inner single quotes, so a
                // name like O'Neil becomes 'O''Neil' and stays one valid literal.
                String whereClause = "chapter_name=" + DatabaseUtils.sqlEscapeString(forChapter) + " AND read>0";
                cursor = db.query("stories", null, whereClause, null, null, null, null);
                count = cursor.getCount();
            } catch (Exception ce) {
                FirebaseCrashlytics.getInstance().recordException(ce);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return count;
    }

    @Override
    public Story updateStory(final Story story) {
        SQLiteDatabase db = null;
        // A null story returns null before any locking or database work.
        if (story == null) {
            return null;
        }
        synchronized (dbHelper) {
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();

                String whereClause = "identifier=" + DatabaseUtils.sqlEscapeString(story.getIdentifier());
                // Matches no row when the identifier is not stored, and nothing is inserted in
                // that case.
                db.update("stories", storyToValues(story), whereClause, null);

                // Without this call, endTransaction in finally rolls the change back, which is
                // what happens when update throws.
                db.setTransactionSuccessful();
            } catch (Exception ce) {
                FirebaseCrashlytics.getInstance().recordException(ce);
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        // Returns the input object itself, whether or not a row changed.
        return story;
    }

    @Override
    public ArrayList<Story> getStoriesInChapter(final String chapter, final boolean sortByTitle) {
        final ArrayList<Story> stories = new ArrayList<>();

        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {
                db = dbHelper.getReadableDatabase();
                String whereClause = "chapter_name=" + DatabaseUtils.sqlEscapeString(chapter);

                String orderBy = null;
                if (sortByTitle) {
                    // Sorts titles ignoring letter case; without it rows come back in whatever
                    // order SQLite returns.
                    orderBy = "story_title COLLATE NOCASE;";
                }
                cursor = db.query("stories", null, whereClause, null, null, null, orderBy);

                // moveToFirst is false on an empty result, which leaves the list empty.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Story story = cursorToStory(cursor);
                        stories.add(story);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception ce) {
                FirebaseCrashlytics.getInstance().recordException(ce);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return stories;
    }

    @Override
    public void saveStories(final List<Story> stories) {
        // Null or empty input returns without opening the database.
        if(stories == null || stories.isEmpty()) {
            return;
        }

        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                // All inserts and updates share one transaction, so one failing story rolls back
                // the whole batch.
                db.beginTransaction();
                for (Story story : stories) {
                    String[] params = new String[]{story.getIdentifier()};
                    // A story is updated when a row with its identifier exists and inserted
                    // otherwise, so saving the same list twice still leaves one row per
                    // identifier.
                    if (in.ralmerio.mohit.hindistories.util.constants.DatabaseUtils.exists(db, "stories", "identifier=?", params)) {
                        db.update("stories", storyToValues(story), "identifier=?", params);
                    } else {
                        db.insert("stories", null, storyToValues(story));
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ce) {
                FirebaseCrashlytics.getInstance().recordException(ce);
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }

    @Override
    public int countInChapter(final String forChapter) {
        int count = 0;
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getReadableDatabase();
                String whereClause = "chapter_name=" + DatabaseUtils.sqlEscapeString(forChapter);
                cursor = db.query("stories", null, whereClause, null, null, null, null);
                count = cursor.getCount();
            } catch (Exception ce) {
                FirebaseCrashlytics.getInstance().recordException(ce);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return count;
    }

    @Override
    public ArrayList<Story> getBookmarked() {
        final ArrayList<Story> stories = new ArrayList<>();

        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {
                db = dbHelper.getReadableDatabase();
                // A null bookmark fails bookmark>0 in SQL, so only rows with a positive bookmark
                // come back.
                String whereClause = "bookmark>0";

                cursor = db.query("stories", null, whereClause, null, null, null, null);

                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Story story = cursorToStory(cursor);
                        stories.add(story);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception ce) {
                FirebaseCrashlytics.getInstance().recordException(ce);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return stories;
    }

    @Override
    public Story getStory(final String identifier) {
        Story story = null;
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getReadableDatabase();
                String whereClause = "identifier=" + DatabaseUtils.sqlEscapeString(identifier);
                cursor = db.query("stories", null, whereClause, null, null, null, null);

                // identifier is the table's primary key, so at most one row matches; no match
                // leaves story null.
                if (cursor.moveToFirst()) {
                    story = cursorToStory(cursor);
                }
            } catch (Exception ce) {
                FirebaseCrashlytics.getInstance().recordException(ce);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return story;
    }
}
