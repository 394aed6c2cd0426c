/*
 * Builds and caches the list of chapter titles and a map from each title to the id string that
 * names its file. The source depends on DATABASE_NAME: author entries from the index.json asset
 * for the poem databases, or the chapterTitles string-array resource otherwise. getChapters fills
 * both static fields once under a class lock, and getChapterFileName and searchChapters read them
 * through it. getStories and getStoryIds ask StoryDbStorage for a chapter's stories and merge runs
 * of equal titles in the same way, so their two lists line up by position. readJsonAsset loads a
 * JSON array from the app assets.
 */
package in.ralmerio.mohit.hindistories.d;

import android.text.TextUtils;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.database.StoryDbStorage;
import in.ralmerio.mohit.hindistories.database.StoryStorage;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.util.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaptersRepository {

    /**
     * Every switch below compares against this value; as set, it equals ENGLISH_POEMS_DB, so the
     * englishPoems branches are the ones taken.
     */
    private static final String DATABASE_NAME = "englishPoems";
    private static final String ENGLISH_POEMS_DB = "englishPoems";
    private static final String RUSSIAN_POEMS_DB = "russianPoems";
    private static final String HINDI_DB = "hindi";
    private static final String VIVEKANAND_HINDI_DB = "vivekanandHindi";
    private static final String RAMAYAN_DB = "ramayan";
    private static final String PREMCHAND_DB = "premchand";

    /**
     * Stays null until the first getChapters call, and that null is what makes the call build the
     * cache. Once set, the same list object is returned to every caller.
     */
    private static ArrayList<String> chapterTitles = null;
    /**
     * Filled in the same getChapters pass as chapterTitles; its values become the file-name stems
     * in getChapterFileName.
     */
    private static HashMap<String,String> chapterTitleNameIdMap;

    /**
     * chapterIndex must index the list returned by getChapters, which is sorted for poem
     * databases. For example, author id "42" gives "42.json", and id "3" gives "chapter_3.json".
     * An index out of range throws IndexOutOfBoundsException.
     */
    public static String getChapterFileName(int chapterIndex) {
        // Fills the list and map first, since both lookups below read them.
        if (chapterTitles == null) {
            getChapters();
        }
        // Poem databases name their files by author id without the "chapter_" prefix
        if (DATABASE_NAME.equals(ENGLISH_POEMS_DB) ||
                DATABASE_NAME.equals(RUSSIAN_POEMS_DB)) {
            return chapterTitleNameIdMap.get(chapterTitles.get(chapterIndex)) + ".json";
        } else {
            return "chapter_" + chapterTitleNameIdMap.get(chapterTitles.get(chapterIndex)) + ".json";
        }
    }

    /**
     * The lock makes sure only one thread builds the cache. If two authors share a name, the list
     * holds the name twice while the map keeps only the id put last.
     */
    public static ArrayList<String> getChapters() {
        synchronized (ChaptersRepository.class) {
            if (chapterTitles == null) {
                chapterTitleNameIdMap = new HashMap<>();
                switch (DATABASE_NAME) {
                    case ENGLISH_POEMS_DB: {
                        // A missing or unparsable asset comes back as an empty array, so the
                        // chapter list ends up empty instead of the call throwing.
                        JSONArray authorsArray = readJsonAsset("index.json");
                        ArrayList<String> poemAuthors = new ArrayList<>();
                        for (int i = 0 ; i < authorsArray.length() ; i++) {
                            // A bad entry is logged and the loop moves on. If the name reads but
                            // "id" does not, the name is already in the list and has no map entry.
                            try {
                                JSONObject authorObj = authorsArray.getJSONObject(i);
                                String authorName = authorObj.getString("name");
                                poemAuthors.add(authorName);
                                chapterTitleNameIdMap.put(authorName, authorObj.getString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        chapterTitles = new ArrayList<>(poemAuthors);
                        // After sorting, chapter indexes follow String.compareTo order, which is
                        // case-sensitive, not the index.json order. getChapterFileName indexes
                        // this same sorted list.
                        Collections.sort(chapterTitles);
                        break;
                    }
                    // Same steps as the englishPoems case.
                    case RUSSIAN_POEMS_DB: {
                        JSONArray authorsArray = readJsonAsset("index.json");
                        ArrayList<String> poemAuthors = new ArrayList<>();
                        for (int i = 0 ; i < authorsArray.length() ; i++) {
                            try {
                                JSONObject authorObj = authorsArray.getJSONObject(i);
                                String authorName = authorObj.getString("name");
                                poemAuthors.add(authorName);
                                chapterTitleNameIdMap.put(authorName, authorObj.getString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        chapterTitles = new ArrayList<>(poemAuthors);
                        Collections.sort(chapterTitles);
                        break;
                    }
                    // Ids here are fixed by hand, while the displayed list comes from the resource
                    // array. A resource title without an exact match in these keys gets no id.
                    case HINDI_DB: {
                        chapterTitleNameIdMap.put("पौराणिक कथाएं", "1");
                        chapterTitleNameIdMap.put("आध्यात्मिक कथाएँ", "2");
                        chapterTitleNameIdMap.put("महाभारत कथा", "3");
                        chapterTitleNameIdMap.put("सिंहासन बत्तीसी", "4");
                        chapterTitleNameIdMap.put("पंचतन्त्र' कहानियां", "5");
                        chapterTitleNameIdMap.put("तेनालीराम", "6");
                        chapterTitleNameIdMap.put("अकबर-बीरबल", "7");
                        chapterTitleNameIdMap.put("विक्रम-बेताल", "8");
                        chapterTitleNameIdMap.put("प्रेरणादायक कहानियां", "9");
                        chapterTitleNameIdMap.put("विष्णु पुराण", "10");
                        chapterTitleNameIdMap.put("रामायण-बालकाण्ड", "11");
                        chapterTitleNameIdMap.put("रामायण-अयोध्याकाण्ड", "12");
                        chapterTitleNameIdMap.put("रामायण-अरण्यकाण्ड", "13");
                        chapterTitleNameIdMap.put("रामायण-किष्किन्धाकाण्ड", "14");
                        chapterTitleNameIdMap.put("रामायण-सुन्दरकाण्ड", "15");
                        chapterTitleNameIdMap.put("रामायण-युद्धकाण्ड", "16");
                        chapterTitleNameIdMap.put("रामायण-उत्तरकाण्ड", "17");
                        chapterTitleNameIdMap.put("प्रेमचंद की कहानियाँ", "18");
                        // Keeps the resource order, unsorted.
                        chapterTitles = new ArrayList<>(Arrays.asList(AppContext.getContext()
                                .getResources().getStringArray(R.array.chapterTitles)));
                        break;
                    }
                    case VIVEKANAND_HINDI_DB: {
                        // Each id is the title's 1-based position, so the third title maps to "3"
                        // and then to "chapter_3.json".
                        chapterTitles = new ArrayList<>(Arrays.asList(AppContext.getContext()
                                .getResources().getStringArray(R.array.chapterTitles)));
                        for (int i = 0; i < chapterTitles.size(); i++) {
                            chapterTitleNameIdMap.put(chapterTitles.get(i), ("" + (i + 1)));
                        }
                        break;
                    }
                    case RAMAYAN_DB: {
                        chapterTitles = new ArrayList<>(Arrays.asList(AppContext.getContext()
                                .getResources().getStringArray(R.array.chapterTitles)));
                        for (int i = 0; i < chapterTitles.size(); i++) {
                            chapterTitleNameIdMap.put(chapterTitles.get(i), ("" + (i + 1)));
                        }
                        break;
                    }
                    case PREMCHAND_DB: {
                        chapterTitles = new ArrayList<>(Arrays.asList(AppContext.getContext()
                                .getResources().getStringArray(R.array.chapterTitles)));
                        for (int i = 0; i < chapterTitles.size(); i++) {
                            chapterTitleNameIdMap.put(chapterTitles.get(i), ("" + (i + 1)));
                        }
                        break;
                    }
                    // Uses the same 1-based numbering as the cases above.
                    default: {
                        chapterTitles = new ArrayList<>(Arrays.asList(AppContext.getContext()
                                .getResources().getStringArray(R.array.chapterTitles)));
                        for (int i = 0; i < chapterTitles.size(); i++) {
                            chapterTitleNameIdMap.put(chapterTitles.get(i), ("" + (i + 1)));
                        }
                    }
                }
            }
            return chapterTitles;
        }
    }

    public static ArrayList<String> searchChapters(String searchString) {
        ArrayList<String> searchedTitles = new ArrayList<>();
        // A null, empty or whitespace-only query returns the cached chapter list object itself,
        // not a new list.
        if (searchString == null || TextUtils.isEmpty(searchString.trim())) {
            return getChapters();
        }
        // Matching is a case-insensitive substring test using the default locale. For example, "
        // Ram " becomes "ram" and matches a title containing "Ramayan".
        String query = searchString.trim().toLowerCase();
        for (String str : getChapters()) {
            if (str.toLowerCase().contains(query)) {
                searchedTitles.add(str);
            }
        }
        return searchedTitles;
    }

    /**
     * Poem databases ask for stories in title order. Ramayan titles drop every "रामायण-" so
     * that, for example, "रामायण-बालकाण्ड" is looked up as "बालकाण्ड".
     */
    private static ArrayList<Story> getChapterStories(String chapterTitle) {
        // A new storage object is made on every call.
        StoryStorage storage = new StoryDbStorage();
        boolean sortByTitle = false;
        switch (DATABASE_NAME) {
            case ENGLISH_POEMS_DB: {
                sortByTitle = true;
                break;
            }
            case RUSSIAN_POEMS_DB: {
                sortByTitle = true;
                break;
            }
            case RAMAYAN_DB: {
                chapterTitle = chapterTitle.replace("रामायण-", "");
                break;
            }
            case HINDI_DB: {
                chapterTitle = chapterTitle.replace("रामायण-", "");
                break;
            }
            default: {
                break;
            }
        }
        // The title passed here is the one after the Ramayan prefix was stripped, not the title
        // the caller gave.
        ArrayList<Story> stories = storage.getAllStories(chapterTitle, sortByTitle);
        return stories;
    }

    public static ArrayList<String> getStories(String chapterTitle) {
        ArrayList<Story> stories = getChapterStories(chapterTitle);
        ArrayList<String> storyTitles = new ArrayList<>();
        // Only neighbouring equal titles merge, so the result depends on the order storage
        // returns. For example, titles A, A, B, A give A, B, A.
        for (int i = 0; i < stories.size(); i++) {
            String title = stories.get(i).getStoryTitle();
            if (i == 0 || !title.equals(stories.get(i - 1).getStoryTitle())) {
                storyTitles.add(stories.get(i).getStoryTitle());
            }
        }
        return storyTitles;
    }

    /**
     * Uses the same merge rule as getStories, so position i here is the id of the first story
     * behind title i there.
     */
    public static ArrayList<String> getStoryIds(String chapterTitle) {
        ArrayList<Story> stories = getChapterStories(chapterTitle);
        ArrayList<String> storyIds = new ArrayList<>();
        // Runs its own storage query, so the ids line up with getStories only if storage returns
        // the stories in the same order both times.
        for (int i = 0; i < stories.size(); i++) {
            String title = stories.get(i).getStoryTitle();
            if (i == 0 || !title.equals(stories.get(i - 1).getStoryTitle())) {
                storyIds.add(stories.get(i).getIdentifier());
            }
        }
        return storyIds;
    }

    /**
     * Reads a JSON array from the assets as UTF-8, such as index.json or a chapter's poems. On an
     * I/O or parse failure it logs and returns an empty array, which leaves that list empty.
     */
    public static JSONArray readJsonAsset(String fileName) {
        String json = null;
        // Starts as an empty array so that any failure below returns it unchanged.
        JSONArray jsonArray = new JSONArray();
        try {
            InputStream is = AppContext.getContext().getAssets().open(fileName);
            // The buffer size comes from available(), and the whole file is read in one read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decodes the bytes as UTF-8 so Devanagari and other non-ASCII text parse correctly.
            json = new String(buffer, "UTF-8");
            jsonArray = new JSONArray(json);
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        }
        return jsonArray;
    }
}
