/*
 * Stand-in for the Audience Network ad SDK (see AudienceNetworkAds): why an ad did not load.
 */
package com.facebook.ads;

/**
 * Holds no error code or message, unlike the SDK's AdError.
 */
public class AdError {

    public static final AdError NO_FILL = new AdError();
}
