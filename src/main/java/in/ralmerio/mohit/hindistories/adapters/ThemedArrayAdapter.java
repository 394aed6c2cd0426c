/*
 * Wraps a string ArrayAdapter so each row's text uses the user's chosen font style and the theme's
 * text colour. Both are reapplied on every getView call, so recycled rows also pick up current
 * preferences.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;
import in.ralmerio.mohit.hindistories.util.FontStyleHelper;
import in.ralmerio.mohit.hindistories.util.ThemeUtils;

import java.util.List;

public class ThemedArrayAdapter extends ArrayAdapter<String> {

    private Context context;
    private PreferenceStore prefs;

    public ThemedArrayAdapter(Context context, int resource, int textViewResourceId,
                              List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        // One PreferenceStore is made per adapter and reused for every row.
        this.prefs = new PreferenceStore(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the row layout's root to be a TextView, since ArrayAdapter returns the
        // inflated view itself.
        TextView v = (TextView) super.getView(position, convertView, parent);

        v.setTextAppearance(context, FontStyleHelper.getFontStyle(prefs, context));
        v.setTextColor(ThemeUtils.getThemeColor(this.context, R.attr.themeTextColor));

        return v;
    }
}
