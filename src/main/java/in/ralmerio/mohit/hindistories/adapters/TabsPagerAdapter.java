/*
 * Provides the two top-level tabs of a fragment pager: a chapters tab and a tab listing other
 * apps, each titled from a string resource. The first tab's content depends on how many chapters
 * ChaptersRepository holds when that page is created.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.Fragments.ChaptersListFragment;
import in.ralmerio.mohit.hindistories.Fragments.OtherAppsFragment;
import in.ralmerio.mohit.hindistories.Fragments.StoryListFragment;
import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.util.AppContext;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Fixed at two, matching getPageTitle and getItem, where any position other than 0 falls
        // to the second tab.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return AppContext.getContext().getString(R.string.chapter);
            default:
                return AppContext.getContext().getString(R.string.action_kavya_sangrah);
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // With a single chapter its story list is shown directly
                if (ChaptersRepository.getChapters().size() == 1) {
                    Bundle args = new Bundle();
                    args.putInt("chapter", 0);
                    args.putBoolean("isEntryPoint", true);
                    return StoryListFragment.newInstance(args);
                } else {
                    return ChaptersListFragment.newInstance(1);
                }
            default:
                return new OtherAppsFragment();
        }
    }
}
