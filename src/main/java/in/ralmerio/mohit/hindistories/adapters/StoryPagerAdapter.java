/*
 * Pages through a chapter's stories, with one StoryFragment per title and the story identifier
 * passed in that fragment's arguments. Titles and identifiers are parallel lists matched by page
 * position. Tab labels are padded, with extra leading space on the first tab.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.ralmerio.mohit.hindistories.Fragments.StoryFragment;

import java.util.ArrayList;

public class StoryPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> storyTitles;
    private ArrayList<String> storyIds;
    private int storyCount;

    public StoryPagerAdapter(FragmentManager fm, ArrayList<String> storyTitles, int chapter,
                             ArrayList<String> storyIds) {
        super(fm);
        // The count is fixed here from the titles list, so entries added to that list later do not
        // change the page count.
        storyCount = storyTitles.size();
        this.storyTitles = storyTitles;
        this.storyIds = storyIds;
    }

    @Override
    public int getCount() {
        return storyCount;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String prefix = (position == 0 ? "          " : "    ");
        String suffix = "    ";
        return prefix + storyTitles.get(position) + suffix;
    }

    @Override
    public StoryFragment getItem(int position) {
        Bundle args = new Bundle();
        // storyIds is indexed by page position, so it needs at least as many entries as
        // storyTitles.
        args.putString("storyId", storyIds.get(position));
        return StoryFragment.newInstance(args);
    }
}
