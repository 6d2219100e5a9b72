/*
 * Checks what happens after the editor: Next saving the framed picture and opening the final
 * screen, the final screen's buttons, and the saved-pictures grid's listing. The editor and the
 * final screen meet through two static fields, savedImagePath and capturedBitmap. One test reads
 * them after the editor has run, and another sets them by hand.
 */
package com.valvitix.nameoncouplepics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

public class SaveAndCreationTest extends ScreenTestBase {

    /**
     * Checks a chooser's action and title and gives back the intent it wraps.
     */
    private static Intent chosen(Intent chooser, String title) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Reads the paths back from the grid's adapter in display order.
     */
    private static List<String> shown(Alvina_MyCreation creation) {
        ListAdapter adapter = creation.gridView.getAdapter();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            paths.add((String) adapter.getItem(i));
        }
        return paths;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nextSavesTheFrameAndOpensFinalScreenWithIt() throws Exception {
        Alvina_GreetingPhotoActivity editor = open(Alvina_GreetingPhotoActivity.class,
                new Intent().putExtra("fromAsset", true).putExtra("position", 0));
        editor.findViewById(R.id.edit_next).performClick();
        idle();

        File saved = new File(Alvina_GreetingPhotoActivity.savedImagePath);
        assertEquals(savedFolder(), saved.getParentFile());
        // The name must be Image, eight digits, an underscore and three two-digit groups split by
        // underscores, then .jpg.
        assertTrue(saved.getName().matches("Image\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
        // Reads only the JPEG header on the JVM, to compare the picture's size with the frame
        // layout's.
        ImageReader jpeg = ImageIO.getImageReadersByFormatName("jpeg").next();
        jpeg.setInput(ImageIO.createImageInputStream(saved));
        assertEquals(editor.mainFrameLayout.getWidth(), jpeg.getWidth(0));
        assertEquals(editor.mainFrameLayout.getHeight(), jpeg.getHeight(0));

        Intent next = assertOpened(Alvina_FinalGreetingPhoto.class, editor);
        Alvina_FinalGreetingPhoto result = open(Alvina_FinalGreetingPhoto.class, next);
        // The final screen must show the very Bitmap the editor captured, not a decoded copy.
        assertSame(Alvina_GreetingPhotoActivity.capturedBitmap,
                ((BitmapDrawable) result.photoView.getDrawable()).getBitmap());
    }

    @Test
    public void finalScreenButtonsReachTheirChooserOrScreen() throws Exception {
        // Sets up by hand what the editor leaves behind: a saved JPEG and both static fields.
        File saved = new File(savedFolder(), "Image20261212_10_00_00.jpg");
        saved.getParentFile().mkdirs();
        Alvina_GreetingPhotoActivity.capturedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Alvina_GreetingPhotoActivity.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Alvina_GreetingPhotoActivity.savedImagePath = saved.getPath();
        Alvina_FinalGreetingPhoto result = open(Alvina_FinalGreetingPhoto.class);

        result.findViewById(R.id.btn_save).performClick();
        // The save button opens a Set As chooser that wraps an ACTION_ATTACH_DATA intent on the
        // saved file.
        Intent setAs = chosen(nextStarted(result), "Set As");
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(saved.getPath(), setAs.getData().getPath());

        result.findViewById(R.id.btn_Final_Share).performClick();
        Intent share = chosen(nextStarted(result), "Share Image");
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing must also leave a non-empty shared_photo.jpg under external storage's
        // Android/data/, in a folder named like the saved-pictures folder.
        File sharedPhoto = new File(saved.getParentFile().getParentFile(),
                "Android/data/" + saved.getParentFile().getName() + "/shared_photo.jpg");
        assertTrue(sharedPhoto.length() > 0);

        result.findViewById(R.id.btn_regenrate).performClick();
        assertOpened(Alvina_GreetingsGridAcivity.class, result);

        result.findViewById(R.id.btn_Final_Back).performClick();
        assertOpened(Alvina_StartActivity.class, result);
        assertTrue(result.isFinishing());
    }

    @Test
    public void myCreationShowsSavedJpgsNewestFirst() throws Exception {
        File folder = savedFolder();
        folder.mkdirs();
        // Three jpgs in scrambled order plus two files the grid must skip; newest first means
        // descending name order.
        for (String name : new String[] {"Image20261212_10_00_02.jpg", "Image20261212_10_00_00.jpg",
                "Image20261213_09_00_00.jpg", "notes.txt", "Image4.png"}) {
            new File(folder, name).createNewFile();
        }

        assertEquals(List.of(new File(folder, "Image20261213_09_00_00.jpg").getPath(),
                new File(folder, "Image20261212_10_00_02.jpg").getPath(),
                new File(folder, "Image20261212_10_00_00.jpg").getPath()), shown(open(Alvina_MyCreation.class)));
    }

    @Test
    public void myCreationIsEmptyWithoutAReadableFolder() throws Exception {
        assertEquals(Collections.emptyList(), shown(open(Alvina_MyCreation.class)));

        // A plain file in the folder's place must also give an empty grid.
        savedFolder().getParentFile().mkdirs();
        savedFolder().createNewFile();
        assertEquals(Collections.emptyList(), shown(open(Alvina_MyCreation.class)));
    }
}
