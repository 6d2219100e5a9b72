/*
 * Robolectric tests for the template grid screen, which lists bundled asset thumbnails before
 * cached template folders, opens the editor or returns a pick result on tap, and downloads online
 * templates into the cache. They rely on the inherited helpers for opening screens, seeding and
 * reading the cache, and catching started intents. The download tests run a local python3
 * http.server on the port of the template_server string, so the screen fetches from it; the server
 * is stopped once the screen has opened.
 */
package com.valvitix.nameoncouplepics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ThumbItem;

public class TemplateGridTest extends ScreenTestBase {

    /**
     * Collects each ThumbItem's path in grid order, so one list comparison checks both content and
     * order.
     */
    private static List<String> paths(Alvina_GreetingsGridAcivity grid) {
        List<String> paths = new ArrayList<>();
        for (ThumbItem item : grid.items) {
            paths.add(item.path);
        }
        return paths;
    }

    private static void tapCell(Alvina_GreetingsGridAcivity grid, int position) {
        // Builds the cell's view fresh from the adapter, with no recycled view, and clicks it, so
        // the tap runs whatever click handling getView attaches.
        grid.gridAdapter.getView(position, null, grid.gridView).performClick();
    }

    @Test
    public void listsAssetThumbsThenCachedFolders() throws Exception {
        File sky = cacheTemplate("sky");
        Alvina_GreetingsGridAcivity grid = open(Alvina_GreetingsGridAcivity.class);

        // Two asset entries come first and the cached folder sits at index 2, which is why later
        // tests tap position 2 for a cached template.
        assertEquals(List.of("assets://Magazine_thumb/template1.jpg", "assets://Magazine_thumb/template2.jpg",
                "file://" + sky.getAbsolutePath() + "/thumb.jpg"), paths(grid));
        ImageView cell = (ImageView) grid.gridAdapter.getView(2, null, grid.gridView);
        // The thumbnail loads asynchronously; this polls up to 100 times at 20 ms, about 2 s,
        // idling the main looper so a posted result can reach the view.
        for (int i = 0; i < 100 && cell.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(cell.getDrawable());
    }

    @Test
    public void tapOnAssetCellOpensEditorWithPosition() {
        Alvina_GreetingsGridAcivity grid = open(Alvina_GreetingsGridAcivity.class);
        tapCell(grid, 1);

        Intent editor = assertOpened(Alvina_GreetingPhotoActivity.class, grid);
        // Asset taps identify the template by its grid position rather than by a path.
        assertTrue(editor.getBooleanExtra("fromAsset", false));
        assertEquals(1, editor.getIntExtra("position", -1));
    }

    @Test
    public void tapOnCachedCellOpensEditorOnThatFolder() throws Exception {
        File sky = cacheTemplate("sky");
        Alvina_GreetingsGridAcivity grid = open(Alvina_GreetingsGridAcivity.class);
        tapCell(grid, 2);

        Intent editor = nextStarted(grid);
        // A cached tap identifies its template only by dirPath and carries no fromAsset flag.
        assertFalse(editor.hasExtra("fromAsset"));
        assertEquals(sky.getAbsolutePath(), editor.getStringExtra("dirPath"));
        // Opening the editor with this intent checks that it copies dirPath into its static
        // currentDirPath.
        open(Alvina_GreetingPhotoActivity.class, editor);
        assertEquals(sky.getAbsolutePath(), Alvina_GreetingPhotoActivity.currentDirPath);
    }

    @Test
    public void pickModeReturnsThePickInsteadOfOpeningEditor() throws Exception {
        File sky = cacheTemplate("sky");
        // The okk extra puts the grid in pick mode.
        Intent pick = new Intent().putExtra("okk", true);
        Alvina_GreetingsGridAcivity grid = open(Alvina_GreetingsGridAcivity.class, pick);

        tapCell(grid, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertTrue(shadowOf(grid).getResultIntent().getBooleanExtra("fromAsset", false));
        assertEquals(0, shadowOf(grid).getResultIntent().getIntExtra("position", -1));
        assertTrue(grid.isFinishing());

        tapCell(grid, 2);
        assertEquals(sky.getAbsolutePath(), shadowOf(grid).getResultIntent().getStringExtra("dirPath"));
        // Null here means nothing was started: pick mode only sets a result.
        assertEquals(null, nextStarted(grid));
    }

    /** Opens the grid while python3's own http.server serves folder on the template server's port. */
    private static void openGridServing(File folder) throws Exception {
        // The port comes from the template_server URL, so the local server answers where the
        // screen fetches.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.template_server)).getPort();
        Process server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port), "-d",
                folder.getPath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // Waits up to 100 tries at 100 ms for the port to accept a connection; if it never
            // does, the screen opens anyway.
            for (int i = 0; i < 100; i++) {
                try (Socket probe = new Socket("localhost", port)) {
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
            open(Alvina_GreetingsGridAcivity.class);
        } finally {
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void onlineTemplatesAreDownloadedIntoTheCache() throws Exception {
        openGridServing(TEMPLATES);

        // rose is compared byte for byte across three files, while sky must end up with exactly
        // two.
        for (String file : new String[] {"thumb.jpg", "canvas.jpg", "font.ttf"}) {
            assertArrayEquals(Files.readAllBytes(new File(TEMPLATES, "rose/" + file).toPath()),
                    Files.readAllBytes(new File(cacheFolder(), "rose/" + file).toPath()));
        }
        String[] sky = new File(cacheFolder(), "sky").list();
        Arrays.sort(sky);
        assertArrayEquals(new String[] {"canvas.jpg", "thumb.jpg"}, sky);

        List<String> shown = paths(open(Alvina_GreetingsGridAcivity.class));
        // Four entries: the two assets plus the downloaded rose and sky folders.
        assertEquals(4, shown.size());
        assertTrue(shown.contains("file://" + new File(cacheFolder(), "rose").getAbsolutePath() + "/thumb.jpg"));
    }

    @Test
    public void templateThatFailsToDownloadIsNotCached() throws Exception {
        File served = Files.createTempDirectory("served").toFile();
        // page0.txt lists a single template, broken, whose folder is served with only thumb.jpg.
        Files.write(new File(served, "page0.txt").toPath(), "broken\n".getBytes());
        new File(served, "broken").mkdir();
        Files.copy(new File(TEMPLATES, "sky/thumb.jpg").toPath(), new File(served, "broken/thumb.jpg").toPath());
        openGridServing(served);

        assertArrayEquals(new String[0], cacheFolder().list());
    }

    @Test
    public void serverDownLeavesTheCacheAsItWas() throws Exception {
        // No server runs here, so the download fails and the seeded sky folder must be all that
        // remains.
        cacheTemplate("sky");
        open(Alvina_GreetingsGridAcivity.class);

        assertArrayEquals(new String[] {"sky"}, cacheFolder().list());
    }
}
