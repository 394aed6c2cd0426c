/*
 * Small UI helpers: converting dp to pixels using the display density, and reading a color
 * attribute from the current theme. A third helper picks the dark or default app theme from the
 * stored preference.
 */
package in.ralmerio.mohit.hindistories.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;

public class ThemeUtils {
    public static float dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        // For example, 8 dp at density 2.0 gives 16 px.
        return dp * r.getDisplayMetrics().density;
    }

    public static int getThemeColor(Context c, int idAttributeColor) {
        TypedArray ta = c.getTheme().obtainStyledAttributes(new int[]{idAttributeColor});
        // -1 is returned when the attribute is not set, which is the same int as opaque white.
        // recycle releases the array for reuse.
        int color = ta.getColor(0, -1);
        ta.recycle();
        return color;
    }

    /**
     * setTheme takes effect only if it is called before the activity inflates its views.
     */
    public static void applyTheme(Activity context){
        PreferenceStore preferenceStore = new PreferenceStore(context);
        if(preferenceStore.isDarkModeEnabled()){
            context.setTheme(R.style.AppTheme_Dark);
        }else{
            context.setTheme(R.style.AppTheme_Default);
        }
    }
}
