/*
 * Keeps the app's small settings and counters in one private SharedPreferences file: dark mode,
 * font size, notification choice, last read and daily story ids, launch count, stored version
 * code, review flag and a bookmark counter. Each public getter or setter maps to one fixed key
 * through a private typed helper. A key must be read back with the same type it was written with,
 * or SharedPreferences throws ClassCastException. A missing key falls back to the helper's
 * default: an empty string, 0, or a boolean chosen per call.
 */
package in.ralmerio.mohit.hindistories.database;

import android.content.Context;
import android.content.SharedPreferences;

import in.ralmerio.mohit.englishpoems.R;

import org.json.JSONArray;

public class KVStorage {
    final static String TAG = "BGStorage";
    private SharedPreferences storage;
    private Context context;

    public KVStorage(Context context){
        this.context = context;
        // The file name is fixed, so every KVStorage instance, whatever Context it is given, reads
        // and writes the same preferences.
        storage = context.getSharedPreferences("in.ralmerio.mohit.kv.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
    }

    private String storageGet(String key){
        return storage.getString(key, "");
    }
    private boolean storageGetBoolean(String key, boolean defaultVal){
        return storage.getBoolean(key, defaultVal);
    }

    private int storageGetInt(String key){
        return storage.getInt(key, 0);
    }

    private long storageGetLong(String key){
        // Unlike the int getter, an absent long key reads as 1, not 0.
        return storage.getLong(key, 1);
    }

    private String storageGetString(String key){
        return storage.getString(key, "");
    }

    private void storageSet(String key, JSONArray value) {
        SharedPreferences.Editor editor = storage.edit();
        editor.putString(key, value.toString());
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a set sees the new value even before it is saved.
        editor.apply();
    }

    private void storageSetBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = storage.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void storageSetInt(String key, int value) {
        SharedPreferences.Editor editor = storage.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private void storageSetLong(String key, long value) {
        SharedPreferences.Editor editor = storage.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private void storageSetString(String key, String value) {
        SharedPreferences.Editor editor = storage.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void enableAppReview(boolean enable){
        storageSetBoolean("enableAppReview", enable);
    }

    /**
     * Reads the stored counter (0 when absent), adds one, saves it and returns it, so successive
     * calls give 1, 2, 3 and so on; each call advances the counter, even though the method is
     * named like a getter.
     */
    public int getBookmarkIndex() {
        int counter = storageGetInt("bookmark");
        counter++;
        updateBookmarkIndex(counter);
        return counter;
    }

    public boolean getEnableDarkMode(){
        return storageGetBoolean("enableDarkMode", false);
    }

    public String getFontSize() {
        return storageGetString("fontSize");
    }

    public String getLastReadStoryId() {
        return storageGetString("lastReadStory");
    }

    public int getLaunchCount(){
        return storageGetInt("launchCount");
    }

    public boolean getRememberLastReadPage(){
        return storageGetBoolean("rememberLastReadPage", true);
    }

    public boolean getShowNotification(){
        // When the user never chose, the default comes from a boolean resource rather than a
        // literal here.
        return storage.getBoolean("showNotification", context.getResources().getBoolean(R.bool.notification_default_value));
    }

    public String getStoryOfTheDay() {
        return storageGetString("storyOfTheDay");
    }

    public int getVersionCode(){
        return storageGetInt("versionCode");
    }

    /**
     * An absent count reads as 0, so the first call stores 1; resetLaunchCount sets it back to 0.
     */
    public void incrementLaunchCount(){
        int launchCount = storageGetInt("launchCount");
        storageSetInt("launchCount", launchCount + 1);
    }

    public boolean isAppReviewEnabled(){
        // Defaults to true until enableAppReview(false) is called.
        return storageGetBoolean("enableAppReview", true);
    }

    public void resetLaunchCount(){
        storageSetInt("launchCount", 0);
    }

    public void setEnableDarkMode(boolean enableDarkMode){
        storageSetBoolean("enableDarkMode", enableDarkMode);
    }

    public void setFontSize(String fontSize){
        storageSetString("fontSize", fontSize);
    }

    public void setLastReadStoryId(String story){
        storageSetString("lastReadStory", story);
    }

    public void setRememberLastReadPage(boolean remember){
        storageSetBoolean("rememberLastReadPage", remember);
    }

    public void setShowNotification(boolean show){
        storageSetBoolean("showNotification", show);
    }

    public void setStoryOfTheDay(String identifier) {
        storageSetString("storyOfTheDay", identifier);
    }

    public void setVersionCode(int versionCode){
        storageSetInt("versionCode", versionCode);
    }

    public void updateBookmarkIndex(int bookmark) {
        storageSetInt("bookmark", bookmark);
    }
}
