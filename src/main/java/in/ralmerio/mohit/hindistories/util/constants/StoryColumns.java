/*
 * Column name constants for stored stories, one per Story field. The bookmark and read columns
 * hold the two integer status values.
 */
package in.ralmerio.mohit.hindistories.util.constants;

public class StoryColumns {
    public static final String IDENTIFIER = "identifier";
    public static final String CHAPTER_NAME = "chapter_name";
    public static final String STORY_TITLE = "story_title";
    public static final String STORY_TEXT = "story_text";
    public static final String BOOKMARK_STATUS = "bookmark";
    public static final String READ_STATUS = "read";
}
