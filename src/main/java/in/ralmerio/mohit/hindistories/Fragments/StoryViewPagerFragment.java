/*
 * Pages through the stories of one chapter with a StoryPagerAdapter and a RecyclerTabLayout tab
 * strip. Its arguments are "stories", "storyIds", "chapter" and "position". onCreate keeps the
 * host and the ids, and onCreateView registers this fragment with the activity before inflating.
 * onViewCreated builds the pager, opens it at the given position and links the tabs. Scrolling
 * between pages resets the title to the chapter name and shows the up arrow.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapters.StoryPagerAdapter;
import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.tablayout.RecyclerTabLayout;

import java.util.ArrayList;

public class StoryViewPagerFragment extends Fragment {

    private ViewPager pager;
    private MainActivity activity;
    private ArrayList<String> storyIds;

    public static StoryViewPagerFragment newInstance(Bundle args) {
        StoryViewPagerFragment fragment = new StoryViewPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity.setCurrentFragment(this);
        // activity is already set because onCreate runs before onCreateView.
        activity.setChaptersTitle(1);

        return inflater.inflate(R.layout.fragment_story_view_pager, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("garu", "on view c start");
        super.onViewCreated(view, savedInstanceState);
        pager = view.findViewById(R.id.storyViewPager);
        // Pages are child fragments, so they use the child fragment manager and are tied to this
        // fragment's lifecycle.
        StoryPagerAdapter adapter = new StoryPagerAdapter(getChildFragmentManager(), getArguments().getStringArrayList("stories"), getArguments().getInt("chapter"), storyIds);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires on each scroll step, so the up arrow and the chapter-name
                // title are reapplied repeatedly while paging.
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                String chapterName = ChaptersRepository.getChapters().get(getArguments().getInt("chapter"));
                activity.setTitle(chapterName);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The position must come after setAdapter; before it, the pager has no pages to select.
        pager.setCurrentItem(getArguments().getInt("position"));
        RecyclerTabLayout recyclerTabLayout = view.findViewById(R.id.sliding_tabs);
        // The tab strip is linked last, once the pager has its adapter and current page.
        recyclerTabLayout.setUpWithViewPager(pager);
        Log.d("garu", "on view c end");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity)getActivity();
        // The ids are read here, before onViewCreated passes them to the pager adapter.
        storyIds = getArguments().getStringArrayList("storyIds");
    }
}
