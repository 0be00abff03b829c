/*
 * Opens HistoryVideo.db at schema version 1 and creates its single History table, with one text
 * column per VideoModel field; HistoryFragment reads and clears it.
 */
package videohistory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HistoryDatabase extends SQLiteOpenHelper {

    /**
     * Kept public because HistoryFragment passes it to MediaUtils.fileExists when filtering
     * history rows.
     */
    public Context context;
    public HistoryDatabase(Context context) {
        super(context, "HistoryVideo.db", null, 1);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try{
            // Every column is NOT NULL text, so an insert must supply all eleven values;
            // orientation is stored as text and parsed back to an int when read.
            db.execSQL("CREATE TABLE "+"History" +" (id INTEGER "
                    +" PRIMARY KEY AUTOINCREMENT,"
                    +"strVideoId"+" VARCHAR(255) NOT NULL,"
                    +"strFolderName"+" VARCHAR(255) NOT NULL,"
                    +"strTumbPath"+" VARCHAR(255) NOT NULL,"
                    +"strDisplayName"+" VARCHAR(255) NOT NULL,"
                    +"strSize"+" VARCHAR(255) NOT NULL,"
                    +"strDuration"+" VARCHAR(255) NOT NULL,"
                    +"strDateModification"+" VARCHAR(255) NOT NULL,"
                    +"strTitle"+" VARCHAR(255) NOT NULL,"
                    +"strVideoUri"+" VARCHAR(255) NOT NULL,"
                    +"strResolution"+" VARCHAR(255) NOT NULL,"
                    +"strOrientation"+" VARCHAR(255) NOT NULL)");

        }catch (Exception e){
            Log.e("DB","onCreate: "+e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try{
            // Discards all stored history and recreates the table; with the version fixed at 1,
            // this runs only if that number is raised.
            db.execSQL("DROP TABLE IF EXISTS " + "History");
            onCreate(db);
        }catch (Exception e){
            Log.e("DB","onUpgrade: "+e.toString());
        }

    }
}
