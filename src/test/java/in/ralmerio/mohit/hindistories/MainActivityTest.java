package in.ralmerio.mohit.hindistories;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchShowsChapters() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.chaptersList);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Emily Dickinson", list.getAdapter().getItem(0));
    }
}
