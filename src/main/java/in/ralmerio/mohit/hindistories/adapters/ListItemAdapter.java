/*
 * Restyles each row of a string list using a text appearance picked from stored settings and the
 * theme's text color. The base adapter builds or recycles the row's TextView, and this method
 * restyles it on every call.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.database.KVStorage;
import in.ralmerio.mohit.hindistories.util.FontUtil;
import in.ralmerio.mohit.hindistories.util.ThemeUtils;

import java.util.List;

public class ListItemAdapter extends ArrayAdapter<String> {

    private Context context;
    /**
     * Created once per adapter and passed to FontUtil on every getView call, so the chosen
     * appearance is read again for each row.
     */
    private KVStorage storage;

    public ListItemAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.storage = new KVStorage(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // set text appearance
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTextAppearance(context, FontUtil.getTextAppearance(storage, context));
        // Applied after setTextAppearance so the theme color overrides any color the appearance
        // itself sets.
        textView.setTextColor(ThemeUtils.getThemeColor(context, R.attr.themeTextColor));
        return textView;
    }
}
