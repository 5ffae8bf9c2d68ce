/*
 * Keeps the search history through greenDAO via DBManager. The string insert makes each search
 * term a single row: it scans all rows, refreshes the time of a matching row in place, and adds a
 * new row only when no row matches. Reads come back ordered by search time, newest first.
 */
package com.brisatix.voicepacket.dbmanager;

import android.content.Context;

import com.brisatix.voicepacket.dao.DBSearchHistoryDao;
import com.brisatix.voicepacket.dbdata.DBSearchHistory;
import com.brisatix.voicepacket.utils.TimeFormatUtils;

import java.util.List;

/**
 * 对搜索历史字段的操作类
 */


public class DBSearchHistoryDaoHelp {

    //插入数据
    public static void insert(Context context, DBSearchHistory data) {
        DBManager.getDaoSession(context).getDBSearchHistoryDao().insert(data);
    }

    /**
     * 插入数据，已存在的搜索词只更新搜索时间
     */
    public static void insert(Context context, String search) {
        // Loads the whole history and compares each row in Java, so the cost grows with the
        // history size. A null search term throws here.
        List<DBSearchHistory> histories = DBSearchHistoryDaoHelp.queryBuildAll(context);
        Boolean isHas = false;
        for (DBSearchHistory history : histories) {
            if (search.equals(history.getSearch())) {
                isHas = true;
                // The time is stored as a string of milliseconds, so a repeated search moves its
                // row to the top of queryBuildAll.
                history.setSearch_time(TimeFormatUtils.getCurrentTimeMillis() + "");
                DBSearchHistoryDaoHelp.uptate(context, history);
                break;
            }
        }
        // Reached only when the loop found no row with an equal term.
        if (!isHas) {
            // id自增
            DBSearchHistory history = new DBSearchHistory(
                    null,
                    search,
                    TimeFormatUtils.getCurrentTimeMillis() + "");
            DBSearchHistoryDaoHelp.insert(context, history);
        }

    }

    //查询全部，按搜索时间倒序
    public static List<DBSearchHistory> queryBuildAll(Context context) {
        // Search_time is a text column, so this orders by comparing the stored strings.
        return DBManager.getDaoSession(context).getDBSearchHistoryDao().queryBuilder()
                .orderDesc(DBSearchHistoryDao.Properties.Search_time).list();

    }

    //清空
    public static void deleteAll(Context context) {
        // Removes every row; the string insert then starts a fresh history.
        DBManager.getDaoSession(context).getDBSearchHistoryDao().deleteAll();
    }

    //删除
    public static void delete(Context context, DBSearchHistory data) {
        DBManager.getDaoSession(context).getDBSearchHistoryDao().delete(data);
    }

    //修改
    public static void uptate(Context context, DBSearchHistory data) {
        DBManager.getDaoSession(context).getDBSearchHistoryDao().update(data);
    }

}
