/*
 * Shows the premium upgrade screen. onAttach caches the hosting MainActivity, and onCreateView
 * sets the Up arrow, the title and the Analytics screen. The purchase button hands the purchase
 * flow to the activity's launchPremiumPurchase.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.util.Analytics;

public class UpgradeFragment extends Fragment {

    /**
     * Set in onAttach because onCreateView runs later and needs the action bar and title.
     */
    private MainActivity activity;

    public static UpgradeFragment newInstance() {
        UpgradeFragment upgradeFragment = new UpgradeFragment();
        return upgradeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.setTitle(getString(R.string.action_upgrade_app));

        Analytics.setScreen(activity, "Upgrade Screen");
        return inflater.inflate(R.layout.fragment_in_app_billing, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in onViewCreated, once the layout inflated in onCreateView exists.
        Button purchasePremium = view.findViewById(R.id.purchasePremium);

        purchasePremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment starts no billing itself; each tap is forwarded to the activity.
                activity.launchPremiumPurchase();
            }
        });
    }
}
