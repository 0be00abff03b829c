/*
 * The fields are public and the setters optional. Code that writes a field directly must set its
 * partner fields itself, because only the setters keep paired fields equal.
 */
package model;

import java.io.Serializable;

/**
 * One video as the lists, the history strip, the player and the services pass it on. Text fields
 * start empty, never null, because History stores every one of them in a NOT NULL column.
 * Setters fill every name a reader uses for the same value: the file path is also the video id
 * and the thumbnail source, the display name is also the name, the bucket is also the folder.
 */
public class VideoModel implements Serializable {

    public String id = "";
    public String videoId = "";
    public String path = "";
    public String thumbPath = "";
    public String name = "";
    public String displayName = "";
    public String title = "";
    public String bucketName = "";
    public String folderName = "";
    public String size = "";
    /**
     * The history row parses this as a number; empty means unknown and leaves its label blank.
     */
    public String duration = "";
    public String date = "";
    /**
     * dateAdded and dateModified each keep their own value; only date is shared between them.
     */
    public String dateAdded = "";
    public String dateModified = "";
    public String resolution = "";
    /**
     * The content URI the player plays.
     */
    public String videoUri = "";
    /**
     * No setter sets this; it defaults to 0.
     */
    public int orientation;

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
        this.videoId = path;
        // The thumbnail follows the path, so a custom thumbnail must be set with setThumbPath
        // after setPath, or it is overwritten.
        this.thumbPath = path;
    }

    public void setVideoId(String videoId) {
        // Delegates to setPath, so setting the video id also changes path and thumbPath.
        setPath(videoId);
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        this.name = displayName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
        this.folderName = bucketName;
    }

    public void setFolderName(String folderName) {
        setBucketName(folderName);
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * In seconds; also the date the lists show.
     */
    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
        this.date = dateAdded;
    }

    /**
     * In seconds; also the date the lists show.
     */
    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
        // date keeps whichever of the two date setters ran last; for example, added 100 then
        // modified 200 leaves date at 200.
        this.date = dateModified;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }
}
