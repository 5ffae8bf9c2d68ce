/*
 * Exposes the two tables through a ContentProvider. Both table paths map to one match code, and
 * each operation then picks its table from the last path segment of the URI through
 * getDATABASE_TABLE, so a new table needs both a path here and a table of the same name. Insert,
 * delete and update notify observers of the URI after writing, and query registers that URI on the
 * returned cursor so those observers see the changes. URIs that match neither path yield null from
 * query and insert, and 0 from delete and update.
 */
package com.brisatix.voicepacket.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class VoicePacketProvider extends ContentProvider {

    public static final String AUTHORITY = "com.brisatix.voicepacket.provider";
    public static final Uri URI_TABLE_LIST = Uri.parse("content://" + AUTHORITY + "/" + VoicePacketDBHelper.TABLE_LIST);
    public static final Uri URI_TABLE_AUDIO = Uri.parse("content://" + AUTHORITY + "/" + VoicePacketDBHelper.TABLE_AUDIO);
    /**
     * Shared by both table paths; the table is told apart later by its name, not by this code.
     */
    private static final int OPERATION = 1;
    private SQLiteDatabase mDatabase;
    private VoicePacketDBHelper mHelper;
    private static UriMatcher sUriMatcher = null;

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, VoicePacketDBHelper.TABLE_LIST, OPERATION);
        sUriMatcher.addURI(AUTHORITY, VoicePacketDBHelper.TABLE_AUDIO, OPERATION);
    }

    @Override
    public boolean onCreate() {
        mHelper = new VoicePacketDBHelper(getContext());
        // Opening the database here makes SQLiteOpenHelper create the file and run
        // VoicePacketDBHelper.onCreate when the provider starts, rather than on the first query.
        mHelper.getReadableDatabase();
        return false;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (sUriMatcher.match(uri)) {
            case OPERATION:
                mDatabase = mHelper.getWritableDatabase();
                count = mDatabase.delete(getDATABASE_TABLE(uri), selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
        }
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri rowUri = null;
        switch (sUriMatcher.match(uri)) {
            case OPERATION:
                mDatabase = mHelper.getWritableDatabase();
                long _id = mDatabase.insert(getDATABASE_TABLE(uri), null, values);
                // SQLiteDatabase.insert returns -1 on failure, so a non-positive id throws. A
                // success such as row 7 on the audio path returns that URI with /7 appended.
                if (_id > 0) {
                    rowUri = ContentUris.withAppendedId(uri, _id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                Log.w("Provider", "insert operation uri does not match");
                break;
        }
        return rowUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (sUriMatcher.match(uri)) {
            case OPERATION:
                mDatabase = mHelper.getReadableDatabase();
                cursor = mDatabase.query(getDATABASE_TABLE(uri), projection, selection, selectionArgs, null, null, sortOrder);
                // Lets the notifyChange calls in insert, delete and update reach observers of this
                // cursor.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        switch (sUriMatcher.match(uri)) {
            case OPERATION:
                mDatabase = mHelper.getWritableDatabase();
                count = mDatabase.update(getDATABASE_TABLE(uri), values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
        }
        return count;
    }

    /**
     * 根据 Uri 返回一个数据表
     *
     * @return 数据表名
     */
    public String getDATABASE_TABLE(Uri uri) {
        String strUri = null;         // Uri String
        String TABLE_NAME = null;      // 数据表名
        // Takes the text after the final slash, so a URI ending in /audio gives audio; a null uri
        // returns null.
        if (uri != null) {
            strUri = uri.toString();
            TABLE_NAME = strUri.substring(strUri.lastIndexOf("/") + 1, strUri.length());
        }
        return TABLE_NAME;
    }
}
