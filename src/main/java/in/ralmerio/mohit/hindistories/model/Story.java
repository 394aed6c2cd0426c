/*
 * Record for one story: its identifier, chapter, title and body text, plus two integer status
 * values for bookmark and read. Only the two status values have setters, so callers can change
 * them after construction while the text fields stay as built.
 */
package in.ralmerio.mohit.hindistories.model;

public class Story {

    private String identifier;
    private String chapterName;
    private String storyTitle;
    private String storyText;
    /**
     * Kept as an int, like the bookmark column in StoryColumns; which numbers mean bookmarked is
     * decided by callers.
     */
    private int bookmark;
    /**
     * Kept as an int, like the read column in StoryColumns, and changeable through setRead.
     */
    private int read;

    public Story(String identifier, String chapterName, String storyTitle, String storyText,
                 int bookmark, int read) {
        this.identifier = identifier;
        this.chapterName = chapterName;
        this.storyTitle = storyTitle;
        this.storyText = storyText;
        this.bookmark = bookmark;
        this.read = read;
    }

    public int getBookmark() {
        return bookmark;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getRead() {
        return read;
    }

    public String getStoryText() {
        return storyText;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
