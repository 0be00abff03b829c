/*
 * Wraps File.renameTo so callers get its boolean result; false means nothing was renamed.
 */
package storage;

import android.content.Context;

import java.io.File;

/**
 * File operations behind the video options.
 */
public final class FileHelper {

    /**
     * Renames from to to; false when the file system refuses.
     */
    public static boolean renameFile(Context context, File from, File to) {
        return from.renameTo(to);
    }
}
