/*
 * Stand-in for the Audience Network ad SDK, an ad service that is not rebuilt here. It lets the
 * app's code run: it initializes nothing and never fills an ad.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    /**
     * Does nothing here; the SDK's initialize starts the SDK.
     */
    public static void initialize(Context context) {
    }
}
