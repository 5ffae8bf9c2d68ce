package com.brisatix.voicepacket.dbmanager;

import android.content.Context;

import com.brisatix.voicepacket.dao.DaoMaster;
import com.brisatix.voicepacket.dao.DaoSession;

/**
 * 管理greenDAO数据库，整个应用共用一个DaoSession
 */
public class DBManager {
    /**
     * The greenDAO database has its own file; voicepacket.db belongs to the content provider.
     */
    public static final String DB_NAME = "voicepacket_playlist.db";

    private static DaoSession mDaoSession;

    /**
     * Opens the database on first use and hands out the same session afterwards.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (mDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
