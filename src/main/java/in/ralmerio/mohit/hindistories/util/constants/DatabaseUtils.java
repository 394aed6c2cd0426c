/*
 * Checks whether any row in the given table matches a WHERE clause, binding selectionArgs to its ?
 * placeholders and testing whether the count is above zero.
 */
package in.ralmerio.mohit.hindistories.util.constants;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUtils {

    public static boolean exists(SQLiteDatabase sqLiteDatabase, String table, String selection, String[] selectionArgs) {
        String query = "SELECT COUNT(*) FROM " + table + " WHERE " + selection + " LIMIT 1";

        long count = android.database.DatabaseUtils.longForQuery(sqLiteDatabase, query, selectionArgs);

        return count > 0;
    }
}
