/*
 * Lists the JPEG images saved in the app-named folder on external storage and shows them newest
 * first in a grid. onCreate sets up the ad views, title font and ImageLoader, then starts
 * LoadCreationsTask. Its onPreExecute shows a progress dialog, doInBackground collects the file
 * paths into filePaths, and onPostExecute dismisses the dialog, orders the list and builds a
 * CreationGridAdapter that is stored in the static creationsAdapter and set on the grid. Back goes
 * to the start screen and shows the interstitial if it has loaded; onDestroy clears the loader's
 * caches.
 */
package com.valvitix.nameoncouplepics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.CreationGridAdapter;

public class Alvina_MyCreation extends Activity {

    GridView gridView;
    TextView titleView;
    ImageView backButton;
    /**
     * Static, so it can be reached without an instance; each load replaces it.
     */
    public static CreationGridAdapter creationsAdapter;
    public static ArrayList<String> creationPaths = new ArrayList<String>();
    /**
     * Filled on the background thread and read in onPostExecute, which runs after doInBackground
     * returns.
     */
    ArrayList<String> filePaths;
    ImageLoader imageLoader;
    Context activityContext;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        NativeExpressAdView adView = this.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        gridView = findViewById(R.id.Image_list);
        titleView = findViewById(R.id.creation_title);
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + "Roboto_Regular_0" + ".ttf"));
        backButton = findViewById(R.id.creation_back);
        initImageLoader();
        // Kept for the progress dialog, which needs an activity context.
        activityContext = this;
        backButton.setOnClickListener(new BackClickListener());
        // Started after initImageLoader so the adapter built at the end receives a ready loader.
        new LoadCreationsTask().execute();

    }

    private void initImageLoader() {
        Log.d("test", "init image loader");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(
                        new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                                .displayer(new FadeInBitmapDisplayer(400)).build()).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Alvina_StartActivity.class);
        // Back opens the start screen rather than returning to the previous one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        // Both caches are cleared, so thumbnails are decoded again next time.
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            onBackPressed();
        }
    }

    class LoadCreationsTask extends AsyncTask<Void, Integer, Boolean> {

        Cursor cursor = null;
        ProgressDialog loadingDialog = null;

        protected void onPreExecute() {
            // Skips the dialog when the activity is already finishing, so none is opened for a
            // closing screen.
            if (!isFinishing()) {
                loadingDialog = new ProgressDialog(activityContext);
                loadingDialog.setMessage("Loading...");
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(true);
                loadingDialog.show();
            }
        }

        protected Boolean doInBackground(Void... args) {
            // E.g. with app name "App" this is "<external storage>/App"; only files directly
            // inside it are considered.
            String root = Environment.getExternalStorageDirectory().getPath() + "/"
                    + getResources().getString(R.string.app_name);
            filePaths = new ArrayList<String>();
            File dir = new File(root);
            // If the folder is missing or cannot be listed the list stays empty and the grid shows
            // nothing.
            String[] names = dir.list();
            if (names != null) {
                for (String path : names) {
                    File temp = new File(dir.getPath() + "/" + path);
                    // The test is a suffix on the name, so "a.jpg" matches but "a.jpeg" and
                    // "a.JPG" do not.
                    if (temp.getName().endsWith("jpg")) {
                        filePaths.add(temp.getPath());
                    }
                }
            }
            return true;
        }

        protected void onPostExecute(Boolean result) {
            showResults(result);
        }

        protected void showResults(Boolean getresult) {
            // The dialog is null when onPreExecute skipped it.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Names carry the save time, so sorting and reversing them puts the newest first.
            Collections.sort(filePaths);
            // Sorting compares the full path strings; all paths share one folder, so the order is
            // by file name.
            Collections.reverse(filePaths);
            // A new adapter is built on every load, replacing the static reference.
            creationsAdapter = new CreationGridAdapter(Alvina_MyCreation.this, filePaths, imageLoader);
            gridView.setAdapter(creationsAdapter);

        }
    }

}
