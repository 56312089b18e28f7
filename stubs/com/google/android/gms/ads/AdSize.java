// Stand-in for the Google Mobile Ads SDK's AdSize: only the banner size that the app asks for.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    /** In dp. */
    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
