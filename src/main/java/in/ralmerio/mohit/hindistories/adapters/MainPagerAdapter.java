/*
 * Supplies the two pages of the main pager. The first page depends on how many chapter titles
 * ChaptersRepository returns: either one chapter's story list or a chapter list. The second page
 * shows other apps. Page titles come from string resources through the app-wide context, and
 * FragmentStatePagerAdapter creates the fragments on demand.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.ralmerio.mohit.hindistories.Fragments.ChaptersListFragment;
import in.ralmerio.mohit.hindistories.Fragments.OtherAppsFragment;
import in.ralmerio.mohit.hindistories.Fragments.StoryListFragment;
import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.util.AppContext;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must agree with getItem and getPageTitle, which treat position 0 as the first page and every
     * other position as the second.
     */
    private final int NUM_OF_PAGES = 2;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return NUM_OF_PAGES;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            ArrayList<String> chapterTitles = ChaptersRepository.getChapters();
            // With exactly one chapter the chapter list is skipped and the stories of chapter
            // index 0 open directly, flagged as the entry point. Any other count, including zero,
            // shows ChaptersListFragment instead.
            if (chapterTitles.size() == 1) {
                Bundle args = new Bundle();
                args.putInt("chapter", 0);
                args.putBoolean("isEntryPoint", true);
                return StoryListFragment.newInstance(args);
            } else {
                return ChaptersListFragment.newInstance(1);
            }
        } else {
            return new OtherAppsFragment();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return AppContext.getContext().getString(R.string.chapter);
        } else {
            return AppContext.getContext().getString(R.string.action_kavya_sangrah);
        }
    }
}
