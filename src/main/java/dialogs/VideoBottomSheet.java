/*
 * Bottom sheet that acts on one VideoModel. Its path and URI drive file operations through
 * MediaUtils, its bucket name keys the FavouriteStore, and its name seeds the rename box. Every
 * button dismisses the sheet first. Delete, favourite and a successful rename then call the
 * RefreshListener so the owner reloads; share needs no reload.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.garrezo.sxvideoplayer.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.media.MediaUtils;
import model.VideoModel;
import models.FavouriteStore;
import videohistory.RefreshListener;

/**
 * Options for one video: share, rename, delete, and marking its folder as favourite. The listener
 * reloads its list after a change; the sheet closes after any action.
 */
public class VideoBottomSheet extends BottomSheetDialog implements View.OnClickListener {

    public Context context;
    public VideoModel video;
    public RefreshListener listener;
    public FavouriteStore favourites;

    public VideoBottomSheet(Context context, DialogInterface.OnDismissListener dismissListener, VideoModel video, int theme, RefreshListener listener) {
        super(context, theme);
        this.context = context;
        this.video = video;
        this.listener = listener;
        // Holds the favourite flag for the video's bucket; the favourite label is fixed when the
        // sheet is built.
        this.favourites = new FavouriteStore(context);
        setContentView(R.layout.bottom_sheet_video);
        setOnDismissListener(dismissListener);
        ((TextView) findViewById(R.id.tvSheetVideoName)).setText(video.name);
        ((TextView) findViewById(R.id.tvSheetFavourite)).setText(favourites.isFavourite(video.bucketName) ? "Remove folder from favourites" : "Add folder to favourites");
        findViewById(R.id.tvSheetShare).setOnClickListener(this);
        findViewById(R.id.tvSheetRename).setOnClickListener(this);
        findViewById(R.id.tvSheetDelete).setOnClickListener(this);
        findViewById(R.id.tvSheetFavourite).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissed before acting, so the caller's dismiss listener runs even when a rename dialog
        // follows.
        dismiss();
        switch (view.getId()) {
            case R.id.tvSheetShare:
                MediaUtils.shareVideo(context, Uri.parse(video.videoUri));
                break;
            case R.id.tvSheetRename:
                showRenameDialog();
                break;
            case R.id.tvSheetDelete:
                MediaUtils.deleteFile(context, video.path);
                // The list reloads right after the delete call, without checking its outcome.
                listener.refresh();
                break;
            case R.id.tvSheetFavourite:
                // Toggles the flag to the opposite of the stored value; for example, a folder not
                // yet marked becomes a favourite.
                favourites.setFavourite(video.bucketName, !favourites.isFavourite(video.bucketName));
                listener.refresh();
                break;
        }
    }

    /**
     * Asks for the new name, without the extension, which the rename keeps.
     */
    public void showRenameDialog() {
        final EditText input = new EditText(context);
        // Cuts at the last dot, so "clip.final.mp4" shows as "clip.final"; a name without a dot is
        // shown whole.
        input.setText(video.name.contains(".") ? video.name.substring(0, video.name.lastIndexOf('.')) : video.name);
        new AlertDialog.Builder(context)
                .setTitle("Rename")
                .setView(input)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = input.getText().toString();
                        // An empty name only shows a toast, and the dialog has already closed, so
                        // the user must open rename again.
                        if (newName.isEmpty()) {
                            Toast.makeText(context, "Enter a name", Toast.LENGTH_SHORT).show();
                        } else if (MediaUtils.moveFile(context, video.path, newName)) {
                            listener.refresh();
                        }
                    }
                })
                .show();
    }
}
