/*
 * Creates the stories table keyed by identifier at schema version 1. When the stored version
 * differs in either direction, the table is dropped and recreated empty, losing saved read and
 * bookmark values.
 */
package in.ralmerio.mohit.hindistories.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StoryDbHelper extends SQLiteOpenHelper {

    public StoryDbHelper(final Context context){
        super(context, "__hs__db_shlokas", null, 1);
    }

    private void dropTables(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS stories;");
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // bookmark and read have no not-null rule, so rows may hold null there.
        String createTableQuery = "CREATE TABLE stories(" +
                "identifier text primary key, " +
                "chapter_name text not null, " +
                "story_title text not null, " +
                 "story_text text not null, "  +
                "bookmark int, " +
                "read int " + ");";
        db.execSQL(createTableQuery);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        dropTables(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
        onCreate(db);
    }
}
