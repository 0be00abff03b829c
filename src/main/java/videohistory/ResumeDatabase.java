/*
 * Keeps the last playback position of each video as text in the ResumeVideo table of
 * VideoResume.db. saveResumePosition first asks hasResumeRecord whether a row exists for the id,
 * then updates or inserts. getResumePosition returns the stored value, or "0" when none exists.
 */
package videohistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ResumeDatabase extends SQLiteOpenHelper {

    public ResumeDatabase(Context context) {
        super(context, "VideoResume.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try{
            // Video_id has no unique constraint; saveResumePosition avoids a second row by
            // checking first, and getResumePosition takes the last row if several match.
            db.execSQL("CREATE TABLE "+"ResumeVideo" +" (id INTEGER "
                    +" PRIMARY KEY AUTOINCREMENT,"
                    +"Video_id"+" VARCHAR(255) NOT NULL,"
                    +"Last_position"+" VARCHAR(255) NOT NULL)");

        }catch (Exception e){
            Log.e("DB","onCreate: "+e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try{
            db.execSQL("DROP TABLE IF EXISTS " + "ResumeVideo");
            onCreate(db);
        }catch (Exception e){
            Log.e("DB","onUpgrade: "+e.toString());
        }

    }
    /**
     * True when at least one row has this Video_id.
     */
    public boolean hasResumeRecord(String videoId){

        boolean dataFlag = false;
        SQLiteDatabase db = this.getReadableDatabase();

        // The third rawQuery argument is a CancellationSignal, here null; only the row count is
        // used.
        Cursor cursor = db.rawQuery("select * from ResumeVideo where Video_id=?", new String[]{videoId}, null);

        if(cursor.getCount() > 0){
            dataFlag = true;
        }else{
            dataFlag = false;
        }
        cursor.close();

        return dataFlag;
    }
    /**
     * Updates the row when one exists, otherwise inserts one. Returns true only if a row was
     * inserted or changed.
     */
    public boolean saveResumePosition(String videoId,String position){

        boolean dataflag =false;
        boolean update=hasResumeRecord(videoId);
        // update returns the number of rows changed, so true means at least one matching row got
        // the new position.
        if(update){

            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("Last_position",position);

            try{
                long result = db.update("ResumeVideo", cv, "Video_id=?", new String[]{videoId});

                if(result > 0){
                    dataflag = true;
                }else{
                    dataflag = false;
                }
            }catch (Exception e){
                new RuntimeException("Database DataUpdate Exception", e);
            }

        }else{

            SQLiteDatabase db = getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("Video_id",videoId);
            cv.put("Last_position",position);

            try{
                // insert returns the new row id, or -1 on failure, so any other value counts as
                // success.
                long result = db.insert("ResumeVideo", null, cv);

                dataflag = result != -1;
            }catch (Exception e){
                new RuntimeException("Database DataInsert Exception ", e);
            }

        }
        return dataflag;
    }
    public String getResumePosition(String videoId) {
        // Returned as text; callers get "0" when the video has no record.
        String position = "0";
        boolean isRecord = hasResumeRecord(videoId);

        if (isRecord == true) {

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery("select * from ResumeVideo where Video_id=?", new String[]{videoId + ""}, null);
            cursor.moveToFirst();

            // Keeps overwriting position, so with duplicate rows the last one returned wins.
            while (!cursor.isAfterLast()) {
                position = cursor.getString(cursor.getColumnIndex("Last_position"));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return position;
    }

}
