/*
 * Hosts the top-level tabs: a ViewPager fed by TabsPagerAdapter, with a TabLayout bound to it. It
 * opens on tab 0, or on tab 1 when MainApplication.launchWithOtherApps is set, and pads the tab
 * strip by 48dp on each side. onAttach computes that padding, and onCreate caches the activity
 * that onCreateView uses.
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
import in.ralmerio.mohit.hindistories.MainApplication;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapters.TabsPagerAdapter;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.mohit.hindistories.util.ThemeUtils;

public class MainPagerFragment extends Fragment {

    private MainActivity activity;
    /**
     * Pixel width of 48dp at the current density, filled in onAttach before any view exists.
     */
    private int tabPadding = 0;

    public static MainPagerFragment newInstance(Bundle args) {
        MainPagerFragment mainPagerFragment = new MainPagerFragment();
        mainPagerFragment.setArguments(args);
        return mainPagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity.setCurrentFragment(this);
        activity.setChaptersTitle(1);
        return inflater.inflate(R.layout.fragment_main_view_pager, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tabPadding = (int) ThemeUtils.dpToPx(context, 48.0F);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager mainViewPager = view.findViewById(R.id.mainViewPager);
        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getChildFragmentManager());

        mainViewPager.setAdapter(tabsPagerAdapter);

        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        int selectedTab = 0;
        // The flag is static and cleared here, so only the first pager built after a qualifying
        // launch opens on tab 1; later recreations start on tab 0.
        if (MainApplication.launchWithOtherApps) {
            selectedTab = 1;
            //Reset flag
            MainApplication.launchWithOtherApps = false;
            Analytics.logSelectContent("Launch with other apps");
        }
        mainViewPager.setCurrentItem(selectedTab);

        TabLayout tabLayout = view.findViewById(R.id.main_sliding_tabs);
        // Child 0 of a TabLayout is its internal tab strip, so the padding insets the tabs
        // themselves rather than the whole bar.
        View tabView = tabLayout.getChildAt(0);
        //Pad the tab strip on the left and right
        tabView.setPadding(tabPadding, 0, tabPadding, 0);

        // Linking after setCurrentItem lets the tab layout start on the pager's current page.
        tabLayout.setupWithViewPager(mainViewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }
}
