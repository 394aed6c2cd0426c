/*
 * Binds a list of AppDetail entries to card rows in a RecyclerView, filling each card's title and
 * fetching its icon through Picasso. One click listener supplied by the caller is attached to
 * every card at creation. Each bind stores the row position as the card's tag, so that shared
 * listener can tell which item was tapped.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.model.AppDetail;

import java.util.List;

/**
 * A grid of AppDetail cards, each showing an app name and an icon loaded with Picasso.
 */
public class StoryGridAdapter extends RecyclerView.Adapter<StoryGridAdapter.GridViewHolder> {

    /**
     * Held by reference, not copied, so changes to the caller's list show up once the adapter is
     * notified.
     */
    private List<AppDetail> items;
    private View.OnClickListener clickListener;

    public static class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public CardView cardView;
        public TextView nameText;
        public ImageView iconImage;


        /**
         * The inflated card must contain both the name text view and the icon image view ids, or
         * these fields are null.
         */
        public GridViewHolder(CardView v) {
            super(v);
            cardView = v;
            nameText = v.findViewById(R.id.app_name_text_view);
            iconImage = v.findViewById(R.id.app_icon_image_view);
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }

    public StoryGridAdapter(List<AppDetail> items, View.OnClickListener listener) {
        this.items = items;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // - get element from your data set at this position
        // - replace the contents of the view with that element
        holder.cardView.setTag(position);
        AppDetail app = items.get(position);

        holder.nameText.setText(app.getTitle());

        // The icon is resized to 100 by 100 pixels, and the placeholder drawable is shown while it
        // loads. Picasso replaces any earlier request on the same ImageView, so a recycled holder
        // does not end up showing a stale icon.
        RequestCreator requestCreator = Picasso.get().load(app.getImageUrl());
        requestCreator.resize(100, 100);
        requestCreator.placeholder(R.drawable.ic_shop_white_18dp);
        requestCreator.into(holder.iconImage);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public StoryGridAdapter.GridViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // Create a new view
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_grid_item, parent, false);



        // The same listener instance serves every card and identifies the item through the
        // position tag set in onBindViewHolder.
        v.setOnClickListener(clickListener);

        GridViewHolder vh = new GridViewHolder(v);
        return vh;
    }

}
