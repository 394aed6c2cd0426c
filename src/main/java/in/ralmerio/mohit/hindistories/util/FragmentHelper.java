package in.ralmerio.mohit.hindistories.util;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h_2;
import androidx.fragment.app.l;

import in.ralmerio.mohit.englishpoems.R;

public class FragmentHelper {

    public static void replaceFragment(h_2 fragmentManager, int containerId, Fragment fragment, String tag, String backStackName, boolean animate) {
        Fragment prevFragment = fragmentManager.a(R.id.fragmentContainer);

        l fragmentTransaction = fragmentManager.a();

        // Zero animation ids are passed when a(containerId) returns null; otherwise the slide
        // animations are passed.
        if (fragmentManager.a(containerId) == null) {
            fragmentTransaction.a(0, 0, 0, 0);
        } else {
            fragmentTransaction.a(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }

        // When prevFragment equals fragment, nothing below runs.
        if ((prevFragment == null) || !prevFragment.equals(fragment)) {
            fragmentTransaction.a(containerId, fragment, tag);
            // A back stack name is added only when it is neither null nor empty.
            if (!TextUtils.isEmpty(backStackName)) {
                fragmentTransaction.a(backStackName);
            }

            if (animate) {
                fragmentTransaction.b();
            } else {
                fragmentTransaction.a();
            }

            fragmentManager.b();
        }
    }
}
