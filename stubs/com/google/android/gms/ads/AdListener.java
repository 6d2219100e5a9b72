// Stand-in for Google's ads SDK: the listener the screens hand to an interstitial.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
