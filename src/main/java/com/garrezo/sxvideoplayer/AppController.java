/*
 * On process start, runs the app setup, initialises the Audience Network SDK, subscribes this
 * install to the "all" Firebase Messaging topic, and installs a StrictMode VM policy that enables
 * no checks.
 */
package com.garrezo.sxvideoplayer;

import android.os.StrictMode;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.messaging.FirebaseMessaging;

import appsetup.AppInitializer;
import androidx.multidex.MultiDexApplication;

public class AppController extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);
        AudienceNetworkAds.initialize(this);


        FirebaseMessaging.getInstance().subscribeToTopic("all");

        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
                .build();

        StrictMode.setVmPolicy(vmPolicy);
    }
}
