package com.caltazo.livestream;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.caltazo.livestream.web.WebStandIn;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: does the host's part for the app under Robolectric. It starts the web
 * stand-in, starts MainActivity (Robolectric creates MyApplication from the manifest), opens the
 * section named by -Dsection as a drawer tap, then prints the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        WebStandIn.start();
        // Robolectric's system class loader is not its Android sandbox, and the support library's
        // TintResources inflates framework drawables through it: a first ProgressBar made on the
        // application's resources caches the framework's spinner class for them.
        new ProgressBar(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String section = System.getProperty("section");
        if (section != null && section.length() > 0) {
            activity.findViewById(DrawerActivity.DrawerItem.valueOf(section).getViewId()).performClick();
        }
        View root = activity.getWindow().getDecorView();
        String screen = "";
        for (int i = 0, same = 0; i < 100 && same < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            String texts = AppHarness.texts(root);
            same = texts.equals(screen) ? same + 1 : 0;
            screen = texts;
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.print(screen);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
