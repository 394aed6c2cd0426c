/*
 * Shows one AppDetail in a dialog without a title bar: its name, its description, a 100x100 icon
 * that Picasso loads from its image URL, and a button that opens the app's Play Store page. The
 * Activity passed in owns the dialog and is also the context for opening the store and for the
 * analytics screen report. Views are found and filled in onCreate, so the layout must hold all
 * four ids used there.
 */
package in.ralmerio.mohit.hindistories.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.model.AppDetail;
import in.ralmerio.mohit.hindistories.util.FirebaseAnalyticsWrapper;
import in.ralmerio.mohit.hindistories.util.PlayStoreOpener;

public class AppDetailDialog extends Dialog {
    private AppDetail appDetail;
    private Activity activity = null;

    public AppDetailDialog(Activity activity, AppDetail appDetail) {
        super(activity);
        this.activity = activity;
        this.appDetail = appDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_detail_dialog);

        TextView appNameTextView = findViewById(R.id.app_name_text_view);
        TextView appDescriptionTextView = findViewById(R.id.app_description);
        ImageView appIconImageView = findViewById(R.id.app_icon_image_view);
        Button openInPlayStore = findViewById(R.id.open_in_play_store_button);

        appNameTextView.setText(appDetail.getTitle());
        appDescriptionTextView.setText(appDetail.getDescription());
        // Picasso resizes the image to 100 by 100 pixels before it is shown.
        Picasso.get().load(appDetail.getImageUrl()).resize(100,100).into(appIconImageView);
        openInPlayStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the store opens, an event named "Open Play Store " plus the app title is
                // logged.
                PlayStoreOpener.openPlayStore(activity, appDetail.getBundleId());
                FirebaseAnalyticsWrapper.sendEvent("Open Play Store " + appDetail.getTitle());
            }
        });
        // Reports a screen named by the app title each time the dialog is created.
        FirebaseAnalyticsWrapper.setScreen(activity, appDetail.getTitle());
    }
}
