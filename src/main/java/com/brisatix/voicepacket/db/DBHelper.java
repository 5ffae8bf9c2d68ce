/*
 * Wraps ContentResolver calls against the provider's list and audio tables and turns cursor rows
 * into FloatPlayListData and FloatPlayListDetailData objects. One instance is created per process
 * through getInstance, and its resolver comes from the application context captured on that first
 * call. A playlist links to its audio only through the comma-separated list_audio text:
 * queryAudiosByListId reads a list row by _id, splits that text and looks each piece up in the
 * audio table's audio_id column. Writes build ContentValues from the same column constants the
 * schema uses and leave _id to the table.
 */
package com.brisatix.voicepacket.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brisatix.voicepacket.data.FloatPlayListData;
import com.brisatix.voicepacket.data.FloatPlayListDetailData;
import com.brisatix.voicepacket.data.RecommendFeed;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {
    private static volatile DBHelper mInstance = null;
    /**
     * Static so the private constructor can read it; it is set only once, on the first getInstance
     * call.
     */
    private static Context mContext = null;
    private ContentResolver mResolver = null;

    /**
     * Order must match the seven-argument FloatPlayListData constructor, because rows are read by
     * column index 0 to 6.
     */
    private String[] listColumn = {VoicePacketDBHelper._ID,
            VoicePacketDBHelper.LIST_ID,
            VoicePacketDBHelper.LIST_NAME,
            VoicePacketDBHelper.LIST_IMG_PATH,
            VoicePacketDBHelper.LIST_COUNT,
            VoicePacketDBHelper.LIST_AUDIO,
            VoicePacketDBHelper.LIST_PS};

    /**
     * Order must match the six-argument FloatPlayListDetailData constructor, because rows are read
     * by index 0 to 5.
     */
    private String[] audioColumn = {VoicePacketDBHelper._ID,
            VoicePacketDBHelper.AUDIO_ID,
            VoicePacketDBHelper.AUDIO_TITLE,
            VoicePacketDBHelper.AUDIO_URL,
            VoicePacketDBHelper.AUDIO_COVER_ID,
            VoicePacketDBHelper.AUDIO_PS};

    /**
     * Double-checked locking on a volatile field creates at most one instance, and later calls
     * ignore their context argument.
     */
    public static DBHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBHelper.class) {
                if (mInstance == null) {
                    // Must run before the constructor, which reads mContext to get the resolver;
                    // swapping these two lines leaves mResolver null.
                    mContext = context.getApplicationContext();
                    mInstance = new DBHelper();
                }
            }
        }
        return mInstance;
    }

    private DBHelper() {
        mResolver = mContext == null ? null : mContext.getContentResolver();
    }

    /**
     * Returns every list row with no sort order applied; an empty table gives an empty list.
     */
    public List<FloatPlayListData> queryAllList() {
        Cursor cursor = mResolver.query(VoicePacketProvider.URI_TABLE_LIST, listColumn, null, null, null);
        List<FloatPlayListData> dataList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FloatPlayListData data =
                        new FloatPlayListData(cursor.getString(0), cursor.getString(1),
                                cursor.getString(2), cursor.getString(3),
                                cursor.getString(4), cursor.getString(5),
                                cursor.getString(6));
                dataList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }

    public List<FloatPlayListDetailData> queryAllAudio() {
        Cursor cursor = mResolver.query(VoicePacketProvider.URI_TABLE_AUDIO, audioColumn, null, null, null);
        List<FloatPlayListDetailData> dataList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FloatPlayListDetailData data =
                        new FloatPlayListDetailData(
                                cursor.getString(0),
                                cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4),
                                cursor.getString(5));
                dataList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }

    /**
     * Matches the audio_id column, not _id, and returns the first matching row, or null when none
     * matches.
     */
    public FloatPlayListDetailData queryAudioById(@NonNull String id) {

        Uri uri = Uri.parse(VoicePacketProvider.URI_TABLE_AUDIO + "");
        Cursor cursor = mResolver.query(uri, audioColumn, "audio_id = ?", new String[]{id}, null);
        FloatPlayListDetailData data = null;
        if (cursor != null && cursor.moveToFirst()) {
            data = new FloatPlayListDetailData(
                    cursor.getString(0),
                    cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4),
                    cursor.getString(5));
        }

        cursor.close();

        return data;
    }

    /**
     * Returns null when no list row has this _id, but an empty or partial list when the row
     * exists, so callers must handle both. For example, if list_audio is 12,15,20 and 15 is absent
     * from the audio table, the result holds the rows for 12 and 20 in that order.
     */
    public List<FloatPlayListDetailData> queryAudiosByListId(@NonNull String listId) {
        List<FloatPlayListDetailData> audioList = new ArrayList<>();
        FloatPlayListData listData = queryListDataByID(listId);
        if (listData == null) {
            Log.i("DBHelper", "未根据播单id查询到该播单");
            audioList = null;
        } else {
            String[] audioIds = listData.getList_audio().split(",");
            for (String audioId : audioIds) {
                FloatPlayListDetailData audioData = queryAudioById(audioId);
                if (audioData != null) {
                    audioList.add(audioData);
                }
            }
        }
        return audioList;
    }

    /**
     * Matches the table's _id column; list_id is a separate value and is not searched here.
     */
    public FloatPlayListData queryListDataByID(@NonNull String id) {
        FloatPlayListData data = null;
        Uri uri = Uri.parse(VoicePacketProvider.URI_TABLE_LIST + "");
        Cursor cursor = mResolver.query(uri, listColumn, "_id = ?", new String[]{id}, null);
        if (cursor != null && cursor.moveToFirst()) {
            data = new FloatPlayListData(cursor.getString(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5),
                    cursor.getString(6));
        }
        cursor.close();
        return data;
    }

    public List<FloatPlayListDetailData> queryListData(@NonNull String audios) {
        List<FloatPlayListDetailData> dataList=new ArrayList<>();
        // Each comma-separated piece is appended to the audio URI as its own path segment and
        // queried separately.
        String[] ids = audios.split(",");
        for (String id : ids) {
            Uri uri = Uri.parse(VoicePacketProvider.URI_TABLE_AUDIO + "/" + id);
            Cursor cursor = mResolver.query(uri, audioColumn, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                FloatPlayListDetailData data = new FloatPlayListDetailData(
                        cursor.getString(0),
                        cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4),
                        cursor.getString(5));
                dataList.add(data);
            }
            // the provider returns no cursor for URIs it does not match
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    /**
     * Deletes the list row whose _id equals the argument and leaves in place the audio rows it
     * references.
     */
    public void delPlayList(@NonNull String _id) {
        Uri uri = Uri.parse(VoicePacketProvider.URI_TABLE_LIST + "");
        mResolver.delete(uri, "_id = ?", new String[]{_id});
    }

    /**
     * Deletes by the audio table's _id column, not by audio_id.
     */
    public void delAudios(@NonNull String audioId) {
        Uri uri = Uri.parse(VoicePacketProvider.URI_TABLE_AUDIO + "");
        mResolver.delete(uri, "_id = ?", new String[]{audioId});
    }

    //添加播单
    public void addList(@NonNull FloatPlayListData data) {
        // _id is not put, so the table's autoincrement assigns it; the provider throws
        // SQLException if the insert fails.
        ContentValues cv = new ContentValues();
        cv.put(VoicePacketDBHelper.LIST_ID, data.getList_id());
        cv.put(VoicePacketDBHelper.LIST_NAME, data.getList_name());
        cv.put(VoicePacketDBHelper.LIST_IMG_PATH, data.getList_img_path());
        cv.put(VoicePacketDBHelper.LIST_COUNT, data.getList_count());
        cv.put(VoicePacketDBHelper.LIST_AUDIO, data.getList_audio());
        cv.put(VoicePacketDBHelper.LIST_PS, data.getList_ps());
        mResolver.insert(VoicePacketProvider.URI_TABLE_LIST, cv);
    }

    //添加单独音频|单列表多音频
    public void addAudios(@NonNull List<RecommendFeed.DataBean.ListBean> dataList) {
        // Inserts one row per item, each in its own call, so a failure partway leaves the earlier
        // rows stored. The schema has no unique key, so adding the same item again creates a
        // duplicate row.
        for (RecommendFeed.DataBean.ListBean data : dataList) {
            ContentValues cv = new ContentValues();
            cv.put(VoicePacketDBHelper.AUDIO_ID, data.getId());
            cv.put(VoicePacketDBHelper.AUDIO_TITLE, data.getTitle());
            cv.put(VoicePacketDBHelper.AUDIO_URL, data.getUrl());
            cv.put(VoicePacketDBHelper.AUDIO_COVER_ID, data.getCover_id());
            // audio_ps receives the item's getCover_pic value.
            cv.put(VoicePacketDBHelper.AUDIO_PS, data.getCover_pic());
            mResolver.insert(VoicePacketProvider.URI_TABLE_AUDIO, cv);
        }
    }

}
