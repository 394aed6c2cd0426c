/*
 * Shows one story, loaded by its "storyId" argument from SqliteStoryDao, with menu actions to
 * bookmark and share it. The "source" argument decides the mode: "notification" or "drawer" shows
 * it as story of the day with a chapter credit added and no saved reading position, and only
 * "drawer" leaves the drawer usable. In the normal mode, menu creation records the story as last
 * read, onPause saves the scroll offset, and onViewCreated scrolls back to it. Menu creation also
 * marks the story read. onPrepareOptionsMenu caches the bookmark state, onOptionsItemSelected
 * toggles it, and invalidating the menu refreshes the icon.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;
import in.ralmerio.mohit.hindistories.d.SqliteStoryDao;
import in.ralmerio.mohit.hindistories.d.StoryDao;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.util.AppContext;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.mohit.hindistories.util.FontStyleHelper;
import in.ralmerio.mohit.hindistories.util.ThemeUtils;

public class StoryFragment extends Fragment {

    private PreferenceStore prefs;
    private MainActivity activity;
    private StoryDao storyRepository;
    private Boolean bookmarked;
    private Story story;
    private boolean fromDrawer;
    private boolean fromNotification;
    private ScrollView scrollView;
    TextView storyText;

    /**
     * Resolves the src of each HTML img tag to a drawable resource; a null return means no image
     * was found for that name.
     */
    private class StoryImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String value) {

            // When the boolean resource turns inline images off, every image is dropped.
            if(!getResources().getBoolean(R.bool.contain_html_images)){
                return null;
            }
            // Normalises the name to resource style; for example "My Image-1.png" becomes
            // "my_image_1.png".
            String imageName = value.toLowerCase().replace(" ", "_").replace("-", "_");
            // Looks up the part before the first dot ("my_image_1") among the app's own drawables;
            // getIdentifier returns 0 when there is no match.
            int resId = getResources().getIdentifier(imageName.split("\\.")[0], "drawable", AppContext.getContext().getPackageName());
            if(resId == 0){
                // Falls back to the platform's drawables using the whole normalised name,
                // extension included.
                resId =	getResources().getIdentifier(imageName, "drawable", "android");
            }
            if(resId == 0){
                return null;
            }
            Drawable d = getResources().getDrawable(resId);
            // A drawable's bounds start empty, so without this the span would draw nothing; the
            // image is sized to its intrinsic width and height.
            d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
            return d;
        }

    }
    private boolean isBookmarked(Story story) {
        // The bookmark field holds an ordering value, where any positive number means bookmarked
        // and 0 means not.
        return story.getBookmark() > 0;
    }

    private void updateBookmark(boolean newStoryBookmarked) {
        if (newStoryBookmarked){
            // The new value comes from prefs.nextBookmark(). Clearing writes 0, and both
            // cases are saved at once.
            story.setBookmark(prefs.nextBookmark());
        }else{
            story.setBookmark(0);
        }
        storyRepository.updateStory(story);
    }

    private void showBookmarkToast(boolean bookmarked) {
        String message = bookmarked ? getString(R.string.poem_bookmarked_msg): getString(R.string.poem_unmarked_msg);
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static StoryFragment newInstance(Bundle args) {
        StoryFragment fragment = new StoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Intent getShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String storyText = story.getStoryText();
        String title = story.getStoryTitle();
        // When the text already begins with the title, the title is left out so it is not
        // repeated. For example, text "The Fox..." with title "The Fox" gives "~  - chapter".
        String originalTitle = storyText.startsWith(title) ? "":title;
            // This uses the TextView field, not the local raw text, so HTML stories are shared as
            // their rendered text and not as markup.
            intent.putExtra(Intent.EXTRA_TEXT, this.storyText.getText() + "\n\n"
                + "~ " + originalTitle + " - " + story.getChapterName() + "\n\n" + getString(R.string.story_share_suffux));
        return intent;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the scroll offset only for the story stored as last read and only in the normal
        // mode, the same cases in which onViewCreated restores it.
        if(story.getIdentifier().equals(prefs.getLastReadStory()) && !fromNotification && !fromDrawer){
            prefs.setLastReadScrollY(scrollView.getScrollY());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_story, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Menu callbacks can arrive after the fragment is detached, and getString or getActivity
        // would then fail.
        if(!isAdded()){
            return;
        }
        menuInflater.inflate(R.menu.menu_story, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        // The share intent is built when the menu is created, from the text shown at that point.
        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        shareActionProvider.setShareIntent(getShareIntent());
        shareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
            @Override
            public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
                Analytics.logSelectContent("Share");
                return false;
            }
        });
        // This runs on every menu creation, and each time it writes the story back marked read
        // (1).
        story.setRead(1);
        storyRepository.updateStory(story);
        Analytics.setScreen(getActivity(), "Story Screen");
        if(!fromNotification && !fromDrawer) {
            // Story-of-the-day views do not replace the remembered last-read story.
            prefs.setLastReadStory(story.getIdentifier());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(R.id.storyScrollView);
        // Opened from a list, the drawer is locked shut and its indicator hidden. In drawer mode
        // the drawer stays usable.
        if(!fromDrawer){
            ActionBarDrawerToggle toggle = activity.getDrawerToggle();
            activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            toggle.setDrawerIndicatorEnabled(false);
        }
        String text = story.getStoryText();
        // The credit line is added only in story-of-the-day mode, using the same title rule as the
        // share text.
        if(fromDrawer || fromNotification) {
            activity.setTitle(getString(R.string.story_of_the_day));
            String title = story.getStoryTitle();
            String originalTitle = text.startsWith(title) ? "":title;
            text = text.concat("\n\n") + originalTitle + " - " + story.getChapterName();
        }
        storyText = view.findViewById(R.id.storyText);
        storyText.setTextAppearance(activity, FontStyleHelper.getFontStyle(prefs, activity));
        // HTML parsing needs both the resource flag and a hint of markup in the text ("html", "<p"
        // or "<b"); anything else is shown as plain text and may be made bold.
        if(getResources().getBoolean(R.bool.from_html) && (text.contains("html") || text.contains("<p") || text.contains("<b"))){
            storyText.setText(Html.fromHtml(text, new StoryImageGetter(), null));
        }else{
            storyText.setText(text);
            if(getResources().getBoolean(R.bool.set_story_text_to_bold)){
                storyText.setTypeface(storyText.getTypeface(), Typeface.BOLD);
            }
        }
        storyText.setTextColor(ThemeUtils.getThemeColor(activity, R.attr.themeTextColor));
        // The position is restored only when this story is the one stored as last read.
        if(story.getIdentifier().equals(prefs.getLastReadStory())) {
            // Posting delays the scroll until after layout; before layout the ScrollView has no
            // content height, and the scroll would stop at 0.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, prefs.getLastReadStoryScrollY());
                }
            });
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if(!isAdded()){
            return;
        }
        MenuItem menuItem = menu.findItem(R.id.action_bookmark);
        // The state is cached here because onOptionsItemSelected decides the toggle direction from
        // it.
        bookmarked = isBookmarked(story);
        if (bookmarked) {
            menuItem.setIcon(R.drawable.ic_action_bookmark_done);
        } else {
            menuItem.setIcon(R.drawable.ic_action_bookmark);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(!isAdded()){
            return super.onOptionsItemSelected(item);
        }
        int id = item.getItemId();

        if (id == R.id.action_bookmark) {
            // bookmarked reflects the story as of the last menu preparation.
            if (bookmarked) {
                updateBookmark(false);
                showBookmarkToast(false);
                Analytics.logSelectContent("Bookmark Removed");
            } else {
                updateBookmark(true);
                showBookmarkToast(true);
                Analytics.logSelectContent("Bookmark Added");
            }
            // Invalidating the menu runs onPrepareOptionsMenu again, which reads the updated story
            // and switches the icon.
            getActivity().supportInvalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storyRepository = new SqliteStoryDao();
        // The arguments must carry "storyId"; the story loaded here is what every other method
        // reads and writes back.
        story = storyRepository.getStory(getArguments().getString("storyId"));
        activity = (MainActivity) getActivity();
        prefs = new PreferenceStore(activity);
        String source = getArguments().getString("source");
        // TextUtils.isEmpty also handles a missing "source", which leaves both flags false and
        // gives the normal mode.
        fromNotification = !TextUtils.isEmpty(source) && source.equals("notification");
        fromDrawer = !TextUtils.isEmpty(source) && source.equals("drawer");
        setHasOptionsMenu(true);
    }
}
