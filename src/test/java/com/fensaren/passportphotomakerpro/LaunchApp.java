/*
 * Launches the app's first screen under Robolectric as a standalone program and reports what it
 * shows. main hands this class to JUnitCore, which runs start; start builds MainActivity through
 * its full lifecycle, prints the toolbar title and draws the whole window into a PNG file.
 */
package com.fensaren.passportphotomakerpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fensaren.passportphotomakerpro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would: launches MainActivity under Robolectric, prints the toolbar's
 * title and saves a PNG of the screen. Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    public static void main(String[] args) {
        // JUnitCore honours the RunWith annotation, so start still runs inside Robolectric when
        // launched from main.
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Each failure's trace is printed first; the exit status is 1 if any test failed, so a
        // calling script can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tbMainScreen);
        System.out.println("Title: " + toolbar.getTitle());

        View decor = activity.getWindow().getDecorView();
        // setup() has already measured and laid out the decor view, so its width and height are
        // the screen size; a zero size would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The "screenshot" system property can override the output path; mkdirs creates the parent
        // folder so the stream can open.
        File file = new File(System.getProperty("screenshot", "target/screenshots/app.png"));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
