package in.ralmerio.mohit.hindistories;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;

import java.util.concurrent.TimeUnit;

/**
 * Starts MainActivity as the launcher or a notification does, and reads what it shows.
 */
public class Launch {
    public static MainActivity main() {
        return main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static MainActivity main(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs what is due on the main thread within a second: posts, frames and short animations. */
    public static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    public static Fragment shownFragment(MainActivity activity) {
        settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Taps that item of the navigation drawer. */
    public static void openFromDrawer(MainActivity activity, int item) {
        NavigationView drawer = activity.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** Opens the chapter from the main list, then its poem at that position. */
    public static void openPoem(MainActivity activity, int chapter, int position) {
        shadowOf((ListView) activity.findViewById(R.id.chaptersList)).performItemClick(chapter);
        shadowOf(storyList(activity, chapter)).performItemClick(position);
        settle();
    }

    /** The poem list on the shown chapter pager's page for that chapter. */
    public static ListView storyList(MainActivity activity, int chapter) {
        for (Fragment page : shownFragment(activity).getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("chapter") == chapter) {
                return page.getView().findViewById(R.id.storyList);
            }
        }
        throw new AssertionError("no page for chapter " + chapter);
    }

    /** The action bar's menu, as the user sees it. */
    public static Menu actionBarMenu(MainActivity activity) {
        settle();
        Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        return toolbar.getMenu();
    }
}
