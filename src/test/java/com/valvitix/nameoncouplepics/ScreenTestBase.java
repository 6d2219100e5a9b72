package com.valvitix.nameoncouplepics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Runs each screen as the phone would, with AsyncTask work done in place so a test reads its
 * outcome once the main looper is idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /** The stand-in template server's files, stubs/templates/. */
    static final File TEMPLATES = new File(System.getProperty("project.dir"), "stubs/templates");

    @Before
    public void runTasksInPlace() {
        // Background work runs on the calling thread; onPostExecute is still posted to the main
        // looper, so results show only after idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start, resume and makes the window visible, as a real launch would.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static void idle() {
        // 100 ms of looper time runs posted work and short delays; longer ones, such as the
        // splash's five seconds, stay pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Checks that from has started screen next, and gives the intent it started it with. */
    static Intent assertOpened(Class<? extends Activity> screen, Activity from) {
        Intent next = nextStarted(from);
        // Compares class names because the started intent only names its component.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static File cacheFolder() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "cakeandroid");
    }

    static File savedFolder() {
        // Saved pictures go to a folder named after the app on external storage.
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /** Lays a served template folder into the grid's cache, as a finished download leaves it. */
    static File cacheTemplate(String name) throws IOException {
        File folder = new File(cacheFolder(), name);
        folder.mkdirs();
        // listFiles returns null for a missing folder, making this loop throw, so every name
        // passed must exist under stubs/templates.
        for (File file : new File(TEMPLATES, name).listFiles()) {
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return folder;
    }
}
