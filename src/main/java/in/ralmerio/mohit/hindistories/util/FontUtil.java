/*
 * Maps the font size saved in KVStorage to a platform TextAppearance style by comparing it with
 * the small, medium and large key strings from resources.
 */
package in.ralmerio.mohit.hindistories.util;

import android.content.Context;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.database.KVStorage;

public class FontUtil {

    public static int getTextAppearance(KVStorage kvStorage, Context context) {
        String selectedFontSize = kvStorage.getFontSize();

        // equals is called on the stored value, so getFontSize must not return null here.
        if (selectedFontSize.equals(context.getString(R.string.small_font_key))) {
            return android.R.style.TextAppearance_Small;
        } else if (selectedFontSize.equals(context.getString(R.string.medium_font_key))) {
            return android.R.style.TextAppearance_Medium;
        } else if (selectedFontSize.equals(context.getString(R.string.large_font_key))) {
            return android.R.style.TextAppearance_Large;
        }

        // Any unrecognised stored value falls back to medium, the same result as the medium key.
        return android.R.style.TextAppearance_Medium;
    }
}
