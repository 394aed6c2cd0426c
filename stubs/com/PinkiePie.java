// Stand-in for com.PinkiePie, the ad-load wrapper that the ad calls go through; it loads no ad.
package com;

import android.util.Log;

public class PinkiePie {
    public static void DianePie() {
        Log.d("PinkiePie", "ad load requested: stand-in, no ad");
    }

    public static void DianePieNull() {
        Log.d("PinkiePie", "ad show requested: stand-in, no ad");
    }
}
