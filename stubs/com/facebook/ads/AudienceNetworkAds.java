// Stand-in for Facebook Audience Network's SDK entry point; it logs and loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "initialize: stand-in");
    }
}
