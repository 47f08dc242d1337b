/*
 * Starts the launcher activity the way the launcher would, from the package's launch intent, and
 * checks that both mode buttons are visible. It then draws the decor view into a bitmap and writes
 * it out as a PNG. With no application named in @Config, Robolectric creates the manifest's
 * application, which the first assertion checks.
 */
package com.ixlator.flood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the game as its launcher does and leaves a picture of the main menu in target/main-menu.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartGameTest {

    @Test
    public void launcherStartsMainMenu() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FloodItApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainMenuActivity.class, launcher);

        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.quick_button).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.progressive_button).getVisibility());

        View screen = menu.getWindow().getDecorView();
        // The qualifiers give 360x640 dp at xhdpi, which is twice mdpi, so the screen is 720x1280
        // px. NATIVE graphics mode makes draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist or the
        // stream constructor throws FileNotFoundException.
        File png = new File("target/main-menu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
