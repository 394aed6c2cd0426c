package in.ralmerio.mohit.hindistories.listeners;

/**
 * Told by StoryLoadingService once a chapter's stories are stored.
 */
public interface ChapterListener {
    void onStoryLoaded(int chapter);
}
