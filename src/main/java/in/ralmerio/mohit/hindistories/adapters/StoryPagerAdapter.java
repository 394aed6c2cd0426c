package in.ralmerio.mohit.hindistories.adapters;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.ralmerio.mohit.hindistories.Fragments.StoryFragment;

import java.util.ArrayList;

public class StoryPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> chapterNames;
    private ArrayList<String> storyIds;
    private int chapterTotal;

    public StoryPagerAdapter(FragmentManager fm, ArrayList<String> chapterNames, int startIndex,
                             ArrayList<String> storyIds) {
        super(fm);
        chapterTotal = chapterNames.size();
        this.chapterNames = chapterNames;
        this.storyIds = storyIds;
    }

    @Override
    public int getCount() {
        return chapterTotal;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String prefix = (position == 0 ? "          " : "    ");
        String suffix = "    ";
        return prefix + chapterNames.get(position) + suffix;
    }

    @Override
    public StoryFragment getItem(int position) {
        Bundle args = new Bundle();
        // storyIds is indexed by page position, so it needs at least as many entries as
        // chapterNames.
        args.putString("storyId", storyIds.get(position));
        return StoryFragment.newInstance(args);
    }
}
