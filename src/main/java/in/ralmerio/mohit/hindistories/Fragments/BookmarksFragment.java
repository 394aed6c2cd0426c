/*
 * Lists bookmarked chapters and opens the picked one in a story pager. onViewCreated reads the
 * bookmarks once and builds two parallel lists, display titles and identifiers, with the same
 * index for the same story. A row tap passes both lists and the tapped position to
 * StoryViewPagerFragment. The MainActivity cached in onAttach drives the title, the Up arrow and
 * navigation.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapters.ThemedArrayAdapter;
import in.ralmerio.mohit.hindistories.d.SqliteStoryDao;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.util.Analytics;

import java.util.ArrayList;

public class BookmarksFragment extends Fragment {

    ThemedArrayAdapter adapter;
    private MainActivity activity;
    private ArrayList<String> storyTitles;
    /**
     * Index i holds the identifier of the story shown at index i of storyTitles.
     */
    private ArrayList<String> storyIds;

    public static BookmarksFragment newInstance(Bundle args) {
        BookmarksFragment bookmarksFragment = new BookmarksFragment();
        bookmarksFragment.setArguments(args);
        return bookmarksFragment;
    }

    /**
     * Each row reads "title / chapter name": a story "Tales" with chapter "Rain" gives the row
     * text "Tales / Rain". With no bookmarks both lists are empty and the ListView shows its empty
     * view.
     */
    private void loadBookmarks() {
        SqliteStoryDao sqliteStoryDao = new SqliteStoryDao();
        ArrayList<Story> bookmarks = sqliteStoryDao.getBookmarked();
        ArrayList<String> bookmarkTitles = new ArrayList<>();
        storyIds = new ArrayList<>();
        for (int i = 0; i < bookmarks.size(); i++) {
            bookmarkTitles.add(bookmarks.get(i).getStoryTitle() + " / " + bookmarks.get(i).getChapterName());
            storyIds.add(bookmarks.get(i).getIdentifier());
        }
        storyTitles = bookmarkTitles;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only redraws the rows the adapter already holds; the bookmark query runs in
        // onViewCreated, not here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.setTitle(getString(R.string.list_of_bookmark_stories));

        Analytics.setScreen(activity, "Bookmarks List Screen");
        return inflater.inflate(R.layout.fragment_bookmarks_list, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View bookmarkEmptyView = view.findViewById(R.id.emptyViewBookmark);
        // Must run before the adapter is built, since storyTitles is null until it does.
        loadBookmarks();
        adapter = new ThemedArrayAdapter(activity, R.layout.list_item, R.id.list_item_content_textView, storyTitles);

        ListView storyList = view.findViewById(R.id.bookmarkList);
        storyList.setAdapter(adapter);

        storyList.setEmptyView(bookmarkEmptyView);

        storyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle args = new Bundle();
                args.putStringArrayList("stories", storyTitles);
                args.putStringArrayList("storyIds", storyIds);
                // The "chapter" value is forwarded from this fragment's own arguments;
                // Bundle.getInt gives 0 when the key is absent.
                args.putInt("chapter", getArguments().getInt("chapter"));
                // The list position serves as the index into both forwarded lists.
                args.putInt("position", position);
                activity.showFragment(StoryViewPagerFragment.newInstance(args));
            }
        });
    }
}
