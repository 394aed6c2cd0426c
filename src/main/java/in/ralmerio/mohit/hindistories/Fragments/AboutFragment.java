/*
 * Shows the static About screen. onAttach keeps the hosting MainActivity, and onCreateView uses it
 * to enable the Up arrow, set the title and report the screen to Analytics. onViewCreated then
 * fills the inflated layout's two text views.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.util.Analytics;

public class AboutFragment extends Fragment {

    /**
     * Cast in onAttach, which runs before onCreateView, so it is set by the time the action bar
     * and title are touched.
     */
    private MainActivity activity;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.setTitle(getString(R.string.action_about_us));

        Analytics.setScreen(activity, "About Us Screen");
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = view.findViewById(R.id.aboutText);
        textView.setText(R.string.about_text);
        TextView versionTextView = view.findViewById(R.id.appVersion);
        // The version label is a fixed literal rather than a value read from the installed
        // package.
        versionTextView.setText("Version 2.7.0");
    }
}
