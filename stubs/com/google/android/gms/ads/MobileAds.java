/*
 * Stand-in for the Google Mobile Ads SDK's entry point (an ad service, not rebuilt here).
 * Initializing it connects to nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Both arguments are ignored.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
