/*
 * Stores app settings and reading state as key/value pairs in one private SharedPreferences file
 * opened in the constructor. Each public getter and setter maps to a fixed key and goes through
 * small private read and write helpers, so a value is read back under the key it was written with.
 * Writes use apply(), which updates the in-memory values at once and saves to disk in the
 * background.
 */
package in.ralmerio.mohit.hindistories.d;

import android.content.Context;
import android.content.SharedPreferences;

import in.ralmerio.mohit.englishpoems.R;

/*
    |   Convenience API to read / write app settings to SharedPreferences.
 */

public class PreferenceStore {

    /**
     * Kept so isShowNotification can read its default from app resources.
     */
    private Context context;
    private SharedPreferences preferences;

    public PreferenceStore(final Context context) {
        this.context = context;
        // Every instance opens the same file name, so separate instances see the same values.
        preferences = context.getSharedPreferences("in.ralmerio.mohit.kv.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
    }

    // Performs preference operations
    private void writeInt(final String key, final int value) {
        // Each write opens its own editor and applies one change, so no two settings are saved as
        // a batch.
        final SharedPreferences.Editor prefsEdit = preferences.edit();
        prefsEdit.putInt(key, value);
        prefsEdit.apply();
    }

    private void writeString(final String key, final String value) {
        final SharedPreferences.Editor prefsEdit = preferences.edit();
        prefsEdit.putString(key, value);
        prefsEdit.apply();
    }

    private boolean readBoolean(final String key, final boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private void writeBoolean(final String key, final boolean value) {
        final SharedPreferences.Editor prefsEdit = preferences.edit();
        prefsEdit.putBoolean(key, value);
        prefsEdit.apply();
    }

    /**
     * Missing int keys read as 0, so counters and the scroll position start from zero.
     */
    private int readInt(final String key) { return preferences.getInt(key, 0); }

    private String readString(final String key) { return preferences.getString(key, ""); }

    /**
     * Reads the stored bookmark, adds one, saves and returns it: with 4 stored it writes and
     * returns 5, and on a fresh file it returns 1.
     */
    public int nextBookmark(){
        int bookmark = readInt("bookmark") + 1;
        setBookmark(bookmark);
        return bookmark;
    }

    public void setLastReadScrollY(final int value) { writeInt("lastReadStoryScrollY", value); }

    public void setFontSize(final String value) { writeString("fontSize", value); }

    public void setAppReviewEnabled(final boolean value) { writeBoolean("enableAppReview", value); }

    public void setBookmark(final int value) { writeInt("bookmark", value); }

    public void setLastReadStory(final String value) { writeString("lastReadStory", value); }

    public void setDarkModeEnabled(final boolean value) { writeBoolean("enableDarkMode", value); }

    public boolean isDarkModeEnabled() { return readBoolean("enableDarkMode", false); }

    public String getFontSize() { return readString("fontSize"); }

    public void setStoryOfTheDay(final String value) { writeString("storyOfTheDay", value); }

    public void setRememberLastReadPage(final boolean value) { writeBoolean("rememberLastReadPage", value); }

    public String getLastReadStory() { return readString("lastReadStory"); }

    public void setShowNotification(final boolean value) { writeBoolean("showNotification", value); }

    public int getLastReadStoryScrollY() { return readInt("lastReadStoryScrollY"); }

    public int getLaunchCount() { return readInt("launchCount"); }

    public int getLifeLaunchCount() { return readInt("lifeLaunchCount"); }

    /**
     * Unlike dark mode, which defaults to off, remembering the last page defaults to on when never
     * set.
     */
    public boolean isRememberLastReadPage() { return readBoolean("rememberLastReadPage", true); }

    /**
     * The default for a user who never chose comes from a boolean resource, so it can differ per
     * resource configuration.
     */
    public boolean isShowNotification() { return preferences.getBoolean("showNotification", context.getResources().getBoolean(R.bool.notification_default_value)); }

    public String getStoryOfTheDay() { return readString("storyOfTheDay"); }

    /**
     * launchCount can be set back to 0 by resetLaunchCount, while lifeLaunchCount is only ever
     * incremented, so it counts every launch.
     */
    public void incrementLaunchCount() { writeInt("launchCount", readInt("launchCount")+1); }

    public void incrementLifeLaunchCount() { writeInt("lifeLaunchCount", getLifeLaunchCount()+1); }

    public boolean isAppReviewEnabled(){ return readBoolean("enableAppReview", true); }

    public void resetLaunchCount(){ writeInt("launchCount", 0); }
}
