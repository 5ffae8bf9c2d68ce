/*
 * Stores audio details for generated playlists and reads them back per playlist. The list insert
 * copies feed items into DBFloatPlayListDetail rows. It calls isExists before each item, so an
 * audio id is stored at most once. The list-id query loads the playlist through
 * DBFloatPlayListDaoHelp, splits its list_audio ids and fetches the first detail row for each id,
 * in list order.
 */
package com.brisatix.voicepacket.dbmanager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brisatix.voicepacket.dao.DBFloatPlayListDetailDao;
import com.brisatix.voicepacket.dao.DBFloatPlaylistDao;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 管理播单详情（播单所包含的音频信息）
 */


public class DBFloatPlayListDetailDaoHelp {
    /*********************************DBFloatPlayListDetail表中的数据操作***********************************************/
    public static void insert(Activity activity, DBFloatPlayListDetail data) {
        // Inserts without the isExists check, so calling it for an audio id that is already stored
        // adds a second row with that id.
        DBManager.getDaoSession(activity).getDBFloatPlayListDetailDao().insert(data);
    }

    /**
     * 根据条件查询表中的音频信息
     */
    public static List<DBFloatPlayListDetail> queryBuilder(Context context, WhereCondition condition) {
        DBFloatPlayListDetailDao floatPlayListDetailDao = DBManager.getDaoSession(context).getDBFloatPlayListDetailDao();

        return floatPlayListDetailDao.queryBuilder().
                where(condition).list();
    }

    /**
     * 插入数据（已存在的音频跳过）
     */
    public static void insert(Activity activity, List<RecommendFeed.DataBean.ListBean> list) {
        // The list must not be null. Each item costs one query plus one insert. The check runs
        // against the table after earlier inserts, so if the list holds id 5 twice, only the first
        // copy is stored.
        for (RecommendFeed.DataBean.ListBean item :
                list) {
            if (!isExists(activity, item.getId())) {
                DBFloatPlayListDetail data = new DBFloatPlayListDetail();
                data.setAudio_id(item.getId());
                data.setAudio_title(item.getTitle());
                data.setAudio_url(item.getUrl());
                data.setAudio_cover_id(item.getCover_id());
                // The cover picture goes into the description field.
                data.setAudio_ps(item.getCover_pic());
                data.setAudio_cover_name(item.getCover_name());
                data.setAudio_category_id(item.getCategory_id());
                data.setAudio_category_name(item.getCategory_name());
                DBManager.getDaoSession(activity).getDBFloatPlayListDetailDao().insert(data);
            }
        }
    }

    /**
     * 判断数据表中是否包含指定音频id的记录
     */
    public static boolean isExists(Context context, String id) {
        boolean isExists = false;
        // Any row with this audio id counts, whatever playlist refers to it.
        List<DBFloatPlayListDetail> data = queryBuilder(context, DBFloatPlayListDetailDao.Properties.Audio_id.eq(id));
        if (data != null && data.size() > 0) {
            isExists = true;
            Log.i("WLVP", "audio already existed");
        }
        return isExists;
    }

    /**********************************读取指定播单的详细信息*********************************************/

    /**
     * 查询指定播单的详细信息，未找到播单时返回null
     */
    public static List<DBFloatPlayListDetail> queryBuilder(Context context, String list_id) {
        List<DBFloatPlayListDetail> audioList = new ArrayList<>();
        List<DBFloatPlaylist> floatPlaylists = DBFloatPlayListDaoHelp.queryBuilder(context, DBFloatPlaylistDao.Properties.Id.eq(list_id));
        // No playlist gives null, not an empty list, so callers must check for null before
        // iterating.
        if (floatPlaylists.size() == 0) {
            Log.i("DBHelper", "未根据播单id查询到该播单");
            audioList = null;
        } else {
            DBFloatPlaylist listData = floatPlaylists.get(0);
            // For "12,7,12" this makes three lookups, and row 12 is added twice, in that order. A
            // trailing comma adds nothing, because split drops trailing empty strings.
            String[] audioIds = listData.getList_audio().split(",");
            for (String audioId : audioIds) {
                List<DBFloatPlayListDetail> detailData = DBManager.getDaoSession(context).getDBFloatPlayListDetailDao()
                        .queryBuilder().where(DBFloatPlayListDetailDao.Properties.Audio_id.eq(audioId)).list();
                // Ids with no stored detail row are skipped silently, so the result can be shorter
                // than list_audio.
                if (detailData != null && detailData.size() > 0) {
                    // If duplicate rows exist for an id, only the first returned is used.
                    audioList.add(detailData.get(0));
                }
            }
        }
        return audioList;
    }
}
