/*
 * Drives the app's launch in one Robolectric test. With a storyId property it first runs the load
 * job of each chapter and adds the id as an intent extra. It then starts MainActivity, advances
 * the main looper and redraws the decor view into a single bitmap several times, writes that
 * bitmap as a PNG, and prints the title and the visible texts found by a depth-first walk of the
 * view tree.
 */
package in.ralmerio.mohit.hindistories;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.d.ChaptersRepository;
import in.ralmerio.mohit.hindistories.services.JobHost;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here (see README): launches MainActivity, lets it
 * settle, saves a screenshot (-Dscreenshot, default target/start.png) and prints the texts on
 * screen. With -DstoryId it starts as a tapped notification does, after the poems were loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        String storyId = System.getProperty("storyId");
        if (storyId != null) {
            // A notification exists only once its chapter was loaded, so every chapter is loaded first
            for (int chapter = 0; chapter < ChaptersRepository.getChapters().size(); chapter++) {
                JobHost.loadChapter(chapter);
            }
            intent.putExtra("storyId", storyId);
        }
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is attached and laid out before its size is read below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // One bitmap is sized once from the laid-out window; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Five rounds of 500 ms let 2.5 s of posted and delayed main-thread work run; every round
        // draws over the same bitmap, so only the last state is saved.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(bitmap));
        }
        String path = System.getProperty("screenshot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("title: " + activity.getTitle());
        printTexts(decor);
        System.out.println("screenshot: " + path);
    }

    private static void printTexts(View view) {
        // A hidden view, or one with no on-screen rectangle, ends the walk for its whole subtree,
        // so only texts a user could see are printed, parents before their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

}
