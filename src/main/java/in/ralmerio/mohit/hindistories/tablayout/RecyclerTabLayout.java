/*
 * Mirrors a ViewPager as a horizontal RecyclerView of text tabs. setUpWithViewPager stores the
 * pager, which the adapter then reads for tab count, titles and the current page. A page change
 * rebinds every tab so only the new current one is styled as current, then scrolls the strip to
 * it; a tap sends the tab's position back to the pager, which in turn fires that same listener.
 */
package in.ralmerio.mohit.hindistories.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.util.ThemeUtils;

/**
 * A horizontal strip with one tab per page of a ViewPager, titled by the pager adapter's
 * getPageTitle. The current page's tab is marked and kept in view; a tap on a tab pages there.
 */
public class RecyclerTabLayout extends RecyclerView {

    private ViewPager viewPager;

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setUpWithViewPager(ViewPager pager) {
        viewPager = pager;
        // The pager needs its adapter before this call, since the tab adapter asks it for the
        // count and each title.
        setAdapter(new TabAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Rebinds all tabs so the old current tab loses its bold and full opacity and the
                // new one gains them.
                getAdapter().notifyDataSetChanged();
                smoothScrollToPosition(position);
            }
        });
        // Jumps without animation to the page the pager already shows.
        scrollToPosition(pager.getCurrentItem());
    }

    private class TabAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            tab.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setGravity(Gravity.CENTER);
            // Twelve dp of vertical padding only; tab width comes from WRAP_CONTENT around the
            // title.
            int padding = (int) ThemeUtils.dpToPx(parent.getContext(), 12.0F);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextColor(ThemeUtils.getThemeColor(parent.getContext(), R.attr.themeTextColor));
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            final ViewHolder holder = new ViewHolder(tab) { };
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not creation, because the holder is
                    // recycled for other tabs.
                    viewPager.setCurrentItem(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView tab = (TextView) holder.itemView;
            boolean current = position == viewPager.getCurrentItem();
            tab.setText(viewPager.getAdapter().getPageTitle(position));
            tab.setSelected(current);
            tab.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            // Current tab is bold at alpha 1.0; every other tab is normal weight at 0.6.
            tab.setAlpha(current ? 1.0F : 0.6F);
        }

        @Override
        public int getItemCount() {
            return viewPager.getAdapter().getCount();
        }
    }
}
