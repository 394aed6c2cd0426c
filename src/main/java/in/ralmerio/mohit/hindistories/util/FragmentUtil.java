/*
 * Puts a fragment into a container and commits it at once. Slide animations are used only when the
 * container already holds a fragment. Nothing happens if the fragment currently in
 * R.id.fragmentContainer equals the one passed in.
 */
package in.ralmerio.mohit.hindistories.util;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.ralmerio.mohit.englishpoems.R;

public class FragmentUtil {

    public static void startFragment(FragmentManager fragmentManager, int resId, Fragment fragment,
                                     String tag, String backStackName, boolean isAllowingStateLoss) {
        // The sameness check looks at R.id.fragmentContainer, not resId, so it only prevents a
        // repeat replace when both refer to the same container.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (fragmentManager.findFragmentById(resId) == null) {
            // An empty container gets no animation, so for example the first fragment appears
            // without sliding in.
            fragmentTransaction.setCustomAnimations(0, 0, 0, 0);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }

        if (currentFragment == null || !currentFragment.equals(fragment)) {
            fragmentTransaction.replace(resId, fragment, tag);

            // A null or empty name keeps the transaction off the back stack, so pressing back does
            // not undo it.
            if (!TextUtils.isEmpty(backStackName)) {
                fragmentTransaction.addToBackStack(backStackName);
            }

            if (isAllowingStateLoss) {
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.commit();
            }

            // Runs the commit immediately, so the new fragment can be found by tag or id as soon
            // as this returns.
            fragmentManager.executePendingTransactions();
        }
    }
}
