/*
 * Checks the rate dialog that MainActivity shows under the fragment tag rateApp on the fifth
 * launch. Its positive button turns reviews off in PreferenceStore and opens the store page; its
 * negative button resets the launch count. In both cases a later launch shows no dialog.
 * fifthLaunchDialog raises the stored launch count four times before launching and returns the
 * dialog, handing the activity back through a one-element array.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.ralmerio.mohit.hindistories.Launch;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class RateAppDialogTest {

    /**
     * Preferences on the test application, the same store the launched activity reads, so values
     * set here shape the next launch.
     */
    private final PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());

    /** Launches after four earlier ones and returns the rate dialog that the fifth shows. */
    private static AlertDialog fifthLaunchDialog(PreferenceStore prefs, MainActivity[] activity) {
        for (int i = 0; i < 4; i++) {
            prefs.incrementLaunchCount();
        }
        activity[0] = Launch.main();
        // The fragment is expected after a fifth launch; without it the cast and getDialog would
        // fail with an error rather than an assertion.
        DialogFragment rate = (DialogFragment) activity[0].getSupportFragmentManager().findFragmentByTag("rateApp");
        return (AlertDialog) rate.getDialog();
    }

    @Test
    public void rateTurnsReviewsOffAndOpensTheStorePage() {
        // The activity's view intent must carry exactly this URL, since its data is compared
        // below; a browser is registered so the intent resolves.
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.poems"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(storePage, browser);
        MainActivity[] activity = new MainActivity[1];

        // The positive button is the rate choice; the settle lets the store intent and preference
        // write finish.
        fifthLaunchDialog(prefs, activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.settle();

        assertFalse(prefs.isAppReviewEnabled());
        assertEquals(storePage.getData(), shadowOf(activity[0]).getNextStartedActivity().getData());
        // A fresh launch after rating must not show the dialog again.
        assertNull(Launch.main().getSupportFragmentManager().findFragmentByTag("rateApp"));
    }

    @Test
    public void closeResetsTheLaunchCount() {
        MainActivity[] activity = new MainActivity[1];

        fifthLaunchDialog(prefs, activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Launch.settle();

        // Closing sets the launch count back to 0, so the dialog waits for a new run of launches.
        assertEquals(0, prefs.getLaunchCount());
        assertNull(Launch.main().getSupportFragmentManager().findFragmentByTag("rateApp"));
    }
}
