/*
 * Maps the stored font-size preference to the platform small, medium or large text appearance
 * style. It compares the preference with the three key strings held in resources.
 */
package in.ralmerio.mohit.hindistories.util;

import android.content.Context;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;

public class FontStyleHelper {
    public static int getFontStyle(PreferenceStore store, Context context) {

        String fontSize = store.getFontSize();

        if (fontSize.equals(context.getString(R.string.small_font_key))) {
            return android.R.style.TextAppearance_Small;
        } else if (fontSize.equals(context.getString(R.string.medium_font_key))) {
            return android.R.style.TextAppearance_Medium;
        } else if (fontSize.equals(context.getString(R.string.large_font_key))) {
            return android.R.style.TextAppearance_Large;
        }

        // A preference matching none of the three keys falls back to medium, the same style as the
        // medium key.
        return android.R.style.TextAppearance_Medium;
    }

}
