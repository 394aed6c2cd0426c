/*
 * Callback interface that receives a count of loaded poems.
 */
package in.ralmerio.mohit.hindistories.listeners;

public interface StoryDataLoadListener {
    void onPoemsLoaded(int count);
}
