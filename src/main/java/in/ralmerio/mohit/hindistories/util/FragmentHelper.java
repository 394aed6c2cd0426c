/*
 * Swaps the fragment in a container, choosing either no animation or slide animations. It adds an
 * optional back-stack entry and commits at once.
 */
package in.ralmerio.mohit.hindistories.util;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.ralmerio.mohit.englishpoems.R;

public class FragmentHelper {

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag, String backStackName, boolean allowStateLoss) {
        // The previous fragment is read from the fragmentContainer view, whatever containerId is
        // passed.
        Fragment prevFragment = fragmentManager.findFragmentById(R.id.fragmentContainer);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Zero animation ids are passed when findFragmentById(containerId) returns null; otherwise the slide
        // animations are passed.
        if (fragmentManager.findFragmentById(containerId) == null) {
            fragmentTransaction.setCustomAnimations(0, 0, 0, 0);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }

        // When the same fragment instance is already shown, nothing is done at all: no replace, no
        // back-stack entry and no commit.
        if ((prevFragment == null) || !prevFragment.equals(fragment)) {
            fragmentTransaction.replace(containerId, fragment, tag);
            if (!TextUtils.isEmpty(backStackName)) {
                fragmentTransaction.addToBackStack(backStackName);
            }

            // commitAllowingStateLoss lets the commit go through after the activity has saved its
            // state, where commit would throw.
            if (allowStateLoss) {
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.commit();
            }

            // Runs the committed transaction right away, so the new fragment is attached when the
            // method returns.
            fragmentManager.executePendingTransactions();
        }
    }
}
