/*
 * Thin static wrappers over the greenDAO DBFloatPlaylistDao. Each call fetches a session from
 * DBManager with the given context and runs a single operation on it: insert, update, load all,
 * filtered query or delete by key.
 */
package com.brisatix.voicepacket.dbmanager;

import android.app.Activity;
import android.content.Context;

import com.brisatix.voicepacket.dao.DBFloatPlaylistDao;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 管理记录的播单
 */


public class DBFloatPlayListDaoHelp {
    public static void insert(Context context, DBFloatPlaylist floatPlaylist) {
        DBManager.getDaoSession(context).getDBFloatPlaylistDao().insert(floatPlaylist);
    }

    public static void update(Activity activity, DBFloatPlaylist data) {
        DBManager.getDaoSession(activity).getDBFloatPlaylistDao().update(data);
    }

    public static List<DBFloatPlaylist> loadAll(Context context) {
        return DBManager.getDaoSession(context).getDBFloatPlaylistDao().loadAll();
    }

    /**
     * Returns every match for the condition; DBFloatPlayListDetailDaoHelp uses this to find a
     * playlist by Id.
     */
    public static List<DBFloatPlaylist> queryBuilder(Context context, WhereCondition condition) {
        return DBManager.getDaoSession(context).getDBFloatPlaylistDao().queryBuilder().
                where(condition).list();
    }

    /**
     * The String is compared with the Id property. greenDAO's unique() returns null when no row
     * matches and throws when more than one does.
     */
    public static DBFloatPlaylist queryBuilderById(Context context, String ID) {
        return DBManager.getDaoSession(context).getDBFloatPlaylistDao().queryBuilder().
                where(DBFloatPlaylistDao.Properties.Id.eq(ID)).unique();
    }

    /**
     * Deletes by primary key only; the detail rows the playlist referenced stay in their table.
     */
    public static void deleteById(Activity activity, Long id) {
        DBManager.getDaoSession(activity).getDBFloatPlaylistDao().deleteByKey(id);
    }
}
