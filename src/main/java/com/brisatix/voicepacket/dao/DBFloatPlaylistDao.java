/*
 * Stores DBFloatPlaylist objects in the DBFLOAT_PLAYLIST table through greenDAO. createTable and
 * dropTable handle the schema, the bindValues pair does the writing, and readKey plus the
 * readEntity pair do the reading. A field with Property ordinal n sits at cursor offset n and
 * statement parameter n + 1, and that order must stay the same in every method. Rows are keyed by
 * a nullable Long _id that SQLite generates on insert and updateKeyAfterInsert copies back into
 * the entity.
 */
package com.brisatix.voicepacket.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBFloatPlaylistDao extends AbstractDao<DBFloatPlaylist, Long> {

    public static final String TABLENAME = "DBFLOAT_PLAYLIST";

    /**
     * Properties of entity DBFloatPlaylist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the column order of createTable, and Id is the only primary-key
         * property. List_count is declared as String, so the count is stored as TEXT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property List_id = new Property(1, String.class, "list_id", false, "LIST_ID");
        public final static Property List_name = new Property(2, String.class, "list_name", false, "LIST_NAME");
        public final static Property List_img_path = new Property(3, String.class, "list_img_path", false, "LIST_IMG_PATH");
        public final static Property List_count = new Property(4, String.class, "list_count", false, "LIST_COUNT");
        public final static Property List_audio = new Property(5, String.class, "list_audio", false, "LIST_AUDIO");
        public final static Property List_ps = new Property(6, String.class, "list_ps", false, "LIST_PS");
    }


    public DBFloatPlaylistDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes its own cloned config and itself as the session.
     */
    public DBFloatPlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes the CREATE fail if the table already exists. All columns but
        // _id are TEXT without NOT NULL, so in SQL a list count sorts as text, with '10' before
        // '9'.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBFLOAT_PLAYLIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LIST_ID\" TEXT," + // 1: list_id
                "\"LIST_NAME\" TEXT," + // 2: list_name
                "\"LIST_IMG_PATH\" TEXT," + // 3: list_img_path
                "\"LIST_COUNT\" TEXT," + // 4: list_count
                "\"LIST_AUDIO\" TEXT," + // 5: list_audio
                "\"LIST_PS\" TEXT);"); // 6: list_ps
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing ifExists avoids an SQL error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBFLOAT_PLAYLIST\"";
        db.execSQL(sql);
    }

    /**
     * Parameters are 1-based while Property ordinals start at 0, so list_name, ordinal 2, is bound
     * to parameter 3. clearBindings first resets every parameter to NULL, and that is how null
     * fields reach the row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DBFloatPlaylist entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the id unbound on insert lets SQLite assign a new one.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String list_id = entity.getList_id();
        if (list_id != null) {
            stmt.bindString(2, list_id);
        }
 
        String list_name = entity.getList_name();
        if (list_name != null) {
            stmt.bindString(3, list_name);
        }
 
        String list_img_path = entity.getList_img_path();
        if (list_img_path != null) {
            stmt.bindString(4, list_img_path);
        }
 
        String list_count = entity.getList_count();
        if (list_count != null) {
            stmt.bindString(5, list_count);
        }
 
        String list_audio = entity.getList_audio();
        if (list_audio != null) {
            stmt.bindString(6, list_audio);
        }
 
        String list_ps = entity.getList_ps();
        if (list_ps != null) {
            stmt.bindString(7, list_ps);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload on the plain Android statement type; keep the two in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBFloatPlaylist entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String list_id = entity.getList_id();
        if (list_id != null) {
            stmt.bindString(2, list_id);
        }
 
        String list_name = entity.getList_name();
        if (list_name != null) {
            stmt.bindString(3, list_name);
        }
 
        String list_img_path = entity.getList_img_path();
        if (list_img_path != null) {
            stmt.bindString(4, list_img_path);
        }
 
        String list_count = entity.getList_count();
        if (list_count != null) {
            stmt.bindString(5, list_count);
        }
 
        String list_audio = entity.getList_audio();
        if (list_audio != null) {
            stmt.bindString(6, list_audio);
        }
 
        String list_ps = entity.getList_ps();
        if (list_ps != null) {
            stmt.bindString(7, list_ps);
        }
    }

    /**
     * Writes the generated row id into the entity and returns it as the key, so the object can be
     * updated or deleted by key afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(DBFloatPlaylist entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the row; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBFloatPlaylist readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset + 6 in constructor order; NULL columns
        // become null fields.
        DBFloatPlaylist entity = new DBFloatPlaylist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // list_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // list_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // list_img_path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // list_count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // list_audio
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // list_ps
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBFloatPlaylist entity, int offset) {
        // Overwrites all seven fields of the given entity from the same positions, so a NULL
        // column clears a value the entity already had.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setList_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setList_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setList_img_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setList_count(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setList_audio(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setList_ps(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBFloatPlaylist entity) {
        // Returns null both for a null entity and for one whose id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DBFloatPlaylist entity) {
        // Dereferences entity without a check, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets entities of this table be modified and saved with update.
        return true;
    }
    
}
