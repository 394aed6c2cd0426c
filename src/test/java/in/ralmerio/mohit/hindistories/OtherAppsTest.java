/*
 * Checks the More Apps tab, a RecyclerView filled from the remote config key other_apps that
 * RemoteConfigFile serves and fetches. Two configured apps must show by name, and a tap must open
 * a market link for that app's id. Malformed JSON must leave the grid empty. A fetch after launch
 * must fill a grid that started empty. otherAppsTab switches the main pager to tab 1 and settles
 * before reading the grid.
 */
package in.ralmerio.mohit.hindistories;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    /**
     * Two entries whose n is checked as the shown name and whose id is checked in the market link.
     */
    private static final String TWO_APPS = "{\"other_apps\": ["
            + "{\"n\": \"Hindi Stories\", \"d\": \"Stories\", \"i\": \"file:///none/a.png\", \"id\": \"in.example.stories\"},"
            + "{\"n\": \"Quotes\", \"d\": \"Quotes\", \"i\": \"file:///none/b.png\", \"id\": \"in.example.quotes\"}]}";

    private static RecyclerView otherAppsTab(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.mainViewPager)).setCurrentItem(1);
        Launch.settle();
        return activity.findViewById(R.id.other_apps_recycler_view);
    }

    private static String name(RecyclerView grid, int position) {
        // Reads the name from a bound row; findViewHolderForAdapterPosition returns null for a row
        // not laid out, so only visible positions can be read.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.app_name_text_view)).getText().toString();
    }

    @Test
    public void theConfiguredAppsShowAndATapOpensTheirStorePage() throws Exception {
        RemoteConfigFile.serveAndFetch(TWO_APPS);
        MainActivity activity = Launch.main();
        RecyclerView grid = otherAppsTab(activity);

        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Hindi Stories", name(grid, 0));
        assertEquals("Quotes", name(grid, 1));

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=in.example.quotes", store.getDataString());
    }

    @Test
    public void malformedJsonGivesAnEmptyGrid() throws Exception {
        // other_apps holds a string whose content is not valid JSON.
        RemoteConfigFile.serveAndFetch("{\"other_apps\": \"[{not json\"}");
        assertEquals(0, otherAppsTab(Launch.main()).getAdapter().getItemCount());
    }

    @Test
    public void aSuccessfulFetchRefreshesAnEmptyGrid() throws Exception {
        MainActivity activity = Launch.main();
        RecyclerView grid = otherAppsTab(activity);
        // With no fetch yet, the grid starts empty.
        assertEquals(0, grid.getAdapter().getItemCount());

        // The fetch must update the adapter already on screen, with no new launch.
        RemoteConfigFile.serveAndFetch(TWO_APPS);

        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Hindi Stories", name(grid, 0));
    }
}
