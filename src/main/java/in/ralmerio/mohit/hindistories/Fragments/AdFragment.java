/*
 * Hosts a banner ad slot. Once the activity exists, it either creates and loads a banner into the
 * slot's LinearLayout or collapses that layout to zero size. A banner that was created is
 * destroyed together with the fragment.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.util.AppContext;
import in.ralmerio.mohit.hindistories.util.RemoteConfigHelper;

public class AdFragment extends Fragment {

    /**
     * Stays null when no banner was created, which is why onDestroy checks it before destroying.
     */
    private AdView adView;

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ad, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        // A missing activity counts as not premium, so the remote flag alone then decides.
        boolean isPremium = activity != null && activity.isPremium();
        final LinearLayout layout = getView().findViewById(R.id.adView);
        if (!isPremium && RemoteConfigHelper.isSbaEnabled()) {
            // The banner is built on the application context, with the unit id from remote config
            // and a fixed 50dp height; AdLoadListener sizes or collapses the layout once loading
            // ends.
            adView = new AdView(AppContext.getContext(), RemoteConfigHelper.getBannerAdUnitId(), AdSize.BANNER_HEIGHT_50);
            layout.addView(adView);
            adView.setAdListener(new AdLoadListener(this, layout, activity));
            adView.loadAd();
        } else
            layout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
    }
}
