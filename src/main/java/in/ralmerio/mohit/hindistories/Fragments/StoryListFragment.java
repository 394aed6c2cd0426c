/*
 * Lists the story titles of one chapter, picked by the "chapter" index argument, from
 * ChaptersRepository. onAttach loads titles and ids, and onResume binds them to the ListView. If
 * the chapter has no titles yet, onResume registers the fragment as a ChapterListener and asks
 * StoryLoadingService to load it. onStoryLoaded reloads and rebinds when its chapter matches, and
 * onPause unregisters the fragment. Tapping a title opens StoryViewPagerFragment at that position
 * with the same lists. Unless "isEntryPoint" is true, the drawer is locked shut while this list
 * shows.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapters.ThemedArrayAdapter;
import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.listeners.ChapterListener;
import in.ralmerio.mohit.hindistories.services.StoryLoadingService;
import in.ralmerio.mohit.hindistories.util.Analytics;

import java.util.ArrayList;

public class StoryListFragment extends Fragment implements ChapterListener {

    private ListView listView;

    private ArrayList<String> stories;
    private MainActivity activity;
    private ArrayList<String> storyIds;
    private ThemedArrayAdapter adapter;
    private View emptyView;
    private Bundle arguments;

    public static StoryListFragment newInstance(Bundle args) {
        StoryListFragment fragment = new StoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadStories() {
        // The index must be valid for ChaptersRepository.getChapters(), or get throws.
        int chapterIndex = arguments.getInt("chapter");
        String chapterName = ChaptersRepository.getChapters().get(chapterIndex);
        // storyIds and stories are read by chapter name, and the tap handler uses one position for
        // both lists.
        storyIds = ChaptersRepository.getStoryIds(chapterName);
        stories = ChaptersRepository.getStories(chapterName);
    }

    @Override
    public void onPause() {
        super.onPause();
        StoryLoadingService.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt on each resume from the current stories field, which
        // onStoryLoaded may have replaced.
        adapter = new ThemedArrayAdapter(activity, R.layout.list_item, R.id.list_item_content_textView, stories);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             // pos indexes the titles shown, and it is passed on so the pager opens on the tapped
             // story.
             public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                 Bundle bundle = new Bundle();
                 bundle.putStringArrayList("stories", stories);
                 bundle.putStringArrayList("storyIds", storyIds);
                 bundle.putInt("chapter", arguments.getInt("chapter"));
                 bundle.putInt("position", pos);
                 activity.showFragment(StoryViewPagerFragment.newInstance(bundle));
            }});
        // Nothing cached yet for this chapter: load it in the background and listen for completion
        if(stories.size() == 0){
            // The listener is added before the work is queued, so a quick completion is still
            // delivered; onPause removes it again.
            StoryLoadingService.addListener(this);
            Intent intent = new Intent();
            intent.putExtra("chapter", arguments.getInt("chapter"));
            StoryLoadingService.enqueueWork(getActivity(), intent);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_story_list, container, false);
    }

    @Override
    public void onStoryLoaded(int chapter) {
        // The service reports whichever chapter it loaded, and other chapters are ignored.
        if(chapter == arguments.getInt("chapter")){
            loadStories();
            // The list is replaced on the main looper, so the ListView is only touched on the UI
            // thread, whatever thread the service calls back from.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A new adapter is needed because loadStories replaced the stories list object
                    // the old adapter held.
                    adapter = new ThemedArrayAdapter(activity, R.layout.list_item, R.id.list_item_content_textView, stories);
                    listView.setAdapter(adapter);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments and activity are cached here because loadStories and every later callback read
        // them; loading now means stories is set before onResume uses it.
        arguments = getArguments();
        activity = (MainActivity) getActivity();
        loadStories();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        if(!isAdded()){
            return;
        }
        Analytics.setScreen(activity, "Stories List Screen");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing "isEntryPoint" counts as false, so the drawer is locked.
        if(!arguments.getBoolean("isEntryPoint", false)){
            DrawerLayout drawerLayout = activity.getDrawerLayout();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            ActionBarDrawerToggle toggle = activity.getDrawerToggle();
            toggle.setDrawerIndicatorEnabled(false);
        }

        emptyView = view.findViewById(R.id.emptyViewStoryList);
        listView = view.findViewById(R.id.storyList);
    }
}
