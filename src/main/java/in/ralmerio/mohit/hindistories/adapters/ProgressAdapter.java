/*
 * Builds a reading-progress list for a RecyclerView: row 0 is a circular overall percentage, and
 * each later row shows one chapter name with its own progress bar. Percentages are computed from
 * StoryDao counts each time a row is bound, and the chapter list is taken from ChaptersRepository
 * once in the constructor. Both holders switch to a maroon palette when the set_maroon_color
 * boolean resource is true.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.graphics.drawable.Drawable;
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
import in.ralmerio.mohit.hindistories.d.StoryDao;
import in.ralmerio.mohit.hindistories.util.AppContext;

import java.util.ArrayList;

public class ProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> chapters;
    private StoryDao storage;

    /**
     * The overall summary occupies only position 0, and every other position is a chapter row.
     */
    private static final int OVERALL_VIEW = 0;
    private static final int CHAPTER_VIEW = 1;

    public static class OverallProgressHolder extends RecyclerView.ViewHolder {
        public CircleProgressView overallProgress;
        public TextView percentLabel;

        public OverallProgressHolder(LinearLayout v) {
            super(v);
            this.overallProgress = v.findViewById(R.id.overallProgress);
            this.percentLabel = v.findViewById(R.id.textView);

            // Colouring happens once per holder at creation, so a recycled row keeps it without
            // any work at bind time.
            if (AppContext.getContext().getResources().getBoolean(R.bool.set_maroon_color)) {
                int maroon = AppContext.getContext().getResources().
                        getColor(R.color.darkMaroon);

                overallProgress.setBarColor(maroon);
                overallProgress.setTextColor(maroon);
                overallProgress.setUnitColor(maroon);
                overallProgress.setSpinBarColor(maroon);
                percentLabel.setTextColor(maroon);
            }
        }
    }

    public static class ChapterProgressHolder extends RecyclerView.ViewHolder {
        public TextView chapterName;
        public ProgressBar chapterProgress;

        public ChapterProgressHolder(LinearLayout v) {
            super(v);
            this.chapterName = v.findViewById(R.id.chapterName);
            this.chapterProgress = v.findViewById(R.id.chapterProgress);

            if (AppContext.getContext().getResources().getBoolean(R.bool.set_maroon_color)) {
                Drawable drawable = AppContext.getContext().getResources().
                        getDrawable(R.drawable.red_progress);

                chapterProgress.setProgressDrawable(drawable);
            }
        }
    }

    public ProgressAdapter(StoryDao store) {
        storage = store;
        chapters = ChaptersRepository.getChapters();
    }

    /**
     * Integer percent of the chapter's stories marked read, rounded down; for example 3 read of 8
     * gives 300 / 8 = 37. A chapter with no stories reports 0 instead of dividing by zero.
     */
    private int getChapterPercent(String chapter) {
        int chapterRead = storage.countReadInChapter(chapter);
        int chapterTotal = storage.countInChapter(chapter);

        return (chapterTotal == 0) ? 0 : (chapterRead * 100) / chapterTotal;
    }

    /**
     * Divides by the total_stories integer resource rather than a database count, so the result
     * depends on that resource matching the stored stories; 7 read of 30 gives 700 / 30 = 23.
     */
    private int getOverallPercent() {
        int totalRead = storage.countRead();

        int total = AppContext.getContext().getResources().
                getInteger(R.integer.total_stories);

        return (totalRead * 100) / total;
    }

    @Override
    public int getItemCount() {
        // One extra row for the overall summary ahead of the chapters.
        return chapters.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? OVERALL_VIEW : CHAPTER_VIEW;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // The inflated root must be a LinearLayout, since both holder constructors take that type.
        if (viewType == OVERALL_VIEW) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.overall_progress, parent, false);
            return new OverallProgressHolder(v);
        } else {
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_item, parent, false);
            return new ChapterProgressHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == OVERALL_VIEW) {
            OverallProgressHolder mHolder = (OverallProgressHolder) holder;

            mHolder.overallProgress.setUnitVisible(true);
            mHolder.overallProgress.setTextMode(TextMode.PERCENT);
            // The value is set with animation on every bind, so the circle animates again whenever
            // this row is rebound.
            mHolder.overallProgress.setValueAnimated(getOverallPercent());
        } else {
            // Positions are shifted by one because row 0 is the summary, so position 1 shows
            // chapters.get(0).
            String chapterName = chapters.get(position - 1);
            ChapterProgressHolder mHolder = (ChapterProgressHolder) holder;

            mHolder.chapterName.setText(chapterName);
            mHolder.chapterProgress.setProgress(getChapterPercent(chapterName));
        }
    }
}
