/*
 * Caches two kinds of video feed rows in a local SQLite database, a trend table and a makabusa
 * table, each split into groups by a type string. Callers share one helper through getInstance,
 * check a type with the emptiness methods, fill it with the insert methods and read it back as
 * VideoItem lists. Rows are only added or removed for a whole type at a time, while comment and
 * like counts are changed per video in the makabusa table. Both tables live and die together:
 * creating or upgrading the schema always affects the pair.
 */
package app.feed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.model.VideoItem;

import java.util.ArrayList;

public class TrendDatabase extends SQLiteOpenHelper {

    public static TrendDatabase instance;

    public TrendDatabase(Context context) {
        super(context, "LemdaTREND.db", null, 1);
    }

    /**
     * Synchronized so concurrent first calls still create only one helper; the application context
     * is kept so the cached instance does not hold on to whatever context the first caller passed.
     */
    public static synchronized TrendDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TrendDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is NOT NULL, so an insert that passes null for any field breaks the
        // constraint; SQLiteDatabase.insert then returns -1 and the insert methods below report
        // false.
        db.execSQL("CREATE TABLE makabusa (\n" +
                "    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "    name varchar(200) NOT NULL,\n" +
                "    dp varchar(200) NOT NULL,\n" +
                "    descr varchar(200) NOT NULL,\n" +
                "    uid varchar(200) NOT NULL,\n" +
                "    flwing INTEGER NOT NULL,\n" +
                "    flwer INTEGER NOT NULL,\n" +
                "    likes INTEGER NOT NULL,\n" +
                "    vid varchar(200) NOT NULL,\n" +
                "    thumb varchar(200) NOT NULL,\n" +
                "    views varchar(200) NOT NULL,\n" +
                "    res varchar(200) NOT NULL,\n" +
                "    ares varchar(200) NOT NULL,\n" +
                "    tag varchar(200) NOT NULL,\n" +
                "    desci varchar(200) NOT NULL,\n" +
                "    vlikes INTEGER NOT NULL,\n" +
                "    cmnts INTEGER NOT NULL,\n" +
                "    liked INTEGER NOT NULL,\n" +
                "    follow INTEGER NOT NULL,\n" +
                "    type varchar(200) NOT NULL\n" +
                ");");

