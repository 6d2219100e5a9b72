package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.valvitix.nameoncouplepics.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the online templates of one listing page into files/cakeandroid/&lt;name&gt;/, where the
 * grid finds them the next time it opens. The server lists a page as page&lt;index&gt;.txt, one
 * template name a line, and serves each template's thumb.jpg, canvas.jpg and, where it has one,
 * font.ttf under &lt;name&gt;/.
 */
public class ThumbsLoadTask extends AsyncTask<Void, Void, Void> {

    private final File cacheDir;
    private final String serverUrl;
    private final int pageIndex;

    public ThumbsLoadTask(Activity activity, int pageIndex) {
        // This is the folder the grid reads, and ScreenTestBase.cacheFolder names it too; renaming
        // it on one side hides every download.
        this.cacheDir = new File(activity.getFilesDir(), "cakeandroid");
        // Paths are appended by plain concatenation, so template_server must end with a slash.
        this.serverUrl = activity.getString(R.string.template_server);
        this.pageIndex = pageIndex;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            BufferedReader listing = new BufferedReader(new InputStreamReader(
                    new URL(serverUrl + "page" + pageIndex + ".txt").openStream(), "UTF-8"));
            try {
                String name;
                while ((name = listing.readLine()) != null) {
                    // trim drops a trailing \r of CRLF listings and stray spaces; blank lines are
                    // skipped.
                    name = name.trim();
                    // An existing folder counts as done and is never fetched again, which is why
                    // downloadTemplate removes a folder that failed.
                    if (!name.isEmpty() && !new File(cacheDir, name).exists()) {
                        downloadTemplate(name);
                    }
                }
            } finally {
                listing.close();
            }
        } catch (IOException e) {
            // Server out of reach: the grid goes on with what is cached.
            e.printStackTrace();
        }
        return null;
    }

    private void downloadTemplate(String name) {
        File folder = new File(cacheDir, name);
        folder.mkdirs();
        try {
            // thumb.jpg and canvas.jpg are required: an IOException for either drops the whole
            // template.
            download(name + "/thumb.jpg", new File(folder, "thumb.jpg"));
            download(name + "/canvas.jpg", new File(folder, "canvas.jpg"));
            try {
                // Over HTTP a 404 reaches the URL stream as FileNotFoundException, so only a
                // missing font is tolerated; other errors fall to the outer catch.
                download(name + "/font.ttf", new File(folder, "font.ttf"));
            } catch (FileNotFoundException e) {
                // This template has no font of its own; the editor keeps its current one.
            }
        } catch (IOException e) {
            // A template that did not arrive whole is not left in the cache.
            e.printStackTrace();
            // Only one level is cleared, matching the flat files written here; a directory must be
            // empty before delete succeeds.
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            folder.delete();
        }
    }

    private void download(String path, File target) throws IOException {
        InputStream in = new URL(serverUrl + path).openStream();
        // The target is opened only after the request succeeds, so a refused request leaves no
        // empty file.
        OutputStream out = new FileOutputStream(target);
        try {
            // read returns -1 only at the end of the stream; a zero-length read just loops.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
