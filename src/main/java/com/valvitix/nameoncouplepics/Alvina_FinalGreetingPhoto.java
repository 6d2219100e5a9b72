/*
 * Shows the finished picture taken from Alvina_GreetingPhotoActivity's static capturedBitmap and
 * routes four buttons through onClick. Save opens a "Set As" chooser for the file at that
 * activity's savedImagePath. Share creates ShareTask, which grabs the image view's rendering on
 * the UI thread, writes it as a JPEG on a background thread and opens a share chooser. Regenerate
 * opens the template grid and Back returns to the start screen; both show the interstitial loaded
 * in onCreate only if it has finished loading by then.
 */
package com.valvitix.nameoncouplepics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Alvina_FinalGreetingPhoto extends Activity implements View.OnClickListener {

    private InterstitialAd interstitialAd;

    ImageView photoView;
    private final int fixedCodeA = 123;
    private final int fixedCodeB = 456;

    /**
     * Callback for when started with layout
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_final_greeting_photo);


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        NativeExpressAdView adView = this.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        photoView = findViewById(R.id.iv_Final_image);
        // Relies on the other activity having set the static bitmap before this one starts; a null
        // bitmap leaves the view empty.
        photoView.setImageBitmap(Alvina_GreetingPhotoActivity.capturedBitmap);

        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_Final_Share).setOnClickListener(this);
        findViewById(R.id.btn_Final_Back).setOnClickListener(this);
        findViewById(R.id.btn_regenrate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Final_Back:
                onBackPressed();
                break;
            case R.id.btn_save:
                Uri contentUri = Uri.parse("file://" + new File(Alvina_GreetingPhotoActivity.savedImagePath));
                Intent intentSetAs = new Intent(Intent.ACTION_ATTACH_DATA);
                intentSetAs.setDataAndType(contentUri, "image/jpg");
                intentSetAs.putExtra("mimeType", "image/jpg");
                // Request code 200 tags the chooser's result.
                startActivityForResult(Intent.createChooser(intentSetAs, "Set As"), 200);
                break;
            case R.id.btn_Final_Share:
              new ShareTask().execute();
                break;
            case R.id.btn_regenrate:
                // The grid is started first, so the interstitial, if shown, appears over the new
                // screen.
                startActivity(new Intent(this, Alvina_GreetingsGridAcivity.class));
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Capture final photo
     *
     * @return Bitmap
     */
    public Bitmap captureBitmap() {
        // The drawing cache holds the view's current rendering, including how the ImageView scales
        // the bitmap; the bitmap is made from it before the cache is turned off again.
        photoView.setDrawingCacheEnabled(true);
        Bitmap screenShot = Bitmap.createBitmap(photoView.getDrawingCache());
        photoView.setDrawingCacheEnabled(false);
        return screenShot;
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen: it opens the start screen and finishes this
        // one.
        Intent intent = new Intent(getApplicationContext(), Alvina_StartActivity.class);
        startActivity(intent);
        this.finish();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    class ShareTask extends AsyncTask<Void, Integer, Void> {

        // Taken when the task is made on the UI thread, as the view may only be read there.
        final Bitmap shot = captureBitmap();

        /**
         * Runs off the UI thread, so writing the file does not block the screen.
         */
        protected Void doInBackground(Void... args) {
            // directory under the app's external data folder
            File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                    + getResources().getString(R.string.app_name));
            // create the directories
            if (!file.exists()) {
                file.mkdirs();
            }
            // try to store image in sdcard
            try {
                // A fixed name, so each share overwrites the previous file.
                file = new File(file, "shared_photo" + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");

                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(Alvina_GreetingPhotoActivity.savedImagePath)));
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } catch (IOException e) {
                // Toasts have to be shown from the UI thread, so the message is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Alvina_FinalGreetingPhoto.this, "Error. did not found sdcard "
                                + "to share image", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }
    }

}
