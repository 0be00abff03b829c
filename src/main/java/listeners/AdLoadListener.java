/*
 * Interstitial listener for the video list that reacts only to a load error, by hiding the
 * activity's adProgressLayout. Every other ad event leaves the overlay as it is.
 */
package listeners;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.garrezo.sxvideoplayer.FragmentVideo.Activity.ActivityVideoList;

/**
 * Hides the list's ad progress overlay when the interstitial fails to load.
 */
public class AdLoadListener implements InterstitialAdListener {

    /**
     * Kept so the error callback can reach the activity's overlay view.
     */
    public final ActivityVideoList activity;

    public AdLoadListener(ActivityVideoList activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.adProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
