/*
 * Shows the stories of one chapter as swipeable pages inside MainActivity, with a tab strip bound
 * to the pager. All input comes from the arguments bundle: "storyIds", "stories", "chapter" and
 * "position". onAttach works out the tab padding and onCreate reads the ids and creates the
 * storage. onCreateView registers this fragment with the activity, and onViewCreated builds the
 * adapter, opens the requested page and links the tabs.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapters.StoryPagerAdapter;
import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.database.StoryDbStorage;
import in.ralmerio.mohit.hindistories.database.StoryStorage;
import in.ralmerio.mohit.hindistories.util.ThemeUtils;

import java.util.ArrayList;

public class StoryViewPager extends Fragment {

    private ViewPager pager;
    private MainActivity activity;
    private StoryStorage storyStorage;
    private ArrayList<String> storyIds;
    private int tabLayoutMargin = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Needs a Context to turn 48 dp into pixels, so it is done here, before any view exists;
        // the value is used as horizontal padding on the tab strip.
        tabLayoutMargin = (int)ThemeUtils.dpToPx(context, 48);
    }

    /**
     * The bundle must hold every key read later, because getArguments() is read without a null
     * check.
     */
    public static StoryViewPager newInstance(Bundle data){
        StoryViewPager instance = new StoryViewPager();
        instance.setArguments(data);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a MainActivity or this cast throws.
        this.activity = (MainActivity) getActivity();
        this.storyIds = getArguments().getStringArrayList("storyIds");
        this.storyStorage = new StoryDbStorage();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setCurrentFragment(this);
        activity.setChaptersTitle(1);

        return inflater.inflate(R.layout.fragment_story_view_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = view.findViewById(R.id.storyViewPager);

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        StoryPagerAdapter adapter = new StoryPagerAdapter(getChildFragmentManager(), getArguments().getStringArrayList("stories"), getArguments().getInt("chapter"), storyIds);

        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll callback, so the up button and chapter title are set again
                // while swiping.
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                activity.setTitle(ChaptersRepository.getChapters().get(getArguments().getInt("chapter")));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after setAdapter so the requested index exists.
        pager.setCurrentItem(getArguments().getInt("position"));

        TabLayout tabLayout = view.findViewById(R.id.sliding_tabs);
        View tab = tabLayout.getChildAt(0);
        tab.setPadding(tabLayoutMargin, 0, tabLayoutMargin, 0);
        tabLayout.setupWithViewPager(pager);
    }
}
