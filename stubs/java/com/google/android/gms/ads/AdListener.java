// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: ad event callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
