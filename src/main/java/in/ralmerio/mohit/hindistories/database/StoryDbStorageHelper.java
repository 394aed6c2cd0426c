/*
 * Creates and opens the SQLite database file holding the single stories table used by
 * StoryDbStorage. Android calls onCreate the first time the file is opened, and onUpgrade or
 * onDowngrade when DATABASE_VERSION differs from the stored version.
 */
package in.ralmerio.mohit.hindistories.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StoryDbStorageHelper extends SQLiteOpenHelper{
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "__hs__db_shlokas";
    public static final String TABLE = "stories";

    public StoryDbStorageHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE + ";");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                + TABLE
                + "(identifier text primary key, chapter_name text not null, story_title text not null, story_text text not null, bookmark int, read int );");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Like onDowngrade, any version change drops the table and recreates it empty, so stored
        // stories are lost along with their bookmark and read values.
        dropTable(db);
        onCreate(db);
    }

}
