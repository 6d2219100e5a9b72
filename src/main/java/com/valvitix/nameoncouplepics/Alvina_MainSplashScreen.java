/*
 * onCreate posts DelayedLaunchRunnable on a new Handler with splashDelayMs and starts loading the
 * interstitial, and the two proceed independently. When the ad finishes loading, the listener
 * calls showInterstitial, which shows it over whichever screen is on top. When the delay expires,
 * the runnable opens Alvina_StartActivity and finishes the splash. Back finishes the activity and
 * ends the whole process.
 */
package com.valvitix.nameoncouplepics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Splash that moves to the start screen after five seconds and shows an interstitial as soon as
 * one loads.
 */
public class Alvina_MainSplashScreen extends Activity {

    private InterstitialAd interstitialAd;

    /**
     * Delay in milliseconds before the start screen opens.
     */
    private static int splashDelayMs = 5000;

    /**
     * Callback for when started with layout
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_play_screnn);
        new Handler().postDelayed(new DelayedLaunchRunnable(), splashDelayMs);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // This listener is the only caller of showInterstitial.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

    }

    /**
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item without acting on it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
        // System.exit stops the process, so the pending launch runnable never runs.
        System.exit(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Asks for a 32-bit window surface with 8 bits per channel.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    class DelayedLaunchRunnable implements Runnable {
        @Override
        public void run() {
            startActivity(new Intent(Alvina_MainSplashScreen.this, Alvina_StartActivity.class));
            // Finishing keeps back on the start screen from returning to the splash.
            Alvina_MainSplashScreen.this.finish();

        }
    }

    private void showInterstitial() {
        // Show the ad if it's ready
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
