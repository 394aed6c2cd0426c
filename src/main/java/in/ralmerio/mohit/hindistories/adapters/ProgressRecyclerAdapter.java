/*
 * Shows reading progress as a list. The first row holds a circular overall percentage, and each
 * following row holds one chapter's name and progress bar. Chapter titles are read once at
 * construction, while the read and total counts come from StoryStorage each time a row is bound.
 * Position 0 maps to the overall row and position n to chapter title n−1. When the resource flag
 * set_maroon_color is true, both holder types recolor their views at creation.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.database.StoryStorage;
import in.ralmerio.mohit.hindistories.util.AppContext;

import java.util.ArrayList;

public class ProgressRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private StoryStorage storage;
    private ArrayList<String> chapterTitles;
    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int OVERALL_PROGRESS_VIEW_TYPE = 0;
    private final int CHAPTER_PROGRESS_VIEW_TYPE = 1;

    public ProgressRecyclerAdapter(StoryStorage storage) {
        this.storage = storage;
        // getItemCount and binding both use this list, so its size fixes how many chapter rows
        // appear.
        chapterTitles = ChaptersRepository.getChapters();
    }

    // Holds the views of a single chapter progress row
    public static class ProgressItemViewHolder extends RecyclerView.ViewHolder {

        public TextView chapterNameTextView;
        public ProgressBar chapterProgressbar;

        public ProgressItemViewHolder(LinearLayout v) {
            super(v);
            chapterNameTextView = v.findViewById(R.id.chapterName);
            chapterProgressbar = v.findViewById(R.id.chapterProgress);
            // Runs in the constructor, so the drawable is swapped once per created holder rather
            // than on every bind.
            if (AppContext.getContext().getResources().getBoolean(R.bool.set_maroon_color)) {
                chapterProgressbar.setProgressDrawable(AppContext.getContext().getResources().getDrawable(R.drawable.red_progress));

            }
        }
    }

    public static class OverAllProgressViewHolder extends RecyclerView.ViewHolder {

        public CircleProgressView overallProgressView;
        public TextView textView;

        public OverAllProgressViewHolder(LinearLayout v) {
            super(v);
            overallProgressView = v.findViewById(R.id.overallProgress);
            textView = v.findViewById(R.id.textView);

            if (AppContext.getContext().getResources().getBoolean(R.bool.set_maroon_color)) {
                int darkRed = AppContext.getContext().getResources().getColor(R.color.darkMaroon);
                overallProgressView.setBarColor(darkRed);
                overallProgressView.setTextColor(darkRed);
                overallProgressView.setUnitColor(darkRed);
                overallProgressView.setSpinBarColor(darkRed);
                textView.setTextColor(darkRed);
            }
        }

    }


    private int getOverallReadProgress() {
        int totalStories = AppContext.getContext().getResources().getInteger(R.integer.total_stories);
        // The multiplication happens before the integer division to keep precision. For example, 7
        // read out of 20 gives 700 / 20 = 35, whereas dividing first would give 0.
        return storage.getAllReadStoriesCount() * 100 / totalStories;
    }

    private int getReadProgress(String chapterTitle) {
        int readCount = storage.getReadStoryCount(chapterTitle);
        int storyCount = storage.getAllStoriesCount(chapterTitle);
        // A chapter with no stories shows 0 rather than dividing by zero. Otherwise the result is
        // truncated, so 3 of 8 gives 37.
        return storyCount != 0 ? readCount * 100 / storyCount : 0;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the overall progress row at position 0.
        return chapterTitles.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? OVERALL_PROGRESS_VIEW_TYPE : CHAPTER_PROGRESS_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != OVERALL_PROGRESS_VIEW_TYPE) {
            // Offset by one because position 0 is the overall row, so position 1 shows the first
            // title.
            String chapterTitle = chapterTitles.get(position - 1);
            ProgressItemViewHolder progressItemViewHolder = (ProgressItemViewHolder) holder;
            progressItemViewHolder.chapterNameTextView.setText(chapterTitle);
            int progressPercent = getReadProgress(chapterTitle);
            progressItemViewHolder.chapterProgressbar.setProgress(progressPercent);
        } else {
            OverAllProgressViewHolder overAllProgressViewHolder = (OverAllProgressViewHolder)holder;
            overAllProgressViewHolder.overallProgressView.setUnitVisible(true);
            overAllProgressViewHolder.overallProgressView.setTextMode(TextMode.PERCENT);
            int progressPercent = getOverallReadProgress();
            // Animates from the view's current value to the new percentage each time the row is
            // bound.
            overAllProgressViewHolder.overallProgressView.setValueAnimated(progressPercent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        if (viewType != OVERALL_PROGRESS_VIEW_TYPE) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_item, parent, false);
            ProgressItemViewHolder vh = new ProgressItemViewHolder(v);
            return vh;
        } else {
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.overall_progress, parent, false);
            OverAllProgressViewHolder vh = new OverAllProgressViewHolder(v);
            return vh;
        }

    }
}