        db.execSQL("CREATE TABLE trend (\n" +
                "    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "    vid varchar(200) NOT NULL,\n" +
                "    descr varchar(200) NOT NULL,\n" +
                "    likes INTEGER NOT NULL,\n" +
                "    res varchar(200) NOT NULL,\n" +
                "    ares varchar(200) NOT NULL,\n" +
                "    art varchar(200) NOT NULL,\n" +
                "    tag varchar(200) NOT NULL,\n" +
                "    thumb varchar(200) NOT NULL,\n" +
                "    comments INTEGER NOT NULL,\n" +
                "    userid varchar(200) NOT NULL,\n" +
                "    uid varchar(200) NOT NULL,\n" +
                "    views varchar(200) NOT NULL,\n" +
                "    liked INTEGER NOT NULL,\n" +
                "    type varchar(200) NOT NULL\n" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them empty, so all cached rows are
        // discarded rather than migrated; callers see empty tables and must refill them.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS trend");
            db.execSQL("DROP TABLE IF EXISTS makabusa");
            onCreate(db);
        }
    }

    public boolean isTrendEmpty() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Counts every trend row whatever its type, unlike isTrendTypeEmpty, which counts one type
        // only.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM trend", null);
        boolean isEmpty = (cursor == null || !cursor.moveToFirst() || cursor.getInt(0) == 0);
        cursor.close();
        return isEmpty;
    }

    /**
     * Returns the trend rows for one type string, or an empty list when none match. The art, tag,
     * views and type columns are stored but not copied into the item, and uid becomes the owner
     * id.
     */
    public ArrayList<VideoItem> getTrends(String type){
        ArrayList<VideoItem> item = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // There is no ORDER BY, so the query imposes no order on the returned items.
        // getColumnIndex is looked up again for each row, which gives the same index every time
        // because the column set is fixed.
        Cursor res =  db.rawQuery( "SELECT * FROM trend WHERE type=?", new String[]{type});
        if (res!=null){
            while(res.moveToNext()){
                VideoItem obj = new VideoItem();

                String vid = res.getString(res.getColumnIndex("vid"));
                String descr = res.getString(res.getColumnIndex("descr"));
                int likes = res.getInt(res.getColumnIndex("likes"));
                int comments = res.getInt(res.getColumnIndex("comments"));
                String uid = res.getString(res.getColumnIndex("uid"));
                String resolution = res.getString(res.getColumnIndex("res"));
                String wh_ratio = res.getString(res.getColumnIndex("ares"));
                String thumb = res.getString(res.getColumnIndex("thumb"));
                int isLiked = res.getInt(res.getColumnIndex("liked"));
                String userid = res.getString(res.getColumnIndex("userid"));

                obj.videoId = vid;
                obj.description = descr;
                obj.likes = likes;
                obj.comments = comments;
                obj.ownerId = uid;
                // The thumb column fills avatar, res fills videoKey and ares fills audioKey, so
                // these fields carry whatever strings were passed to insertTrend under those
                // names.
                obj.avatar = thumb;
                obj.videoKey = resolution;
                obj.audioKey = wh_ratio;
                obj.liked = isLiked;
                obj.userId = userid;

                item.add(obj);
            }
            res.close();
        }
        return item;
    }

    public ArrayList<VideoItem> getMakabusas(String type){
        ArrayList<VideoItem> item = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "SELECT * FROM makabusa WHERE type=?", new String[]{type});
        if (res!=null){
            while(res.moveToNext()){
                VideoItem obj = new VideoItem();

                String vid = res.getString(res.getColumnIndex("vid"));
                // The makabusa table has both descr and desci, and both likes and vlikes. This
                // method reads desci and vlikes, so the descr and likes values passed to
                // insertMakabusa never reach the item.
                String descr = res.getString(res.getColumnIndex("desci"));
                int likes = res.getInt(res.getColumnIndex("vlikes"));
                int comments = res.getInt(res.getColumnIndex("cmnts"));
                String uid = res.getString(res.getColumnIndex("uid"));
                String resolution = res.getString(res.getColumnIndex("res"));
                String wh_ratio = res.getString(res.getColumnIndex("ares"));
                // The dp column, not thumb, becomes the avatar here. userId is left unset for
                // makabusa items.
                String thumb = res.getString(res.getColumnIndex("dp"));
                int isLiked = res.getInt(res.getColumnIndex("liked"));
                int isfollowing = res.getInt(res.getColumnIndex("follow"));

                obj.videoId = vid;
                obj.description = descr;
                obj.likes = likes;
                obj.comments = comments;
                obj.ownerId = uid;
                obj.avatar = thumb;
                obj.videoKey = resolution;
                obj.audioKey = wh_ratio;
                obj.liked = isLiked;

                item.add(obj);
            }
            res.close();
        }
        return item;
    }

    public boolean incrementCommentCount(String vId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The increment is done inside SQL, so the new count comes from the stored value and not
        // from a value read earlier by the caller. Only the makabusa table is changed; trend
        // comment counts stay as inserted.
        SQLiteStatement statement = db.compileStatement("UPDATE makabusa SET cmnts = cmnts + 1 WHERE vid=?");
        // String.valueOf turns a null id into the text "null", so a null id matches no row instead
        // of making bindString throw.
        statement.bindString(1, String.valueOf(vId));
        int rows = statement.executeUpdateDelete();
        // True only when exactly one row matched. If the same vid were stored under two types,
        // both rows would be incremented but the method would return false.
        return rows == 1;
    }


    /**
     * Overwrites vlikes and liked with the given values rather than adding to them, so the caller
     * must compute the new count. For example, liking a video that shows 4 likes means passing
     * isLiked 1 and likes 5.
     */
    public boolean updateLikes(String id, int isLiked, int likes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("vlikes", likes);
        contentValues.put("liked", isLiked);
        int rows = db.update("makabusa", contentValues, "vid=?", new String[]{String.valueOf(id)});
        // Returns true only when exactly one makabusa row has this vid; zero or several matches
        // return false, even though several matches are still all updated.
        return rows == 1;
    }

    public boolean insertTrend(String vid, String descr, int likes, String res, String ares, String art, String tag, String thumb, int comments, String userid, String uid, String views, int liked, String type) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("vid", vid);
        contentValues.put("descr", descr);
        contentValues.put("likes", likes);
        contentValues.put("res", res);
        contentValues.put("ares", ares);
        contentValues.put("art", art);
        contentValues.put("tag", tag);
        contentValues.put("thumb", thumb);
        contentValues.put("comments", comments);
        contentValues.put("userid", userid);
        contentValues.put("uid", uid);
        contentValues.put("views", views);
        contentValues.put("liked", liked);
        contentValues.put("type", type);

        // Only the id column is unique, so inserting the same vid twice stores two rows; callers
        // avoid duplicates by clearing a type with deleteTrend before refilling it.
        long result = db.insert("trend", null, contentValues);
        return result != -1;
    }

    public boolean insertMakabusa(String name, String dp, String descr, String uid, int flwing,
                               int flwer, int likes, String vid, String thumb, String views,
                               String res, String ares, String tag, String desci, int vlikes,
                               int cmnts, int liked, int follow, String type){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("name", name);
        contentValues.put("dp", dp);
        contentValues.put("descr", descr);
        contentValues.put("uid", uid);
        contentValues.put("flwing", flwing);
        contentValues.put("flwer", flwer);
        contentValues.put("likes", likes);
        contentValues.put("vid", vid);
        contentValues.put("thumb", thumb);
        contentValues.put("views", views);
        contentValues.put("res", res);
        contentValues.put("ares", ares);
        contentValues.put("tag", tag);
        contentValues.put("desci", desci);
        contentValues.put("vlikes", vlikes);
        contentValues.put("cmnts", cmnts);
        contentValues.put("liked", liked);
        contentValues.put("follow", follow);
        contentValues.put("type", type);

        // Each parameter goes to the column of the same name, and the id is assigned by
        // AUTOINCREMENT.
        long result = db.insert("makabusa", null, contentValues);

        return result != -1;
    }

    public boolean isMakabusaEmpty(String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Counts only rows of the given type, so one type can be empty while others still hold
        // rows.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM makabusa WHERE type=?", new String[]{type});
        boolean isEmpty = (cursor == null || !cursor.moveToFirst() || cursor.getInt(0) == 0);
        cursor.close();
        return isEmpty;
    }

    public boolean isTrendTypeEmpty(String type){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM trend WHERE type=?", new String[]{type});
        boolean isEmpty = (cursor == null || !cursor.moveToFirst() || cursor.getInt(0) == 0);
        cursor.close();
        return isEmpty;
    }

    public boolean deleteMakabusa(String type){
        SQLiteDatabase db = this.getWritableDatabase();

        // Removes all makabusa rows of one type, leaving other types untouched.
        int result = db.delete("makabusa", "type=?", new String[]{type});

        // False also when the type simply had no rows, so false does not by itself mean the delete
        // failed.
        return result > 0;
    }

    public boolean deleteTrend(String type){
        SQLiteDatabase db = this.getWritableDatabase();

        // Same rule as deleteMakabusa: false when no trend row had this type, true when one or
        // more were removed.
        int result = db.delete("trend", "type=?", new String[]{type});

        return result > 0;
    }
}
