package com.lorlarix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorlarix.view.MainActivity;
import com.lorlarix.view.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (not a test of its own: `mvn test -Dtest=StartApp`): opens the backend stand-in, starts
 * the launcher screen, follows it to the main screen with the home tab loaded, prints the texts on
 * screen and writes a screenshot to target/start-home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTestBase {

    @Test
    public void start() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        MainActivity main = follow(welcome, MainActivity.class);
        waitFor("the home tab's products and sellers", () -> screenText(main).contains(server.sampleProductName())
                && screenText(main).contains(server.sampleSellerName()));
        System.out.println("---- home screen ----\n" + screenText(main) + "---------------------");

        View root = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(welcome.isFinishing());
    }
}
