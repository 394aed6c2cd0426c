package in.ralmerio.mohit.hindistories.services;

import android.content.Intent;

import org.robolectric.Robolectric;

/**
 * The job scheduler's part, which Robolectric only records: runs StoryLoadingService's work for a
 * chapter.
 */
public class JobHost {
    public static void loadChapter(int chapter) {
        Robolectric.buildService(StoryLoadingService.class).create().get()
                .onHandleWork(new Intent().putExtra("chapter", chapter));
    }
}
