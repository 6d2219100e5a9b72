/*
 * Walks the app's screens in order. It builds the activity named by the current intent, lets the
 * main looper run, prints the screen's name and draws it into a numbered PNG. It then advances
 * time and takes whichever activity the screen started as the next intent, and the loop stops at
 * the first screen that starts nothing.
 */
package com.valvitix.nameoncouplepics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Does the phone's part: starts the manifest's launcher activity, lets the splash's five seconds
 * pass, and follows each screen that opens, printing its name and writing a PNG of it under
 * target/screens/. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The screens.dir property must be set, because new File(null) throws a
        // NullPointerException.
        File screens = new File(System.getProperty("screens.dir"));
        screens.mkdirs();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(packageName);
        // shown numbers the PNGs in order, so the launcher screen is 1-, the next one 2-, and so
        // on.
        for (int shown = 1; intent != null; shown++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // One second of looper time lets posted work run before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("Shown: " + screen.getSimpleName());
            View decor = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream(new File(screens, shown + "-" + screen.getSimpleName() + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Together with the earlier second this gives six seconds, past the splash's
            // five-second wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
