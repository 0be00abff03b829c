/*
 * Stand-in for the Audience Network ad SDK (see AudienceNetworkAds): an ad as listeners see it.
 */
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares methods such as destroy and getPlacementId.
 */
public interface Ad {
}
