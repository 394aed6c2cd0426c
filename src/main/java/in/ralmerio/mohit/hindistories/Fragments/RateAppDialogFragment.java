/*
 * Builds the rate-this-app dialog. The positive button turns the review prompt off in
 * PreferenceStore, logs the choice and opens the store listing if some app can handle the link.
 * The negative button resets the launch count and logs the close.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;
import in.ralmerio.mohit.hindistories.util.Analytics;

public class RateAppDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final PreferenceStore prefs = new PreferenceStore(getActivity());
        // The application is kept so the click handler can reach a PackageManager.
        final Application app = getActivity().getApplication();
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialog);
        builder.setMessage(R.string.rate_app_message);
        builder.setTitle(R.string.rate_app_title);
        builder.setPositiveButton(R.string.button_rate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                prefs.setAppReviewEnabled(false);
                Analytics.logSelectContent("App Review");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.poems"));
                // resolveActivity returns null when nothing handles the VIEW intent; skipping
                // startActivity then avoids an ActivityNotFoundException.
                if (intent.resolveActivity(app.getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Closing leaves the review flag as it is and only resets the stored launch count.
                prefs.resetLaunchCount();
                Analytics.logSelectContent("App Review Close");
            }
        });
        // Create the AlertDialog object and return it
        Dialog dialog = builder.create();
        // Touches outside the dialog do not dismiss it, so an outside tap cannot skip both button
        // actions.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
