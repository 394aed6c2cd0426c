package in.ralmerio.mohit.hindistories.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.d.SqliteStoryDao;
import in.ralmerio.mohit.hindistories.listeners.ChapterListener;
import in.ralmerio.mohit.hindistories.model.Story;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the stories of the chapter given by the "chapter" index from that chapter's asset file
 * into SQLite, then tells every listener the chapter index.
 */
public class StoryLoadingService extends JobIntentService {

    private static final int JOB_ID = 1001;
    // A listener may remove itself while being told, so the list is copied on write.
    private static final List<ChapterListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(ChapterListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(ChapterListener listener) {
        listeners.remove(listener);
    }

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, StoryLoadingService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        int chapter = intent.getIntExtra("chapter", 0);
        String chapterName = ChaptersRepository.getChapters().get(chapter);
        List<Story> stories = new ArrayList<>();
        // A missing or unreadable file reads as no poems.
        JSONArray poems = ChaptersRepository.readJsonAsset(ChaptersRepository.getChapterFileName(chapter));
        try {
            for (int i = 0; i < poems.length(); i++) {
                JSONObject poem = poems.getJSONObject(i);
                stories.add(new Story(poem.getString("id"), chapterName, poem.getString("title"), poem.getString("text"), 0, 0));
            }
        } catch (JSONException e) {
            // A malformed poem stores nothing, so the chapter stays empty.
            stories.clear();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        new SqliteStoryDao().saveStories(stories);
        for (ChapterListener listener : listeners) {
            listener.onStoryLoaded(chapter);
        }
    }
}
