/*
 * Boots the app's launcher activity under Robolectric with native graphics over a folder of
 * videos, then captures what a user would see. start reads the folder and the PNG target from
 * system properties and prints the results; show does the work and is reused by other tests. show
 * warms the native bitmap decoder, points MediaStoreProvider at the folder, registers it under the
 * MediaStore authority, starts the launcher, lets queued work settle, draws the decor view into a
 * bitmap and gathers the visible texts.
 */
package com.garrezo.sxvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;
import testsupport.TestVideos;

/**
 * Starts the app as a device would: its launcher activity, with the media database stand-in over
 * the folder given as -Dvideos. Prints the texts on screen and writes the window as a PNG
 * (-Dscreenshot, default target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Without -Dscreenshot the image goes to target/screenshot.png, relative to the working
        // directory.
        File png = new File(System.getProperty("screenshot", "target/screenshot.png"));
        // -Dvideos has no default; if it is unset, new File(null) throws NullPointerException.
        for (String text : show(new File(System.getProperty("videos")), png)) {
            System.out.println(text);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Starts the launcher over the folder's videos, writes the window to png and returns the texts
     * of the views on screen.
     */
    public static List<String> show(File folder, File png) throws Exception {
        // Native graphics set up their JNI class cache on first use; that first use must be on
        // this thread, or the image loader's threads abort the process.
        try (FileInputStream in = new FileInputStream(File.createTempFile("warm", ".png"))) {
            // The empty file decodes to nothing and the result is dropped; only the call on this
            // thread matters, and try-with-resources closes the stream.
            BitmapFactory.decodeFileDescriptor(in.getFD());
        }
        // Set before the provider is registered and the launcher starts, so the first media query
        // already sees this folder.
        MediaStoreProvider.folder = folder.getAbsoluteFile();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class comes from the package manager's launch intent, so the test follows
        // the manifest rather than naming a class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets pending loads settle before the capture; 3000 is passed to TestVideos.idle.
        TestVideos.idle(3000);
        View root = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; under the configured mdpi qualifier one dp is one
        // pixel, so a full-screen decor view is 360 by 640.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates missing parent directories; an existing directory is fine and the boolean result
        // is ignored.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    /**
     * Depth-first walk in child order, so texts come out in layout-tree order. isShown is false
     * when the view or any ancestor is not visible, so a hidden view prunes its whole subtree.
     * Empty TextViews are skipped, and buttons and edit fields count because they are TextViews.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
