/*
 * Binds a list of AppDetail entries to cards that each show a title and an icon loaded by Picasso.
 * Each card created here shares the one click listener supplied by the caller. Each bound card
 * stores its list position as its tag, so that listener can tell which entry was tapped.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.model.AppDetail;

import java.util.List;

public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.AppViewHolder> {

    private List<AppDetail> appTitles;
    /**
     * Attached once per created card rather than on each bind, so this single listener serves all
     * rows.
     */
    private View.OnClickListener onClickListener;

    public OtherAppsAdapter(List<AppDetail> appTitles, View.OnClickListener onClickListener) {
        this.appTitles = appTitles;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return appTitles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        AppDetail appDetail = appTitles.get(position);
        // The tag is set on every bind because recycled cards move to new positions. For example,
        // a listener reading it on the fourth app gets 3.
        holder.cardView.setTag(position);
        holder.titleTextView.setText(appDetail.getTitle());
        // The icon is scaled to 100 by 100 pixels, and the shop drawable shows while the image is
        // loading.
        Picasso.get().load(appDetail.getImageUrl()).resize(100, 100).placeholder(R.drawable.ic_shop_white_18dp).into(holder.iconImage);
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_grid_item, parent, false);
        v.setOnClickListener(onClickListener);
        AppViewHolder vh = new AppViewHolder(v);
        return vh;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        public CardView cardView;
        public TextView titleTextView;
        public ImageView iconImage;

        /**
         * Looks up the title and icon views once per card, so binding does not have to search the
         * layout again.
         */
        public AppViewHolder(CardView v) {
            super(v);
            cardView = v;
            titleTextView = v.findViewById(R.id.app_name_text_view);
            iconImage = v.findViewById(R.id.app_icon_image_view);
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }
}
