package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's media database (authority "media"), which is no part of Robolectric.
 * It lists the real video files under {@link #folder}: every query reads the folder again, so
 * files renamed or deleted on disk show at once. Duration and resolution come from the MP4
 * header. Selection, arguments, projection and sort order go through SQLite; delete removes the
 * matching files; an id URI opens its file for the player.
 */
public class MediaStoreProvider extends ContentProvider {

    /** The folder whose videos the provider lists. */
    public static File folder;

    private static final Map<String, Long> ids = new HashMap<>();
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "bucket_display_name",
            "bucket_id", "_size", "duration", "resolution", "date_added", "date_modified", "mime_type"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = load(uri);
        String where = uri.getLastPathSegment().matches("\\d+") ? "_id=" + uri.getLastPathSegment() : null;
        if (selection != null) {
            where = where == null ? selection : where + " AND (" + selection + ")";
        }
        return db.query("video", projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try (Cursor cursor = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                if (new File(cursor.getString(0)).delete()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }

    /** A fresh in-memory table of the videos under the folder. */
    private static synchronized SQLiteDatabase load(Uri uri) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_display_name TEXT, bucket_id TEXT, _size INTEGER, duration INTEGER, resolution TEXT,"
                + " date_added INTEGER, date_modified INTEGER, mime_type TEXT)");
        List<File> files = new ArrayList<>();
        collect(folder, files);
        Collections.sort(files);
        for (File file : files) {
            String path = file.getAbsolutePath();
            if (!ids.containsKey(path)) {
                ids.put(path, (long) ids.size() + 1);
            }
            long[] header = readHeader(file);
            String name = file.getName();
            File parent = file.getParentFile();
            long seconds = file.lastModified() / 1000;
            ContentValues row = new ContentValues();
            row.put(COLUMNS[0], ids.get(path));
            row.put(COLUMNS[1], path);
            row.put(COLUMNS[2], name);
            row.put(COLUMNS[3], name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            row.put(COLUMNS[4], parent.getName());
            row.put(COLUMNS[5], String.valueOf(parent.getAbsolutePath().hashCode()));
            row.put(COLUMNS[6], file.length());
            row.put(COLUMNS[7], header[0]);
            row.put(COLUMNS[8], header[1] + "x" + header[2]);
            // date_added is the file's modification time here, while the platform provider stores
            // when the file was added.
            row.put(COLUMNS[9], seconds);
            row.put(COLUMNS[10], seconds);
            row.put(COLUMNS[11], "video/mp4");
            db.insert("video", null, row);
        }
        return db;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (child.getName().toLowerCase().matches(".*\\.(mp4|m4v|3gp|mov)")) {
                out.add(child);
            }
        }
    }

    /**
     * Duration in milliseconds (mvhd) and the first track's width and height (tkhd) of an MP4
     * file; zeros where the header lacks them.
     */
    static long[] readHeader(File file) {
        long[] result = new long[3];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            readBoxes(in, 0, in.length(), result);
        } catch (IOException e) {
            // not an MP4 file: the zeros stay
        }
        return result;
    }

    private static void readBoxes(RandomAccessFile in, long start, long end, long[] result) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "US-ASCII");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return;
            }
            long body = pos + header;
            if (type.equals("moov") || type.equals("trak")) {
                readBoxes(in, body, pos + size, result);
            } else if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                result[0] = timescale == 0 ? 0 : duration * 1000 / timescale;
            } else if (type.equals("tkhd") && result[1] == 0) {
                in.seek(pos + size - 8);
                result[1] = (in.readInt() & 0xffffffffL) >> 16;
                result[2] = (in.readInt() & 0xffffffffL) >> 16;
            }
            pos += size;
        }
    }
}
