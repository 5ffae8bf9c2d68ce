/*
 * Defines the SQLite schema behind the provider: two tables, list and audio, each with an
 * autoincrementing integer _id and free-text VARCHAR columns. The column name constants are shared
 * with DBHelper's projections and ContentValues and with the provider's URI paths, so renaming one
 * changes the schema for every caller. Both tables are created together the first time the
 * database file is opened.
 */
package com.brisatix.voicepacket.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class VoicePacketDBHelper extends SQLiteOpenHelper {
    private final boolean DEBUG = true;
    private final String TAG = "VoicePacket";
    public final static String DATABASE_NAME = "voicepacket.db";
    public final static int VERSION = 1;
    /*音频包详情表*/
    public final static String TABLE_LIST = "list";
    public final static String LIST_ID = "list_id";
    public final static String LIST_NAME = "list_name";
    public final static String LIST_IMG_PATH = "list_img_path";
    public final static String LIST_COUNT = "list_count";
    public final static String LIST_AUDIO = "list_audio";
    public final static String LIST_PS = "list_ps";
    /*单个音频详情表*/
    public final static String TABLE_AUDIO = "audio";
    public final static String AUDIO_ID = "audio_id";
    public final static String AUDIO_TITLE = "audio_title";
    public final static String AUDIO_URL = "audio_url";
    public final static String AUDIO_COVER_ID = "audio_cover_id";
    public final static String AUDIO_PS = "audio_ps";
    public final static String _ID = "_id";
    /**
     * list_audio stores the comma-separated audio_id values that DBHelper.queryAudiosByListId
     * reads back. No column has a unique constraint, so duplicate ids are stored as separate rows.
     */
    private final String CREATE_TABLE_LIST = "CREATE TABLE " + TABLE_LIST + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + LIST_ID + " VARCHAR, "
            + LIST_NAME + " VARCHAR, "
            + LIST_IMG_PATH + " VARCHAR, "
            + LIST_COUNT + " VARCHAR, "
            + LIST_AUDIO + " VARCHAR, "
            + LIST_PS + " VARCHAR )";

    private final String CREATE_TABLE_AUDIO = "CREATE TABLE " + TABLE_AUDIO + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + AUDIO_ID + " VARCHAR, "
            + AUDIO_TITLE + " VARCHAR, "
            + AUDIO_URL + " VARCHAR, "
            + AUDIO_COVER_ID + " VARCHAR, "
            + AUDIO_PS + " VARCHAR )";

    public VoicePacketDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when voicepacket.db does not yet exist, so both tables are
     * created together in one step.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_LIST);
        db.execSQL(CREATE_TABLE_AUDIO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Database upgraded!");
    }
}
