/*
 * Reacts to the banner's load result on the ad container. A failure shrinks the container to 0×0.
 * A successful load gives it full width, wrapped height and small dp margins through a
 * LayoutParamsUpdater posted to the main thread.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.util.ThemeUtils;

class AdLoadListener implements AdListener {

    final LinearLayout layout;
    final MainActivity activity;

    AdLoadListener(AdFragment fragment, LinearLayout layout, MainActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        layout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are 3dp left and right and 6dp top and bottom, converted to pixels for this
        // activity's density and truncated to int.
        int left = (int) ThemeUtils.dpToPx(activity, 3.0F);
        int top = (int) ThemeUtils.dpToPx(activity, 6.0F);
        int right = (int) ThemeUtils.dpToPx(activity, 3.0F);
        int bottom = (int) ThemeUtils.dpToPx(activity, 6.0F);
        params.setMargins(left, top, right, bottom);
        // Posting to the main looper makes setLayoutParams run on the UI thread, whichever thread
        // delivers the callback.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new LayoutParamsUpdater(this, params));
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
