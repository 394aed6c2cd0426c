/*
 * Supplies one tab per chapter to a fragment pager. The page count is fixed from the list given at
 * construction, and each page is a StoryListFragment told its chapter by position. Tab titles are
 * read from ChaptersRepository, trimmed to the text before the first " - " and padded.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.ralmerio.mohit.hindistories.Fragments.StoryListFragment;
import in.ralmerio.mohit.hindistories.d.ChaptersRepository;

import java.util.ArrayList;

public class ChapterPagerAdapter extends FragmentStatePagerAdapter {

    private int chapterCount = 0;

    public ChapterPagerAdapter(FragmentManager fm, ArrayList<String> chapterNames) {
        super(fm);
        // Only the size is kept, while titles come from ChaptersRepository, so that repository
        // list must be at least as long as the one passed here.
        chapterCount = chapterNames.size();
    }

    @Override
    public int getCount() {
        return chapterCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String s = ChaptersRepository.getChapters().get(position);
        // The first tab gets wider leading padding
        String prefix = (position == 0 ? "          " : "    ");
        String suffix = "    ";
        if (s.contains(" - ")) {
            s = s.split(" - ")[0];
        }
        return prefix + s + suffix;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("chapter", position);
        return StoryListFragment.newInstance(args);
    }
}
