/*
 * Shows a template picture with one or two text overlays that the user can drag, retype, resize
 * and rotate, then saves the composed square frame as a JPEG. onCreate reads the screen size and
 * binds the views. It then picks one of two loaders: an image from the "Magazine" asset folder
 * chosen by the "position" extra, or a canvas.jpg inside the folder given by the "dirPath" extra.
 * Each loader decodes off the UI thread, then on the UI thread sizes the frame to a screenWidth
 * square, places the texts from the shared template field, and calls setupSeekBars. Saving first
 * renders the frame layout into the static capturedBitmap, and a background task then writes that
 * bitmap to external storage. The result of the gallery picker reruns one of the two loaders.
 */
package com.valvitix.nameoncouplepics;

import alvina.myname.customImageView.Alvina_CustomTextView;
import alvina.myname.customImageView.Alvina_CustomZoomableImageView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import unnamed.LayoutTemplate;
import unnamed.TemplateRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Alvina_GreetingPhotoActivity extends Activity implements OnClickListener {

    /**
     * Request code sent with the picker intent; onActivityResult only acts on results that carry
     * this same code.
     */
    private final static int RESULT_GALLERYPICK = 7;
    /**
     * Static, so it outlives this instance. It is set only in the save task's KITKAT-or-later
     * branch.
     */
    public static String savedImagePath;
    /**
     * Static; the share task builds its shared file path from this value rather than from the
     * captured bitmap.
     */
    public static Uri imageUri;
    /**
     * Written by captureEditor and read by the save task, so a capture must finish before a save
     * starts.
     */
    public static Bitmap capturedBitmap;
    private static String appLabelCache = "";
    /**
     * Copied from the "dirPath" extra in onCreate; null or empty means the asset loader runs
     * instead of the directory loader.
     */
    static String currentDirPath = "";
    LinearLayout containerLayout;
    /**
     * Shared by both loaders and by setupSeekBars. The directory loader fills it only when it is
     * still null, so after an asset load it keeps that asset's template.
     */
    LayoutTemplate template;
    DisplayMetrics metrics;
    /**
     * Built fresh by each loader as a screenWidth-by-screenWidth square; the directory loader also
     * applies it to zoomImageView.
     */
    FrameLayout.LayoutParams photoLayoutParams;
    ProgressDialog loadingDialog;
    public PopupWindow textPopup;
    LinearLayout rotateLayout;
    LinearLayout sizeLayout;
    SeekBar rotateSeekBar1, rotateSeekBar2;
    boolean imageSaved;
    Uri shareUri;
    SeekBar textSizeSeekBar1, textSizeSeekBar2;
    Alvina_CustomTextView textView1;
    Alvina_CustomTextView textView2;
    ImageView textChangeButton;
    RelativeLayout topMainLayout;
    int screenWidth;
    private GestureDetector gestureDetector;
    private InterstitialAd interstitialAd;
    private File storageDir;
    private String[] assetNames;
    String appLabel;
    TextView titleText;
    boolean textEdited = false;
    ImageView galleryImageBtn;
    Button doneButton;
    Bitmap pictureBitmap;
    /**
     * Set by captureEditor to a timestamped name, and only when storageDir exists; the save task
     * builds its own file name instead.
     */
    File photoFile;
    FrameLayout mainFrameLayout;
    ImageView rotateButton;
    ImageView sizeButton;
    int screenHeight;
    InputMethodManager inputMethodManager;
    Alvina_CustomZoomableImageView zoomImageView;
    ImageView backButton;
    ImageView photoImage;
    ImageView nextButton;
    ArrayList<ImageView> imageViews = new ArrayList<>();
    /**
     * Indexes both assetNames and TemplateRepository.templates, so the asset listing and the
     * template list must be in the same order.
     */
    int layoutPosition = 0;
    /**
     * This flag and rotatePanelClosed mirror the visibility of sizeLayout and rotateLayout; the
     * toggle listeners keep at most one of the two panels open.
     */
    boolean sizePanelClosed = true;

    boolean rotatePanelClosed = true;
    /**
     * Listener objects are created once, when the activity is constructed, and are attached to
     * buttons in bindViews.
     */
    View.OnClickListener onBackListener = new BackClickListener();
    View.OnClickListener onCloseListener = new CloseClickListener();
    View.OnClickListener textEditListener = new TextEditClickListener();
    View.OnClickListener sizeToggleListener = new SizeToggleListener();
    View.OnClickListener rotateToggleListener = new RotateToggleListener();
    View.OnClickListener saveListener = new SaveClickListener();
    View.OnClickListener shareListener = new ShareClickListener();
    View.OnClickListener galleryListener = new GalleryClickListener();
    View.OnClickListener developerListener = new DeveloperClickListener();
    public EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myname_art_editor);

        // The interstitial starts loading here so it has time to become ready before a save
        // finishes; the save task shows it only if it has loaded by then.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest interad = new AdRequest.Builder().build();
        interstitialAd.loadAd(interad);

        // Look up the AdView as a resource and load a request.
        NativeExpressAdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Get current size of screen
        metrics = new DisplayMetrics();
        // Screen size must be known before any loader runs, because both loaders size the frame
        // and place text from screenWidth and screenHeight.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        appLabel = getResources().getString(R.string.app_name);
        // appLabel is set before getSaveDirectory runs because it names the subfolder that method
        // creates.
        appLabelCache = appLabel;
        storageDir = getSaveDirectory();
        // Views are bound before a loader starts, because both loaders write to these view fields
        // in onPostExecute.
        bindViews();

        try {
            // On IOException assetNames stays null and the asset loader's background step cannot
            // index it.
            assetNames = getApplicationContext().getAssets().list("Magazine");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Defaults to 0, so the first asset and first template are used when no position is
        // passed.
        layoutPosition = getIntent().getIntExtra("position", 0);
        currentDirPath = getIntent().getStringExtra("dirPath");
        // A non-empty directory path takes priority over the asset position.
        if (currentDirPath != null && !currentDirPath.equals("")) {
            loadLayoutFromPath(currentDirPath);
        } else {
            loadAssetLayout();
        }
    }

    /**
     * Loads the asset image at layoutPosition and its matching template in the background, then
     * lays out the frame and texts on the UI thread.
     */
    private void loadAssetLayout() {
        AsyncTask<Void, Void, Void> placeImageIntoFrameAsync = new AsyncTask<Void, Void, Void>() {

            ProgressDialog progressDialog;
            Bitmap previewBitmap = null;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(Alvina_GreetingPhotoActivity.this);
                progressDialog.setMessage("Loading...");
                // The dialog cannot be cancelled by touch or back, so the editor stays blocked
                // until onPostExecute dismisses it.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The file name comes from the asset listing taken in onCreate, so
                    // layoutPosition must be a valid index into that array.
                    InputStream assetStream = getApplicationContext().getAssets().open("Magazine/" + assetNames[layoutPosition]);
                    previewBitmap = BitmapFactory.decodeStream(assetStream);
                    assetStream.close();
                    // A repository instance is created before the static templates list is read,
                    // and the same index that chose the image chooses the template.
                    new TemplateRepository();
                    template = TemplateRepository.templates.get(layoutPosition);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                try {
                    // Only fontWidth is used later. Example: a bitmap 1242 wide on a 1080-wide
                    // screen gives fontWidth = 1080 * 1242 / 1242 = 1080.
                    int fontHeight = screenHeight * previewBitmap.getHeight() / 1280;
                    int fontWidth = screenWidth * previewBitmap.getWidth() / 1242;
                    Log.i("Bitmap width", previewBitmap.getWidth() + " " + previewBitmap.getHeight());
                    // The frame and photo are forced to a screenWidth square, and FIT_XY stretches
                    // the bitmap to fill it whatever its own aspect ratio.
                    mainFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
                    photoLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
                    photoImage.setLayoutParams(photoLayoutParams);
                    photoImage.setScaleType(ScaleType.FIT_XY);
                    photoImage.setImageBitmap(previewBitmap);



                    // Layout type 1 shows only the first text and hides the second; any other
                    // value shows both.
                    if (template.layoutType == 1) {
                        textView1.setVisibility(View.VISIBLE);
                        textView2.setVisibility(View.GONE);
                        textView1.setText(template.text1);
                        textView1.applyFont(template.font1, "first");
                        textView1.setTextColor(Color.parseColor(template.color1));
                        // Integer arithmetic in sp. Example: textSize1 = 30 and fontWidth = 1080
                        // give 32400 / 1242 = 26 after truncation.
                        textView1.setTextSize((template.textSize1 * fontWidth) / 1242);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Template positions are scaled by screenWidth / 1242. Example: posX1 =
                        // 300 on a 1080-wide screen gives a left margin of 324000 / 1242 = 260
                        // plus the photo's left edge.
                        params.leftMargin = photoImage.getLeft() + ((template.posX1 * screenWidth) / 1242);
                        params.topMargin = photoImage.getTop() + ((template.posY1 * screenWidth) / 1242);
                        textView1.setLayoutParams(params);
                    } else {
                        textView1.setText(template.text1);
                        textView1.applyFont(template.font1, "first");
                        textView1.setTextColor(Color.parseColor(template.color1));
                        // In the two-text branch, sizes are applied as raw template sp values
                        // without the screen scaling used in the one-text branch.
                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, template.textSize1);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = photoImage.getLeft() + ((template.posX1 * screenWidth) / 1242);
                        params.topMargin = photoImage.getTop() + ((template.posY1 * screenWidth) / 1242);
                        textView1.setLayoutParams(params);
                        textView1.setVisibility(View.VISIBLE);
                        textView2.setText(template.text2);
                        textView2.applyFont(template.font2, "first");
                        textView2.setTextColor(Color.parseColor(template.color2));
                        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, template.textSize2);
                        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params2.leftMargin = photoImage.getLeft() + ((template.posX2 * screenWidth) / 1242);
                        params2.topMargin = photoImage.getTop() + ((template.posY2 * screenWidth) / 1242);
                        textView2.setLayoutParams(params2);
                        textView2.setVisibility(View.VISIBLE);
                    }
                    // An exception before this point skips the seek bar setup; the catch still
                    // dismisses the dialog.
                    progressDialog.dismiss();
                    setupSeekBars();
                } catch (Exception exception) {
                    progressDialog.dismiss();
                }
            }
        };
        placeImageIntoFrameAsync.execute();
    }

    /**
     * Runs the directory loader; it reads canvas.jpg from dirPath and uses that folder for the
     * text fonts.
     */
    private void loadLayoutFromPath(String dirPath) {
        new LoadPhotoTask(dirPath).execute();
    }

    private void bindViews() {
        titleText = findViewById(R.id.edit_title);
        // The title uses a typeface from the app's assets, so that font file must be bundled.
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto_Regular_0.ttf"));

        mainFrameLayout = findViewById(R.id.flEditor);
        photoImage = findViewById(R.id.ivPhotoImage);
        zoomImageView = findViewById(R.id.imageView2);
        nextButton = findViewById(R.id.edit_next);
        backButton = findViewById(R.id.edit_back);
        // Tap detection for textView1; the touch listener below asks this detector first and only
        // drags when it does not claim the event.
        gestureDetector = new GestureDetector(this, new SingleTapListener());


        textSizeSeekBar1 = findViewById(R.id.seekBar1);
        textSizeSeekBar2 = findViewById(R.id.seekBar2);
        rotateSeekBar1 = findViewById(R.id.rotate_seekBar1);
        rotateSeekBar2 = findViewById(R.id.rotate_seekBar2);
        sizeLayout = findViewById(R.id.rl_size);
        rotateLayout = findViewById(R.id.rl_rotate);

        galleryImageBtn = findViewById(R.id.art_gallery);
        textChangeButton = findViewById(R.id.text_change);
        sizeButton = findViewById(R.id.font_size);
        rotateButton = findViewById(R.id.font_rotate);

        galleryImageBtn.setOnClickListener(galleryListener);
        textChangeButton.setOnClickListener(textEditListener);
        sizeButton.setOnClickListener(sizeToggleListener);
        rotateButton.setOnClickListener(rotateToggleListener);
        nextButton.setOnClickListener(saveListener);
        textView1 = findViewById(R.id.txt_ed1);
        textView2 = findViewById(R.id.txt_ed2);
        // Only textView1 gets drag and tap handling. Returning true consumes every event, so the
        // MOVE and UP events after a DOWN keep arriving here.
        textView1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!gestureDetector.onTouchEvent(motionEvent))
                    handleDrag(motionEvent, view);
                return true;
            }
        });
        // The back arrow shares the system back handling, so both paths clear the task and return
        // to the start screen.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        containerLayout = findViewById(R.id.ll_container);
    }

    /**
     * The activity-level click callback has no body; every button is wired to one of the listener
     * fields instead.
     */
    @Override
    public void onClick(View view) {

    }

    //Get the edited photo

    private boolean captureEditor() {
        // Returns false only when rendering the frame throws. In that case capturedBitmap keeps
        // whatever value it held before.
        boolean result = true;

        if (storageDir != null && storageDir.exists()) {
            // The name uses the current time in milliseconds, so each capture gets a distinct name
            // unless two run in the same millisecond.
            photoFile = new File(storageDir, "cameff_" + Long.toString(System.currentTimeMillis()) + ".jpg");

        }
        try {
            capturedBitmap = renderEditorBitmap();

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    //Capture the editor frame as a bitmap
    public Bitmap renderEditorBitmap() {
        // Renders mainFrameLayout, with the photo and text overlays as currently drawn, through
        // the view drawing cache and returns the resulting bitmap.
        Bitmap originalBitmap;
        mainFrameLayout.postInvalidate();
        mainFrameLayout.setDrawingCacheEnabled(true);
        mainFrameLayout.buildDrawingCache();
        // The bitmap is created from the cache before destroyDrawingCache releases it.
        originalBitmap = Bitmap.createBitmap(mainFrameLayout.getDrawingCache());
        mainFrameLayout.destroyDrawingCache();
        return originalBitmap;
    }

    //Function to handle text drag movements
    float dX;
    float dY;
    boolean dragging;

    /**
     * Keeps the finger-to-view offset fixed while dragging. Example: view x = 100 and raw x = 250
     * at DOWN give dX = -150, so a move to raw x = 300 puts the view at x = 150.
     */
    public void handleDrag(MotionEvent event, View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // A zero-duration animation moves the view on the same frame; x and y are set
                // directly, so the layout margins are left unchanged.
                view.animate()
                        .x(event.getRawX() + dX)
                        .y(event.getRawY() + dY)
                        .setDuration(0)
                        .start();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
    }

    /**
     * A tap that ends without a scroll opens the text editor. Returning true makes the detector
     * claim the event, so handleDrag skips that UP.
     */
    class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            showTextPopup();
            return true;
        }
    }

    /**
     * Builds a new bottom popup on each call, with an EditText prefilled from textView1, and
     * copies non-empty text back when Done is pressed.
     */
    private void showTextPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_addtext, null);
        // The popup is anchored to the top-level layout at the bottom of the screen, with no
        // offset.
        topMainLayout = findViewById(R.id.top_main);

        doneButton = view.findViewById(R.id.btndone);
        editText = view.findViewById(R.id.ed_text);

        editText.setText(textView1.getText());
        // The cursor is placed at the end of the existing text so typing appends to it.
        editText.setSelection(textView1.getText().length());
        int displayHeight = getResources().getInteger(R.integer.text_popup_height);

        // The popup is focusable so the EditText inside it can receive keyboard input.
        textPopup = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        textPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable is set together with outside-touchable, which PopupWindow uses to
        // dismiss on touches outside it.
        textPopup.setBackgroundDrawable(new BitmapDrawable());
        textPopup.setContentView(view);
        textPopup.setOutsideTouchable(true);
        textPopup.setFocusable(true);
        textPopup.showAtLocation(topMainLayout, Gravity.BOTTOM, 0, 0);

        //To display the keyboard automatically.
        try {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);

                    }
                }
            });
        } catch (Exception e) {
        }

        // Requesting focus triggers the focus listener above, which brings up the keyboard when
        // the popup opens.
        editText.requestFocus();
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt = editText.getText().toString();
                // Empty input leaves textView1 unchanged. This popup only ever edits textView1,
                // never textView2.
                if (!txt.equals("")) {
                    textView1.setText(txt);
                }
                editText.clearFocus();
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the popup is dismissed, while the EditText still
                // has a window token.
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                textPopup.dismiss();

            }
        });
        // Right after showAtLocation the popup is normally showing, so this branch hides the
        // keyboard only if the popup did not appear.
        if (!textPopup.isShowing()) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setupSeekBars() {
        // Size bars run 0..60 and start at the template sizes. Rotate bars run 0..180 and start at
        // 90, which is no rotation.
        textSizeSeekBar1.setMax(60);
        textSizeSeekBar2.setMax(60);
        rotateSeekBar1.setMax(180);
        rotateSeekBar2.setMax(180);
        // SeekBar clamps to its max, so a template size above 60 shows as 60. The initial values
        // are set before the listeners below are attached, so the first call leaves the loader's
        // scaled text sizes in place.
        textSizeSeekBar1.setProgress(template.textSize1);
        textSizeSeekBar2.setProgress(template.textSize2);
        rotateSeekBar1.setProgress(90);
        rotateSeekBar2.setProgress(90);

        // On a later call, such as after a gallery pick, the listeners from the previous call are
        // still attached, so the setProgress calls above reach the texts whenever the value
        // changes.
        textSizeSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textSizeSeekBar1.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Progress is applied directly as an sp size, so dragging to 40 gives 40sp
                // whatever scaling the loader used; the remembered value is reapplied when the
                // touch ends.
                progress = progresValue;
                textView1.setTextSize(progress);
            }
        });

        textSizeSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textSizeSeekBar2.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                textView2.setTextSize(progress);
            }
        });
        rotateSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Maps progress 0..180 to -90..90 degrees, so the bar's middle is no rotation.
                // Example: 10 gives -80, and the initial 90 gives 0.
                textView1.setRotation(progresValue - 90);
            }
        });
        rotateSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Same -90..90 mapping as the first rotate bar, applied to the second text.
                textView2.setRotation(progresValue - 90);
            }
        });

    }

    /**
     * Returns an app-named folder under external storage, creating it if needed; if the folder
     * cannot be created, it returns the storage root.
     */
    private File getSaveDirectory() {

        File externalStorage = Environment.getExternalStorageDirectory();

        if (externalStorage == null)
            externalStorage = Environment.getExternalStorageDirectory();
        else {
            // Uses appLabel, so onCreate must set it before calling this method.
            externalStorage = new File(externalStorage, appLabel);
            if (!externalStorage.exists()) {
                if (!externalStorage.mkdirs()) {
                    externalStorage = Environment.getExternalStorageDirectory();
                }
            }
        }
        return externalStorage;
    }

    /**
     * Opens a fixed store web page through ACTION_VIEW, in whatever app handles that link.
     */
    class DeveloperClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        }
    }

    class GalleryClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the grid screen with the "okk" flag set; its result comes back to
            // onActivityResult under RESULT_GALLERYPICK.
            Intent intent = new Intent(Alvina_GreetingPhotoActivity.this, Alvina_GreetingsGridAcivity.class);
            intent.putExtra("okk", true);
            startActivityForResult(intent, RESULT_GALLERYPICK);
        }
    }

    /**
     * Captures the editor in the background, then offers a share chooser for the file behind
     * imageUri.
     */
    class ShareClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            new ShareImageTask().execute();
        }

        private class ShareImageTask extends AsyncTask<Void, Void, Bitmap> {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                // The capture result is not returned, so onPostExecute always receives null and
                // shareBitmap ignores its argument.
                captureEditor();
                return null;
            }

            protected void onPostExecute(Bitmap result) {
                shareBitmap(result);
            }

            protected void shareBitmap(Bitmap bitmap) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The stream shared is a file Uri built from the static imageUri's path, not from
                // the bitmap just captured.
                shareUri = Uri.fromFile(new File(imageUri.getPath()));
                share.setType("image/jpg");
                share.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        }
    }

    // Save button
    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            captureEditor();
            new SaveImageTask().execute();
        }

        class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
            @SuppressLint("SimpleDateFormat")
            @Override
            protected Boolean doInBackground(Void... params) {
                // Files are named "Image" plus this timestamp plus ".jpg". The stamp is to the
                // second, so two saves in the same second reuse one name and the later write
                // replaces the earlier file.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
                // The folder is rebuilt from the app name here rather than taken from storageDir,
                // so it has no fallback to the storage root.
                File path = new File(Environment.getExternalStorageDirectory()
                        + "/" + getResources().getString(R.string.app_name));
                if (!path.exists()) {
                    path.mkdirs();
                }

                boolean result;
                try {
                    // Quality 100 keeps the JPEG as close to the captured frame as the format
                    // allows. Only an IOException is turned into a false result.
                    FileOutputStream out = new FileOutputStream(new File(path, "Image" + timeStamp + ".jpg"));
                    capturedBitmap.compress(CompressFormat.JPEG, 100, out);
                    out.close();
                    imageSaved = true;
                    result = true;

                    // Let the media scanner pick up the saved image
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file = new File(path, "Image" + timeStamp + ".jpg");
                        Uri contentUri = Uri.fromFile(file);
                        savedImagePath = Environment.getExternalStorageDirectory()
                                + "/" + getResources().getString(R.string.app_name)
                                + "/Image" + timeStamp + ".jpg";

                        intent.setData(contentUri);
                        sendBroadcast(intent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(path, "Image" + timeStamp + ".jpg"))));
                    }

                } catch (IOException e) {

                    // Writing failed, so the user gets notified
                    result = false;
                }
                return (result);
            }

            /**
             * On success, the final screen starts first; the interstitial is shown over it only if
             * it has finished loading.
             */
            protected void onPostExecute(Boolean result) {
                if (result) {

                    Intent finalScreenIntent = new Intent(Alvina_GreetingPhotoActivity.this, Alvina_FinalGreetingPhoto.class);
                    Toast.makeText(getApplicationContext(), "Image Saved.", Toast.LENGTH_LONG).show();
                    startActivity(finalScreenIntent);

                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }

                } else {
                    // Shown whenever the JPEG file could not be written.
                    Toast.makeText(Alvina_GreetingPhotoActivity.this, "Error. did not found sdcard to save image", Toast.LENGTH_LONG).show();
                }
                super.onPostExecute(result);
            }
        }
    }   //End Save Button

    /**
     * Opening the size panel closes the rotate panel if it is visible. A second tap on the same
     * button closes the size panel.
     */
    class SizeToggleListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (sizePanelClosed) {
                if (rotateLayout.getVisibility() == View.VISIBLE) {
                    rotatePanelClosed = true;
                    rotateLayout.setVisibility(View.GONE);
                }
                sizePanelClosed = false;
                sizeLayout.setVisibility(View.VISIBLE);
            } else {
                sizePanelClosed = true;
                sizeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirror of the size toggle: opening rotate closes size, so both panels are never open at
     * once.
     */
    class RotateToggleListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (rotatePanelClosed) {
                if (sizeLayout.getVisibility() == View.VISIBLE) {
                    sizePanelClosed = true;
                    sizeLayout.setVisibility(View.GONE);
                }
                rotatePanelClosed = false;
                rotateLayout.setVisibility(View.VISIBLE);
            } else {
                rotatePanelClosed = true;
                rotateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Close, back and the back arrow all lead to onBackPressed and its return to the start screen.
     */
    class CloseClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Opens the same text popup that a single tap on textView1 opens.
     */
    class TextEditClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            showTextPopup();
        }
    }

    class BackClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }


    // Result of selecting image from gallery
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_GALLERYPICK && data != null) {
                boolean fromAsset = data.getBooleanExtra("fromAsset", false);
                if (fromAsset) {
                    layoutPosition = data.getIntExtra("position", 0);
                    loadAssetLayout();
                } else {
                    String directory = data.getStringExtra("dirPath");
                    loadLayoutFromPath(directory);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clear-top plus clear-task starts the start screen in a fresh task, and finish closes
        // this editor.
        Intent i = new Intent(Alvina_GreetingPhotoActivity.this, Alvina_StartActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The keep-screen-on flag is added only in onCreate, so once cleared here it stays off if
        // the activity returns from the stopped state.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses loadingDialog if it is still showing during a destroy that is not caused by
        // finishing.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Loads canvas.jpg from a folder, scales it to a 1242-pixel square, and lays out the texts
     * using that folder for fonts and the current template.
     */
    private class LoadPhotoTask extends AsyncTask<Void, Void, Void> {

        private final String sourceDir;
        ProgressDialog progressDialog;
        Bitmap previewBitmap;
        String directory;

        LoadPhotoTask(String dir) {
            this.sourceDir = dir;
            this.previewBitmap = null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Alvina_GreetingPhotoActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String path = sourceDir + "/canvas.jpg";
                directory = sourceDir;
                previewBitmap = BitmapFactory.decodeFile(path);
                // A failed decode leaves previewBitmap null, and the photo view then shows no
                // image.
                if (previewBitmap != null)
                    previewBitmap = Bitmap.createScaledBitmap(previewBitmap, 1242, 1242, false);
                try {
                    // Only a null template is replaced, with the first template; a template from
                    // an earlier asset load is kept.
                    if (template == null) {
                        new TemplateRepository();
                        template = TemplateRepository.templates.get(0);
                    }
                }catch (Exception exception){
                    if (template == null) {
                        new TemplateRepository();
                        template = TemplateRepository.templates.get(0);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Text sizes here scale with screen height. Example: a 1920-pixel-tall screen gives
            // 1080, and textSize1 = 30 becomes 1080 * 30 / 1242 = 26 after integer division.
            int textSizeBase = (int) (0.5625 * screenHeight);
            mainFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
            photoLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
            photoLayoutParams.leftMargin = 0;
            photoLayoutParams.topMargin = 0;

            photoImage.setLayoutParams(photoLayoutParams);
            photoImage.setImageBitmap(previewBitmap);
            // The zoomable view shares the photo's square layout params, so it covers the same
            // area as the photo.
            zoomImageView.setLayoutParams(photoLayoutParams);
            zoomImageView.setImageBitmap(pictureBitmap);

            if (template.layoutType == 1) {
                textView1.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.GONE);
                textView1.setText(template.text1);
                // Fonts come from the loaded folder rather than from the template's font names, as
                // the asset loader uses.
                textView1.setTextFont(directory);
                textView1.setTextColor(Color.parseColor(template.color1));
                textView1.setTextSize(textSizeBase * template.textSize1 / 1242);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = photoImage.getLeft() + ((template.posX1 * screenWidth) / 1242);
                params.topMargin = photoImage.getTop() + ((template.posY1 * screenWidth) / 1242);
                textView1.setLayoutParams(params);
            } else {
                textView1.setText(template.text1);
                textView1.setTextFont(directory);
                textView1.setTextColor(Color.parseColor(template.color1));
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textSizeBase * template.textSize1 / 1242));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = photoImage.getLeft() + ((template.posX1 * screenWidth) / 1242);
                params.topMargin = photoImage.getTop() + ((template.posY1 * screenWidth) / 1242);
                textView1.setLayoutParams(params);
                textView1.setVisibility(View.VISIBLE);
                textView2.setText(template.text2);
                textView2.setTextFont(directory);
                textView2.setTextColor(Color.parseColor(template.color2));
                // Unlike textView1, the second text gets the raw template size in sp with no
                // height scaling.
                textView2.setTextSize(template.textSize2);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params2.leftMargin = photoImage.getLeft() + ((template.posX2 * screenWidth) / 1242);
                params2.topMargin = photoImage.getTop() + ((template.posY2 * screenWidth) / 1242);
                textView2.setLayoutParams(params2);
                textView2.setVisibility(View.VISIBLE);
            }
            // The dialog is dismissed before setupSeekBars, which sets the bars from the current
            // template's sizes.
            progressDialog.dismiss();
            setupSeekBars();
        }
    }
}
