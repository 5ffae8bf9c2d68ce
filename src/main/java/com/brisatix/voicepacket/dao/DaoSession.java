/*
 * Holds one DAO per entity type (search history, float playlist, playlist detail and Student) over
 * a single Database. The constructor gives every DAO its own copy of a prepared config, with an
 * identity scope of the requested type, and then registers the DAO under its entity class. clear
 * empties those scopes, and the getters hand out the same DAO instances for the life of the
 * session.
 */
package com.brisatix.voicepacket.dao;

import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbdata.DBSearchHistory;
import com.brisatix.voicepacket.dbdata.Student;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dBSearchHistoryDaoConfig;
    private final DaoConfig dBFloatPlaylistDaoConfig;
    private final DaoConfig dBFloatPlayListDetailDaoConfig;
    private final DaoConfig studentDaoConfig;

    private final DBSearchHistoryDao dBSearchHistoryDao;
    private final DBFloatPlaylistDao dBFloatPlaylistDao;
    private final DBFloatPlayListDetailDao dBFloatPlayListDetailDao;
    private final StudentDao studentDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone gives this session its own config and identity cache instead of sharing the map's.
        // The map must hold an entry for each of the four DAO classes, or get returns null and
        // clone throws.
        dBSearchHistoryDaoConfig = daoConfigMap.get(DBSearchHistoryDao.class).clone();
        dBSearchHistoryDaoConfig.initIdentityScope(type);

        dBFloatPlaylistDaoConfig = daoConfigMap.get(DBFloatPlaylistDao.class).clone();
        dBFloatPlaylistDaoConfig.initIdentityScope(type);

        dBFloatPlayListDetailDaoConfig = daoConfigMap.get(DBFloatPlayListDetailDao.class).clone();
        dBFloatPlayListDetailDaoConfig.initIdentityScope(type);

        studentDaoConfig = daoConfigMap.get(StudentDao.class).clone();
        studentDaoConfig.initIdentityScope(type);

        // The configs must be prepared first, because each DAO is built from its scoped config and
        // this session.
        dBSearchHistoryDao = new DBSearchHistoryDao(dBSearchHistoryDaoConfig, this);
        dBFloatPlaylistDao = new DBFloatPlaylistDao(dBFloatPlaylistDaoConfig, this);
        dBFloatPlayListDetailDao = new DBFloatPlayListDetailDao(dBFloatPlayListDetailDaoConfig, this);
        studentDao = new StudentDao(studentDaoConfig, this);

        // registerDao links each entity class to its DAO, so session-level calls that take only an
        // entity can find the right table.
        registerDao(DBSearchHistory.class, dBSearchHistoryDao);
        registerDao(DBFloatPlaylist.class, dBFloatPlaylistDao);
        registerDao(DBFloatPlayListDetail.class, dBFloatPlayListDetailDao);
        registerDao(Student.class, studentDao);
    }
    
    /**
     * Drops the entities cached in the identity scopes, so later loads read fresh objects from the
     * database instead of returning cached instances.
     */
    public void clear() {
        dBSearchHistoryDaoConfig.clearIdentityScope();
        dBFloatPlaylistDaoConfig.clearIdentityScope();
        dBFloatPlayListDetailDaoConfig.clearIdentityScope();
        studentDaoConfig.clearIdentityScope();
    }

    public DBSearchHistoryDao getDBSearchHistoryDao() {
        return dBSearchHistoryDao;
    }

    public DBFloatPlaylistDao getDBFloatPlaylistDao() {
        return dBFloatPlaylistDao;
    }

    public DBFloatPlayListDetailDao getDBFloatPlayListDetailDao() {
        return dBFloatPlayListDetailDao;
    }

    public StudentDao getStudentDao() {
        return studentDao;
    }

}
