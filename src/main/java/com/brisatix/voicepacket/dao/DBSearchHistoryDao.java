/*
 * Maps search-history entities to a three-column SQLite table through greenDAO. createTable and
 * dropTable manage the table, bindValues writes an entity into a prepared insert or update
 * statement, and readKey and readEntity rebuild entities from cursor rows. The column order is id,
 * then search, then search_time, and it is shared by Properties, the SQL, the 1-based bind slots
 * and the 0-based cursor offsets. Any new column must be added at the same position in all four.
 */
package com.brisatix.voicepacket.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brisatix.voicepacket.dbdata.DBSearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBSearchHistoryDao extends AbstractDao<DBSearchHistory, Long> {

    public static final String TABLENAME = "DBSEARCH_HISTORY";

    /**
     * Properties of entity DBSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag, and the Java name id maps to the _id column used
         * in the SQL below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Search = new Property(1, String.class, "search", false, "SEARCH");
        public final static Property Search_time = new Property(2, String.class, "search_time", false, "SEARCH_TIME");
    }


    public DBSearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public DBSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists;
        // DaoMaster.OpenHelper passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBSEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEARCH\" TEXT," + // 1: search
                "\"SEARCH_TIME\" TEXT);"); // 2: search_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBSEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBSearchHistory entity) {
        // Bindings are cleared first because the prepared statement may be reused. A null field is
        // then simply left unbound and stays SQL NULL, so a null id lets AUTOINCREMENT choose the
        // key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String search = entity.getSearch();
        if (search != null) {
            stmt.bindString(2, search);
        }
 
        String search_time = entity.getSearch_time();
        if (search_time != null) {
            stmt.bindString(3, search_time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBSearchHistory entity) {
        // Performs the same binding as the DatabaseStatement overload, but for the raw Android
        // statement type, so the two overloads must be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String search = entity.getSearch();
        if (search != null) {
            stmt.bindString(2, search);
        }
 
        String search_time = entity.getSearch_time();
        if (search_time != null) {
            stmt.bindString(3, search_time);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(DBSearchHistory entity, long rowId) {
        // After an insert, the SQLite row id becomes the entity's key, so the caller's object can
        // be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; offset + 0 is the id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBSearchHistory readEntity(Cursor cursor, int offset) {
        DBSearchHistory entity = new DBSearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // search
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // search_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBSearchHistory entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one, using the same
        // offsets as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearch(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearch_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    public Long getKey(DBSearchHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(DBSearchHistory entity) {
        // The entity must be non-null here, unlike in getKey, which returns null for a null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
