/*
 * Shows a grid of design thumbnails and, when one is chosen, either returns it to the caller or
 * opens the editor with it. onCreate first adds one ThumbItem per file in the "Magazine_thumb"
 * asset folder, then one per entry under the app's files/cakeandroid folder, configures the shared
 * ImageLoader and hands the list to ThumbGridAdapter. onItemSelected depends on that order:
 * positions below assetNames.length mean an asset and pass the position, while later ones pass the
 * item's folder. The "okk" extra decides between returning a result and starting
 * Alvina_GreetingPhotoActivity, and onDestroy clears the loader's memory and disk caches.
 */
package com.valvitix.nameoncouplepics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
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
import java.io.IOException;
import java.util.ArrayList;

import unnamed.ThumbGridAdapter;
import unnamed.ThumbItem;
import unnamed.ThumbsLoadTask;

public class Alvina_GreetingsGridAcivity extends Activity {

    GridView gridView;
    ThumbGridAdapter gridAdapter;

    ImageLoader imageLoader;

    /**
     * True when started with the "okk" extra; the choice is then sent back with setResult instead
     * of opening the editor.
     */
    boolean pickMode;

    ImageView onlineCakeView;
    int pageIndex = 0;
    /**
     * Asset thumbnails occupy the first assetNames.length positions, followed by the cached
     * folders.
     */
    ArrayList<ThumbItem> items = new ArrayList<ThumbItem>();
    String albumName = "";
    String[] assetNames;
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_grid);


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        NativeExpressAdView adView = this.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        albumName = "Birthday Card sq";

        bindViews();

        pickMode = getIntent().getBooleanExtra("okk", false);

        // Runs before the folder scan, since onItemSelected treats the first assetNames.length
        // positions as assets.
        loadAssetThumbs();

        File cachedFolder = new File(getFilesDir() + "/cakeandroid");
        if (!cachedFolder.exists())
            cachedFolder.mkdirs();

        // listFiles returns null when the path is not a readable directory, hence the check below.
        File[] cachedFolders = cachedFolder.listFiles();

        if (cachedFolders != null) {
            for (File folder : cachedFolders) {
                items.add(new ThumbItem("file://" + folder.getAbsolutePath() + "/thumb.jpg",
                        true));
            }
        }

        new ThumbsLoadTask(this, pageIndex).execute();

        initImageLoader();

        // The loader is initialised just above, before the adapter receives it.
        gridAdapter = new ThumbGridAdapter(this, items, imageLoader);
        gridView.setAdapter(gridAdapter);

    }

    void loadAssetThumbs() {
        try {
            assetNames = getAssets().list("Magazine_thumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < assetNames.length; i++) {
            assetNames[i] = "Magazine_thumb/" + assetNames[i];
            items.add(new ThumbItem("assets://" + assetNames[i], true));
        }
    }

    private void initImageLoader() {

        // RGB_565 uses 2 bytes per pixel instead of 4, the weak memory cache lets held bitmaps be
        // reclaimed, and images fade in over 400 ms.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(
                        new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                                .displayer(new FadeInBitmapDisplayer(400)).build()).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

    }

    /**
     * Binds views.
     */
    void bindViews() {
        gridView = findViewById(R.id.PipGrid);
        onlineCakeView = findViewById(R.id.onlinecake);

        TextView textviewTitle = findViewById(R.id.txt_frame_title);
        Typeface titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/"+"Roboto_Regular_0.ttf");
        textviewTitle.setTypeface(titleTypeface);

        ImageView backBtn = findViewById(R.id.btnBack);
        backBtn.setOnClickListener(new BackClickListener());

    }

    class BackClickListener implements View.OnClickListener{

        @Override
        public void onClick(View arg0) {
            onBackPressed();
        }

    }


    public void onItemSelected(int pos) {
        ThumbItem item = items.get(pos);
        File file = new File(Uri.parse(item.path).getPath());
        // Taps on items not marked available do nothing.
        if (item.available) {
            if (pickMode) {
                Intent i = new Intent();
                // With 10 assets, position 3 passes fromAsset and position 3, while position 12
                // passes the folder of the third cached item.
                if (pos < assetNames.length) {
                    i.putExtra("fromAsset", true);
                    i.putExtra("position", pos);

                } else
                    i.putExtra("dirPath", file.getParentFile().getAbsolutePath());
                setResult(RESULT_OK, i);
                finish();
            } else {
                Intent in = new Intent(this, Alvina_GreetingPhotoActivity.class);
                if (pos < assetNames.length) {
                    in.putExtra("fromAsset", true);
                    in.putExtra("position", pos);
                } else
                    in.putExtra("dirPath", file.getParentFile().getAbsolutePath());
                startActivity(in);
            }

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Only a hint to the runtime to collect garbage.
        System.gc();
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
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            // Clearing the disk cache too means thumbnails are decoded again on the next visit.
            imageLoader.clearDiskCache();
        }
        super.onDestroy();
    }
}
