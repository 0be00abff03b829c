/*
 * Static helpers for the device's video library: they query MediaStore for video folders and
 * per-folder video lists, load bitmaps through Glide with content-resolver fallbacks, rename,
 * delete and share video files, and format durations and sizes. File changes work on plain paths
 * and then notify the media scanner about the old and new paths. getFilePathFromUri turns a
 * content URI into a path for shareVideo and getParentPath, and moveFile builds its target with
 * buildRenamedPath. createProgressDialog builds a dialog that showDialog and dismissDialog then
 * guard against null and repeated calls.
 */
package app.media;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import callbacks.BitmapCallback;
import folders.VideoFolder;
import storage.FileHelper;
import strings.Joiner;
import model.VideoModel;

public class MediaUtils {
    /**
     * Files table of the external volume; after a successful rename, moveFile deletes the old
     * path's row from it before the scans run.
     */
    public static Uri externalFilesUri = MediaStore.Files.getContentUri("external");

    /**
     * Groups videos by folder and counts them per folder. An empty or missing cursor makes the
     * first read throw, so the catch closes the cursor and returns whatever was collected, an
     * empty list at first.
     */
    public static ArrayList<VideoFolder> getVideoFolders(Context context) {
        ArrayList<VideoFolder> arrayList = new ArrayList<>();
        // Raw list of folder path strings kept in step with arrayList and used only to test
        // whether a folder was already seen; arrayList keeps the folders in first-seen order.
        ArrayList folderPaths = new ArrayList();
        String[] projection = {"_data", "_display_name", "bucket_display_name", "bucket_id"};
        Cursor query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        try {
            if (query != null) {
                query.moveToFirst();
            }
            while (true) {
                // A fresh VideoFolder is built for each row but kept only when the row opens a new
                // folder.
                VideoFolder folder = new VideoFolder();
                query.getString(query.getColumnIndexOrThrow("_display_name"));
                String bucketName = query.getString(query.getColumnIndexOrThrow("bucket_display_name"));
                String path = query.getString(query.getColumnIndexOrThrow("_data"));
                // Folder path up to and including the bucket directory
                String folderPath = path.substring(0, path.lastIndexOf(bucketName + "/")) + bucketName + "/";
                // For example, /storage/Movies/Trips/a.mp4 in bucket Trips gives
                // /storage/Movies/Trips/, so every video directly in that directory shares one
                // key; a path without the bucket name followed by '/' makes substring throw and
                // ends the scan with the folders found so far.
                if (!folderPaths.contains(folderPath)) {
                    folderPaths.add(folderPath);
                    folder.path = folderPath;
                    folder.name = bucketName;
                    folder.videoCount++;
                    arrayList.add(folder);
                } else {
                    // Known folder: find the entry with the same path and count one more video;
                    // entries are added only for unseen paths, so exactly one entry matches.
                    int i = 0;
                    while (i < arrayList.size()) {
                        if (arrayList.get(i).path.equals(folderPath)) {
                            arrayList.get(i).videoCount++;
                        }
                        i++;
                    }
                }
                // moveToNext returns false after the last row, the only normal exit, and the
                // cursor is closed before returning.
                if (!query.moveToNext()) {
                    query.close();
                    return arrayList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (query != null) {
                query.close();
            }
            return arrayList;
        }
    }

    /**
     * Reads each video matching folderPath, ordered by the given column and direction, into a
     * VideoModel, with numeric columns stored as strings.
     */
    public static ArrayList<VideoModel> queryVideos(Context context, String folderPath, String sortColumn, String sortOrder) {
        ArrayList<VideoModel> arrayList = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"bucket_display_name", "_id", "_data", "_display_name", "_size", "duration", "date_modified", "title", "resolution"};
        // The selection argument joins '%', folderPath and '%', so LIKE matches the folder
        // anywhere in _data, files in deeper subfolders included; the sort clause joins column, a
        // space and direction, such as date_modified DESC.
        Cursor query = context.getContentResolver().query(uri, projection, "_data like ? ", new String[]{Joiner.join("%", folderPath, "%")}, Joiner.join(sortColumn, " ", sortOrder));
        // Column indexes are resolved once, so each row is read by index inside the loop.
        int bucketColumn = query.getColumnIndexOrThrow("bucket_display_name");
        int idColumn = query.getColumnIndexOrThrow("_id");
        int pathColumn = query.getColumnIndexOrThrow("_data");
        int displayNameColumn = query.getColumnIndexOrThrow("_display_name");
        int sizeColumn = query.getColumnIndexOrThrow("_size");
        int durationColumn = query.getColumnIndexOrThrow("duration");
        int dateModifiedColumn = query.getColumnIndexOrThrow("date_modified");
        int titleColumn = query.getColumnIndexOrThrow("title");
        int resolutionColumn = query.getColumnIndexOrThrow("resolution");
        try {
            // An empty result makes the first read throw; the catch then closes the cursor and
            // returns an empty list.
            query.moveToFirst();
            while (true) {
                VideoModel videoModel = new VideoModel();
                videoModel.setBucketName(query.getString(bucketColumn));
                videoModel.setId(String.valueOf(query.getLong(idColumn)));
                videoModel.setPath(query.getString(pathColumn));
                videoModel.setDisplayName(query.getString(displayNameColumn));
                videoModel.setSize(String.valueOf(query.getLong(sizeColumn)));
                videoModel.setDuration(String.valueOf(query.getLong(durationColumn)));
                videoModel.setDateModified(String.valueOf(query.getLong(dateModifiedColumn)));
                videoModel.setTitle(query.getString(titleColumn));
                // Content URI for this row, the external video URI with the row id appended, for
                // example ending in /42 for id 42.
                videoModel.videoUri = String.valueOf(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, query.getLong(idColumn)));
                videoModel.setResolution(query.getString(resolutionColumn));
                arrayList.add(videoModel);
                if (!query.moveToNext()) {
                    query.close();
                    return arrayList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            query.close();
            return arrayList;
        }
    }

    /**
     * Delivers a bitmap for uri to callback: Glide first, then MediaStore.Images.Media.getBitmap,
     * then BitmapFactory on the resolver stream, and last a second Glide load. The method returns
     * at once; the callback runs when a load finishes.
     */
    public static void loadBitmapInto(final Context context, final Uri uri, final BitmapCallback callback) {
        RequestBuilder<Bitmap> build = Glide.with(context).asBitmap();
        build.load(uri);
        build.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(bitmap);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                // Fall back to the content resolver, then to a second load attempt
                try {
                    callback.onBitmapLoaded(MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri));
                } catch (IOException e) {
                    // Reached when getBitmap throws any IOException, FileNotFoundException
                    // included; decodeStream can return null, and that null is then passed to the
                    // callback.
                    try {
                        callback.onBitmapLoaded(BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri)));
                    } catch (FileNotFoundException e1) {
                        // This last attempt reports through BitmapTargetCallback, whose onLoadFailed passes
                        // null, so the fallback chain ends here.
                        RequestBuilder<Bitmap> build = Glide.with(context).asBitmap();
                        build.load(uri);
                        build.into(new BitmapTargetCallback(callback));
                    }
                }
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
            }
        });
    }

    /**
     * Renames the file at path to newName in the same directory, keeping its extension through
     * buildRenamedPath, and returns the result of FileHelper.renameFile.
     */
    public static boolean moveFile(Context context, String path, String newName) {
        boolean renamed = false;
        // Equal strings return true without touching the file system.
        if (path.equals(newName)) {
            return true;
        }
        try {
            File file = new File(path);
            File renamedFile = new File(buildRenamedPath(path, newName));
            renamed = FileHelper.renameFile(context, file, renamedFile);
            if (renamed) {
                // After a successful rename only: drop the MediaStore row for the old path,
                // broadcast scan requests for the old and new paths, then scan the new absolute
                // path directly.
                context.getContentResolver().delete(externalFilesUri, "_data=?", new String[]{file.getPath()});
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(file)))));
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(renamedFile)))));
                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{renamedFile.getAbsolutePath()}, null, null);
            }
            return renamed;
        } catch (Exception e) {
            // An exception thrown after the rename leaves renamed true, so the method still
            // reports success.
            e.printStackTrace();
            return renamed;
        }
    }

    public static void shareVideo(Context context, Uri uri) {
        try {
            File file = new File(getFilePathFromUri(context, uri));
            Uri contentUri = FileProvider.getUriForFile(context, "com.garrezo.sxvideoplayer.provider", file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            StringBuilder sb = new StringBuilder();
            sb.append(context.getResources().getString(com.garrezo.sxvideoplayer.R.string.app_name));
            sb.append(" Create By : ");
            sb.append("https://play.google.com/store/apps/details?id=com.example.app&hl=en");
            intent.putExtra("android.intent.extra.TEXT", sb.toString());
            intent.putExtra("android.intent.extra.STREAM", contentUri);
            context.startActivity(Intent.createChooser(intent, "Share Video using"));
        } catch (Exception e) {
            // Any failure, such as a uri without a _data row or a file outside the provider's
            // configured paths, ends in a short toast instead of an exception.
            Toast.makeText(context, "File not shared", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the path on the file system directly, not through MediaStore.
     */
    public static boolean fileExists(Context context, String path) {
        return new File(path).exists();
    }

    /**
     * Gives MM:SS, HH:MM:SS from one hour, or N days HH:MM:SS from 24 hours; for example,
     * 90,061,000 ms is 90,061 s, which is 1,501 min and 25 h, giving 1 days 01:01:01.
     */
    public static String formatDurationWithDays(long millis) {
        try {
            int totalSeconds = (int) (millis / 1000);
            int seconds = totalSeconds % 60;
            int minutes = totalSeconds / 60;
            if (minutes >= 60) {
                int hours = minutes / 60;
                minutes %= 60;
                if (hours >= 24) {
                    return String.format("%d days %02d:%02d:%02d", Integer.valueOf(hours / 24), Integer.valueOf(hours % 24), Integer.valueOf(minutes), Integer.valueOf(seconds));
                }
                return String.format("%02d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds));
            }
            return String.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds));
        } catch (Exception e) {
            // Any formatting failure falls back to 00:00.
            return String.format("%02d:%02d", Integer.valueOf(0), Integer.valueOf(0));
        }
    }

    /**
     * Deletes the file if present, then always broadcasts a scan request for the path so the
     * scanner can update its record even when the file was already gone.
     */
    public static void deleteFile(Context context, String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(file)))));
    }

    /**
     * Dismisses only a non-null dialog that is showing, so early or repeated calls do nothing.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Scales by 1024 per step and picks the largest unit whose value is strictly above 1, shown
     * with one decimal in the default locale; for example, 1,536 bytes gives 1.5 KB and 5,242,880
     * bytes gives 5.0 MB.
     */
    public static String formatFileSize(long bytes) {
        double kilobytes = ((double) bytes) / 1024.0d;
        double megabytes = kilobytes / 1024.0d;
        double gigabytes = megabytes / 1024.0d;
        double terabytes = gigabytes / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String value;
        String unit;
        if (terabytes > 1.0d) {
            value = decimalFormat.format(terabytes);
            unit = " TB";
        } else if (gigabytes > 1.0d) {
            value = decimalFormat.format(gigabytes);
            unit = " GB";
        } else if (megabytes > 1.0d) {
            value = decimalFormat.format(megabytes);
            unit = " MB";
        } else if (kilobytes > 1.0d) {
            value = decimalFormat.format(kilobytes);
            unit = " KB";
        } else {
            // Below the KB threshold the raw count is shown, for example 512 gives 512.0 Bytes.
            value = decimalFormat.format((double) bytes);
            unit = " Bytes";
        }
        return value.concat(unit);
    }

    /**
     * Formats as HH:MM:SS with hours taken modulo 24; for example, 3,723,000 ms gives 01:02:03,
     * while 25 hours shows as 01:00:00.
     */
    public static String formatClock(long millis) {
        return String.format("%02d:%02d:%02d", Integer.valueOf((int) ((millis / 3600000) % 24)), Integer.valueOf((int) ((millis / 60000) % 60)), Integer.valueOf(((int) (millis / 1000)) % 60));
    }

    /**
     * Reads the _data column of the first row the resolver returns for uri, the file path the
     * provider stores, and closes the cursor before returning.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String[] projection = {"_data"};
        Cursor query = context.getContentResolver().query(uri, projection, null, null, null);
        int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
        query.moveToFirst();
        String path = query.getString(columnIndexOrThrow);
        query.close();
        return path;
    }

    /**
     * Parent directory of the file behind uriString, found through getFilePathFromUri.
     */
    public static String getParentPath(Context context, String uriString) {
        return new File(getFilePathFromUri(context, Uri.parse(uriString))).getParent();
    }

    /**
     * For example, /a/b/clip.mp4 with newName trip gives /a/b/trip.mp4. A last segment with no '.'
     * makes lastIndexOf return -1, and substring then throws.
     */
    public static String buildRenamedPath(String path, String newName) {
        StringBuilder sb = new StringBuilder();
        // Splitting /a/b/clip.mp4 on '/' gives an empty first segment, so rejoining all but the
        // last segment with '/' restores the leading slash as /a/b/.
        String[] split = path.split("/");
        for (int i = 0; i < split.length - 1; i++) {
            sb.append(split[i]);
            sb.append("/");
        }
        sb.append(newName);
        // Keep the original file extension
        sb.append(split[split.length - 1].substring(split[split.length - 1].lastIndexOf('.')));
        return sb.toString();
    }

    /**
     * Searches the running services reported by ActivityManager for one whose class name equals
     * cls's name; "activity" is the ACTIVITY_SERVICE key.
     */
    public static boolean isServiceRunning(Context context, Class<?> cls) {
        for (ActivityManager.RunningServiceInfo next : ((ActivityManager) context.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(next.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds, without showing, a dialog that neither back nor an outside touch can cancel, with a
     * transparent full-screen window; a null context gives null, which showDialog and
     * dismissDialog accept.
     */
    public static Dialog createProgressDialog(Context context) {
        if (context == null) {
            return null;
        }
        Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(com.garrezo.sxvideoplayer.R.layout.progress_dialog_simple);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Asks the media scanner to index each given path, using the application context and passing
     * no MIME types and no completion listener.
     */
    public static void scanMediaFiles(Context context, String[] paths) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }

    /**
     * Shows only a non-null dialog that is not already showing.
     */
    public static void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
