/*
 * Drives the editor screen through its intents and views. It covers asset templates opened by
 * position, cached folders opened by path, the text popup, dragging, the size and rotate panels
 * and seek bars, the gallery round trip and the back button. Expectations come from
 * TemplateRepository and from the same unit conversions the screen applies, not from fixed
 * numbers.
 */
package com.valvitix.nameoncouplepics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.LayoutTemplate;
import unnamed.TemplateRepository;

public class EditorTest extends ScreenTestBase {

    /**
     * Asset templates are addressed by fromAsset plus their index in TemplateRepository.templates.
     */
    private static Alvina_GreetingPhotoActivity openAsset(int position) {
        return open(Alvina_GreetingPhotoActivity.class, new Intent().putExtra("fromAsset", true).putExtra("position", position));
    }

    /**
     * getTextSize reports pixels, so expected sizes in sp are turned into pixels with the test's
     * own display metrics.
     */
    private static float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    private static Typeface assetFont(String name) {
        return Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), "fonts/" + name);
    }

    /**
     * Expected margins scale template units to the screen width with integer division: posX 250 on
     * a 1080-pixel screen gives 250 * 1080 / 1242 = 217.
     */
    private static void assertPlaced(TextView text, int posX, int posY, int screenWidth) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) text.getLayoutParams();
        assertEquals(posX * screenWidth / 1242, params.leftMargin);
        assertEquals(posY * screenWidth / 1242, params.topMargin);
    }

    private static void touch(View view, int action, float x, float y) {
        // The event goes straight to the view, so x and y are in that view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void assetTemplatesOpenWithPictureAndTheirTexts() {
        Alvina_GreetingPhotoActivity editor = openAsset(0);
        LayoutTemplate one = TemplateRepository.templates.get(0);
        assertEquals(1242, ((BitmapDrawable) editor.photoImage.getDrawable()).getBitmap().getWidth());
        // Template 0 has layoutType 1, so the second text must be hidden.
        assertEquals(View.GONE, editor.textView2.getVisibility());
        assertEquals(one.text1, editor.textView1.getText().toString());
        assertEquals(assetFont(one.font1), editor.textView1.getTypeface());
        assertEquals(Color.parseColor(one.color1), editor.textView1.getCurrentTextColor());
        // The one-text template's size is scaled to the screen in whole numbers before the sp
        // conversion: 90 * 1080 / 1242 gives 78 sp on a 1080-pixel screen.
        assertEquals(sp(one.textSize1 * editor.screenWidth / 1242), editor.textView1.getTextSize(), 0.01);
        assertPlaced(editor.textView1, one.posX1, one.posY1, editor.screenWidth);

        editor = openAsset(1);
        LayoutTemplate two = TemplateRepository.templates.get(1);
        // Finding two templates after two openings shows the static list was filled only once.
        assertEquals(2, TemplateRepository.templates.size());
        assertEquals(View.VISIBLE, editor.textView2.getVisibility());
        assertEquals(two.text2, editor.textView2.getText().toString());
        assertEquals(assetFont(two.font2), editor.textView2.getTypeface());
        assertEquals(Color.parseColor(two.color2), editor.textView2.getCurrentTextColor());
        // Unlike the one-text case, both sizes of the two-text template are taken unscaled.
        assertEquals(sp(two.textSize2), editor.textView2.getTextSize(), 0.01);
        assertPlaced(editor.textView2, two.posX2, two.posY2, editor.screenWidth);
        assertEquals(sp(two.textSize1), editor.textView1.getTextSize(), 0.01);
    }

    @Test
    public void cachedFolderOpensWithItsCanvasAndFont() throws Exception {
        // Copies the served rose folder into the cache, as a finished download would leave it.
        File rose = cacheTemplate("rose");
        Alvina_GreetingPhotoActivity editor = open(Alvina_GreetingPhotoActivity.class,
                new Intent().putExtra("dirPath", rose.getAbsolutePath()));

        assertEquals(1242, ((BitmapDrawable) editor.photoImage.getDrawable()).getBitmap().getHeight());
        assertEquals(Typeface.createFromFile(new File(rose, "font.ttf")), editor.textView1.getTypeface());

        Typeface before = editor.textView1.getTypeface();
        // After loading sky's folder, the typeface must stay as it was.
        editor.textView1.setTextFont(cacheTemplate("sky").getAbsolutePath());
        assertEquals(before, editor.textView1.getTypeface());
    }

    @Test
    public void textPopupPutsTypedTextOnFirstTextButNotAnEmptyOne() {
        Alvina_GreetingPhotoActivity editor = openAsset(0);
        // A down and an up with no movement between them count as a tap on the text and open the
        // popup.
        touch(editor.textView1, MotionEvent.ACTION_DOWN, 5, 5);
        touch(editor.textView1, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(editor.textPopup.isShowing());
        editor.editText.setText("Anna & Ben");
        editor.doneButton.performClick();
        assertFalse(editor.textPopup.isShowing());
        assertEquals("Anna & Ben", editor.textView1.getText().toString());

        // Reopening the popup must prefill it with the current text, and an empty entry must leave
        // that text unchanged.
        editor.findViewById(R.id.text_change).performClick();
        assertEquals("Anna & Ben", editor.editText.getText().toString());
        editor.editText.setText("");
        editor.doneButton.performClick();
        assertEquals("Anna & Ben", editor.textView1.getText().toString());
    }

    @Test
    public void textFollowsDrag() {
        Alvina_GreetingPhotoActivity editor = openAsset(0);
        float startX = editor.textView1.getX();
        float startY = editor.textView1.getY();
        // A drag by (50, 80) in the view's coordinates must move the view by the same amount and
        // must not open the popup.
        touch(editor.textView1, MotionEvent.ACTION_DOWN, 10, 10);
        touch(editor.textView1, MotionEvent.ACTION_MOVE, 60, 90);
        touch(editor.textView1, MotionEvent.ACTION_UP, 60, 90);
        idle();

        assertEquals(startX + 50, editor.textView1.getX(), 0.01);
        assertEquals(startY + 80, editor.textView1.getY(), 0.01);
        assertFalse(editor.textPopup != null && editor.textPopup.isShowing());
    }

    @Test
    public void sizeAndRotatePanelsToggleAndAreNeverBothOpen() {
        Alvina_GreetingPhotoActivity editor = openAsset(0);
        View size = editor.findViewById(R.id.rl_size);
        View rotate = editor.findViewById(R.id.rl_rotate);

        // Each button toggles its own panel and closes the other, so at most one of the two panels
        // is open.
        editor.findViewById(R.id.font_size).performClick();
        assertEquals(View.VISIBLE, size.getVisibility());
        editor.findViewById(R.id.font_rotate).performClick();
        assertEquals(View.VISIBLE, rotate.getVisibility());
        assertEquals(View.GONE, size.getVisibility());
        editor.findViewById(R.id.font_size).performClick();
        assertEquals(View.VISIBLE, size.getVisibility());
        assertEquals(View.GONE, rotate.getVisibility());
        editor.findViewById(R.id.font_size).performClick();
        assertEquals(View.GONE, size.getVisibility());
    }

    @Test
    public void seekBarsSetSizeAndRotateAroundTheBarsMiddle() {
        Alvina_GreetingPhotoActivity editor = openAsset(1);
        // Size progress is taken directly as sp.
        editor.textSizeSeekBar1.setProgress(40);
        assertEquals(sp(40), editor.textView1.getTextSize(), 0.01);
        editor.textSizeSeekBar2.setProgress(12);
        assertEquals(sp(12), editor.textView2.getTextSize(), 0.01);

        // Rotation is progress minus 90: 91 gives 1 degree, 10 gives -80 and 180 gives 90.
        editor.rotateSeekBar1.setProgress(91);
        assertEquals(1, editor.textView1.getRotation(), 0.01);
        editor.rotateSeekBar1.setProgress(10);
        assertEquals(-80, editor.textView1.getRotation(), 0.01);
        editor.rotateSeekBar2.setProgress(180);
        assertEquals(90, editor.textView2.getRotation(), 0.01);
    }

    @Test
    public void galleryPickReloadsEditorWithThatTemplate() {
        Alvina_GreetingPhotoActivity editor = openAsset(0);
        editor.findViewById(R.id.art_gallery).performClick();
        Intent pick = assertOpened(Alvina_GreetingsGridAcivity.class, editor);
        assertTrue(pick.getBooleanExtra("okk", false));

        // Hands a result back as if the grid had picked template 1; the editor must then show that
        // template's second text.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("fromAsset", true).putExtra("position", 1));
        idle();
        assertEquals(View.VISIBLE, editor.textView2.getVisibility());
        assertEquals(TemplateRepository.templates.get(1).text2, editor.textView2.getText().toString());
    }

    @Test
    public void backGoesToStartScreen() {
        Alvina_GreetingPhotoActivity editor = openAsset(0);
        // Back must start the start screen and finish the editor.
        editor.findViewById(R.id.edit_back).performClick();
        assertOpened(Alvina_StartActivity.class, editor);
        assertTrue(editor.isFinishing());
    }
}
