/*
 * Shows chapters as swipeable pages. The "chapters" argument feeds a ChapterPagerAdapter, the
 * pager jumps to the "position" argument, and a RecyclerTabLayout is linked to it for tabs. While
 * pages scroll, the activity title tracks the visible chapter, with any "prefix - " part dropped.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapters.ChapterPagerAdapter;
import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.tablayout.RecyclerTabLayout;

public class ChapterPagerFragment extends Fragment {

    /**
     * Taken in onCreate, which precedes onCreateView and the scroll callbacks that use it.
     */
    private MainActivity activity;

    public static ChapterPagerFragment newInstance(Bundle args) {
        ChapterPagerFragment fragment = new ChapterPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setCurrentFragment(this);
        activity.setChaptersTitle(1);
        return inflater.inflate(R.layout.fragment_chapter_view_pager, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager chapterViewPager = view.findViewById(R.id.chapterViewPager);
        // Pages are built through the child fragment manager, so the page fragments belong to this
        // fragment rather than to the activity.
        ChapterPagerAdapter chapterPagerAdapter = new ChapterPagerAdapter(getChildFragmentManager(), getArguments().getStringArrayList("chapters"));

        chapterViewPager.setAdapter(chapterPagerAdapter);

        chapterViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This callback fires repeatedly while pages move, so the Up arrow and title are
                // reapplied on each call.
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // The title comes from ChaptersRepository's list at the pager position, not from
                // the list passed to the adapter.
                String currentChapter = ChaptersRepository.getChapters().get(position);
                // Keeps only the text after the first " - ": "3 - Rain" gives "Rain", and "A - B -
                // C" gives just "B", since element 1 of the split is taken.
                if (currentChapter.contains(" - ")) {
                    currentChapter = currentChapter.split(" - ")[1];
                }
                activity.setTitle(currentChapter);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //Move to selected chapter
        chapterViewPager.setCurrentItem(getArguments().getInt("position"));

        RecyclerTabLayout chapterSlidingTabs = view.findViewById(R.id.chapterSlidingTabs);
        chapterSlidingTabs.setUpWithViewPager(chapterViewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }
}
