/*
 * Shows all chapters from ChaptersRepository in a list and narrows it by submitted search queries.
 * onViewCreated builds the adapter over a copy of the chapter list, onQueryTextSubmit swaps in
 * search results, and collapsing the search restores the full list. A tapped row is mapped back to
 * its index in the full chapter list before ChapterPagerFragment opens. The menu listeners rely on
 * the chaptersList, emptySearchView and adapter set in onViewCreated.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapters.ThemedArrayAdapter;
import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.util.Analytics;

import java.util.ArrayList;

/**
 * Chapter list with a search action. A query typed into the open search survives recreation
 * through the "search_query" key that onSaveInstanceState writes and onCreateView reads back.
 */
public class ChaptersListFragment extends Fragment implements SearchView.OnQueryTextListener {
    //Keys for storing data in bundle
    public static String chaptersKey = "chapters";
    public static String positionKey = "position";
    /**
     * Backed by the copied list, so the clear and addAll in refreshList change only that copy, not
     * the repository's list.
     */
    ThemedArrayAdapter adapter;
    private MainActivity activity;
    private MenuItem searchMenuItem;
    private ListView chaptersList;
    private View emptySearchView;
    private SearchView searchView;
    /**
     * Holds the query restored in onCreateView; null means there is no search to reopen.
     */
    private String searchQuery;

    /**
     * Clear-then-add keeps the same adapter instance attached to the ListView; an empty newList
     * leaves the list blank, so its current empty view shows.
     */
    private void refreshList(ArrayList<String> newList) {
        adapter.clear();
        adapter.addAll(newList);
        adapter.notifyDataSetChanged();
    }

    public static ChaptersListFragment newInstance(int sectionNumber) {
        ChaptersListFragment fragment = new ChaptersListFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity is taken here rather than in onAttach, and it is set before onViewCreated
        // builds the adapter with it.
        activity = (MainActivity) getActivity();
        activity.setCurrentFragment(this);
        //Set chapter list title
        activity.setTitle(getString(R.string.list_of_chapters));

        setHasOptionsMenu(true);

        Analytics.setScreen(activity, "Chapters List Screen");

        if (savedInstanceState != null) {
            // Without a stored query, getString yields null, which leaves the search closed.
            searchQuery = savedInstanceState.getString("search_query");
        } else {
            searchQuery = null;
        }
        return inflater.inflate(R.layout.fragment_chapters, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        searchMenuItem = menu.findItem(R.id.search);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // While searching, an empty result shows the search empty view instead of the
                // chapter list's own.
                chaptersList.setEmptyView(emptySearchView);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing rebuilds the full list from a fresh copy of the repository's
                // chapters, undoing any filter.
                ArrayList<String> storyList = new ArrayList<>(ChaptersRepository.getChapters());
                refreshList(storyList);
                return true;
            }
        });

        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(this);

        // The search is reopened with its query only when one was restored and the fragment is added.
        if (searchQuery != null && isAdded()) {
            //If there is a search query saved then expand search view and submit its query
            MenuItemCompat.expandActionView(searchMenuItem);
            // Expanding first matters: the submit flag makes setQuery call onQueryTextSubmit,
            // which filters only when the search is expanded.
            searchView.setQuery(searchQuery, true);
        }
        // The activity can hide search entirely; the item is still inflated and wired.
        if (activity.isSearchDisabled()) {
            searchMenuItem.setVisible(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View chaptersListEmptyView = view.findViewById(R.id.emptyViewChaptersList);

        chaptersList = view.findViewById(R.id.chaptersList);
        emptySearchView = view.findViewById(R.id.searchEmptyView);

        ArrayList<String> chaptersListItems = new ArrayList<>(ChaptersRepository.getChapters());
        adapter = new ThemedArrayAdapter(activity, R.layout.list_item, R.id.list_item_content_textView, chaptersListItems);
        chaptersList.setAdapter(adapter);
        chaptersList.setEmptyView(chaptersListEmptyView);
        chaptersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                //Send selected chapter position
                ArrayList<String> allChapters = ChaptersRepository.getChapters();
                // The pager always receives the repository's complete list, whether or not the
                // shown list is filtered.
                bundle.putStringArrayList(chaptersKey, allChapters);
                String selectedChapterItem = adapter.getItem(position);
                // Maps a position in the possibly filtered adapter back to the full list. If a
                // search leaves only "Rain" at row 0 and the full list is ["Sun", "Rain"], the
                // pager opens at 1. With duplicate titles, indexOf picks the first match.
                int selectedChapterPosition = allChapters.indexOf(selectedChapterItem);
                bundle.putInt(positionKey, selectedChapterPosition);

                activity.showFragment(ChapterPagerFragment.newInstance(bundle));
            }
        });
    }

    /**
     * Replaces the list with matches from searchChapters. It is skipped before the adapter exists,
     * or when the search is not expanded or the fragment is not added, and always returns true.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (adapter != null && MenuItemCompat.isActionViewExpanded(searchMenuItem) && isAdded()) {
            refreshList(ChaptersRepository.searchChapters(query));
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView's default handling, so the list changes
        // only on submit.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Store search query along with fragment state
        if (isAdded()) {
            // Only an expanded search is saved; a collapsed one writes no key, so the recreated
            // fragment starts with the full list.
            if (searchView != null && MenuItemCompat.isActionViewExpanded(searchMenuItem)) {
                searchQuery = searchView.getQuery().toString();
                outState.putString("search_query", searchQuery);
            }
        }
        super.onSaveInstanceState(outState);
    }
}
