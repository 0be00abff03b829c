/*
 * Main screen that hosts the history fragment in a frame container. onCreate asks for storage
 * permissions on Android 6.0 and later when they are missing, records in PelnoVio that the first
 * launch has happened, and adds the fragment under a fixed tag. A configuration change, or
 * RESULT_OK for request code 1002, makes the fragment reload by clicking its own refresh button.
 * Back closes the whole task affinity rather than returning to an earlier screen.
 */
package com.garrezo.sxvideoplayer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.media.AndroidUtils;

import common.BaseActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import videohistory.HistoryFragment;

import pelnovio.PelnoVio;

public class VideoMainActivity extends BaseActivity {

    // Fragment video
    public HistoryFragment videoFragment = new HistoryFragment();

    public String           fragmentTag;

    public FragmentTransaction fragmentTransaction;
    public FrameLayout         fragmentContainer;

    public LinearLayout mainLayout;


    public PelnoVio  prefs;
    public Activity    activity;

    public VideoMainActivity() {
        this.fragmentTag = "fragmentVideo";
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_main);

        fragmentContainer = findViewById(R.id.flFragmentVideo);
        mainLayout        = findViewById(R.id.llMainLayout);

        FrameLayout flFragmentSetting = findViewById(R.id.flFragmentSetting);

        activity = this;

        // Runtime permission requests exist only from API 23 (M); on older versions permissions
        // are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missingPermissions = new ArrayList<>();
            List<String> messages = new ArrayList<>();
            // Each call checks one storage permission; a request is sent only when the list these
            // calls fill is not empty.
            if (!AndroidUtils.addMissingPermission(
                    this, missingPermissions, Manifest.permission.READ_EXTERNAL_STORAGE))
                messages.add("Read Storage");
            if (!AndroidUtils.addMissingPermission(
                    this, missingPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                messages.add("Write Storage");

            if (!missingPermissions.isEmpty()) {
                requestPermissions(
                        missingPermissions.toArray(new String[missingPermissions.size()]),
                        0x3ff);
            }
        }

        prefs = PelnoVio.getInstance(this);
        // putBoolean writes with commit, so the flag is stored synchronously before the fragment
        // is added.
        prefs.putBoolean(prefs.firstTimeLaunchKey, false);

        FragmentManager fragmentManager = getHostFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        final int containerId = fragmentContainer.getId();
        fragmentTransaction.add(containerId, videoFragment, fragmentTag);
        // commit() only schedules the transaction; the fragment is attached when the main thread
        // runs it, not at this line.
        fragmentTransaction.commit();
        fragmentContainer.setVisibility(LinearLayout.VISIBLE);

        // The width matches the parent; the height is taken from getContentHeight().
        mainLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, getContentHeight()));
    }



    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back leaves the app.
        this.finishAffinity();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The checks guard the time before onCreate has run and before the fragment has created
        // its view; performClick runs the button's click listener as a tap would.
        if (fragmentContainer != null) {
            if (videoFragment != null) {
                ImageView refreshButton = videoFragment.refreshButton;
                if (refreshButton != null) {
                    refreshButton.performClick();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 1002 triggers a reload, through the same refresh-button
        // click used for configuration changes.
        if (requestCode == 1002 && resultCode == RESULT_OK && fragmentContainer != null) {
            if (videoFragment != null) {
                ImageView refreshButton = videoFragment.refreshButton;
                if (refreshButton != null) {
                    refreshButton.performClick();
                }
            }
        }
    }
}
