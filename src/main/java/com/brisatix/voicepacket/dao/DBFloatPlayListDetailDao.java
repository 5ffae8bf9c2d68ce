/*
 * Maps DBFloatPlayListDetail objects to rows of the DBFLOAT_PLAY_LIST_DETAIL table through
 * greenDAO. createTable and dropTable manage the schema, the bindValues pair writes an entity's
 * nine fields into insert or update statements, and readKey and the readEntity pair rebuild
 * objects from query cursors. One shared column order ties these together: a field with Property
 * ordinal n sits at cursor offset n and statement parameter n + 1. The key is a nullable Long _id;
 * after an insert the generated row id is copied back into the entity so it can later be updated
 * by key.
 */
package com.brisatix.voicepacket.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBFloatPlayListDetailDao extends AbstractDao<DBFloatPlayListDetail, Long> {

    /**
     * The same name is hard-coded as a literal in createTable and dropTable, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "DBFLOAT_PLAY_LIST_DETAIL";

    /**
     * Properties of entity DBFloatPlayListDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable and its offset in
         * readEntity; only Id is flagged as the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Audio_id = new Property(1, String.class, "audio_id", false, "AUDIO_ID");
        public final static Property Audio_title = new Property(2, String.class, "audio_title", false, "AUDIO_TITLE");
        public final static Property Audio_url = new Property(3, String.class, "audio_url", false, "AUDIO_URL");
        public final static Property Audio_cover_id = new Property(4, String.class, "audio_cover_id", false, "AUDIO_COVER_ID");
        public final static Property Audio_ps = new Property(5, String.class, "audio_ps", false, "AUDIO_PS");
        public final static Property Audio_cover_name = new Property(6, String.class, "audio_cover_name", false, "AUDIO_COVER_NAME");
        public final static Property Audio_category_name = new Property(7, String.class, "audio_category_name", false, "AUDIO_CATEGORY_NAME");
        public final static Property Audio_category_id = new Property(8, String.class, "audio_category_id", false, "AUDIO_CATEGORY_ID");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument constructor below.
     */
    public DBFloatPlayListDetailDao(DaoConfig config) {
        super(config);
    }
    
    public DBFloatPlayListDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it, a
        // second call raises an SQL error. Every column except _id is nullable TEXT, and
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBFLOAT_PLAY_LIST_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AUDIO_ID\" TEXT," + // 1: audio_id
                "\"AUDIO_TITLE\" TEXT," + // 2: audio_title
                "\"AUDIO_URL\" TEXT," + // 3: audio_url
                "\"AUDIO_COVER_ID\" TEXT," + // 4: audio_cover_id
                "\"AUDIO_PS\" TEXT," + // 5: audio_ps
                "\"AUDIO_COVER_NAME\" TEXT," + // 6: audio_cover_name
                "\"AUDIO_CATEGORY_NAME\" TEXT," + // 7: audio_category_name
                "\"AUDIO_CATEGORY_ID\" TEXT);"); // 8: audio_category_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists makes dropping a missing table harmless; otherwise the call raises an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBFLOAT_PLAY_LIST_DETAIL\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 9 in Property order; for example audio_url, Property 3, goes to
     * parameter 4. clearBindings runs first so that any field left null is bound as NULL, instead
     * of keeping the value of the previous entity that reused this statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DBFloatPlayListDetail entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which on insert lets SQLite assign the next row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String audio_id = entity.getAudio_id();
        if (audio_id != null) {
            stmt.bindString(2, audio_id);
        }
 
        String audio_title = entity.getAudio_title();
        if (audio_title != null) {
            stmt.bindString(3, audio_title);
        }
 
        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(4, audio_url);
        }
 
        String audio_cover_id = entity.getAudio_cover_id();
        if (audio_cover_id != null) {
            stmt.bindString(5, audio_cover_id);
        }
 
        String audio_ps = entity.getAudio_ps();
        if (audio_ps != null) {
            stmt.bindString(6, audio_ps);
        }

        String audio_cover_name = entity.getAudio_cover_name();
        if (audio_cover_name != null) {
            stmt.bindString(7, audio_cover_name);
        }

        String audio_category_name = entity.getAudio_category_name();
        if (audio_category_name != null) {
            stmt.bindString(8, audio_category_name);
        }

        String audio_category_id = entity.getAudio_category_id();
        if (audio_category_id != null) {
            stmt.bindString(9, audio_category_id);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the raw Android SQLiteStatement
     * type; both must change together when a column is added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBFloatPlayListDetail entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String audio_id = entity.getAudio_id();
        if (audio_id != null) {
            stmt.bindString(2, audio_id);
        }
 
        String audio_title = entity.getAudio_title();
        if (audio_title != null) {
            stmt.bindString(3, audio_title);
        }
 
        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(4, audio_url);
        }
 
        String audio_cover_id = entity.getAudio_cover_id();
        if (audio_cover_id != null) {
            stmt.bindString(5, audio_cover_id);
        }
 
        String audio_ps = entity.getAudio_ps();
        if (audio_ps != null) {
            stmt.bindString(6, audio_ps);
        }

        String audio_cover_name = entity.getAudio_cover_name();
        if (audio_cover_name != null) {
            stmt.bindString(7, audio_cover_name);
        }

        String audio_category_name = entity.getAudio_category_name();
        if (audio_category_name != null) {
            stmt.bindString(8, audio_category_name);
        }

        String audio_category_id = entity.getAudio_category_id();
        if (audio_category_id != null) {
            stmt.bindString(9, audio_category_id);
        }
    }

    /**
     * Called after an insert with the row id SQLite assigned; storing it in the entity makes
     * hasKey true and lets later update or delete calls find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DBFloatPlayListDetail entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Reads only the id column; offset is where this entity's columns begin in the cursor, so with
     * offset 9 the id comes from column 9. A NULL id yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBFloatPlayListDetail readEntity(Cursor cursor, int offset) {
        // Values are taken by position, so the constructor's parameter order must match the
        // Property ordinals; a NULL column becomes null rather than 0 or an empty string.
        DBFloatPlayListDetail entity = new DBFloatPlayListDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // audio_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audio_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // audio_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // audio_cover_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // audio_ps
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // audio_cover_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // audio_category_name
            cursor.isNull(offset + 8)? null: cursor.getString(offset+8)
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBFloatPlayListDetail entity, int offset) {
        // Refills an existing entity in place from the same positions, overwriting every field,
        // with null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAudio_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAudio_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAudio_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAudio_cover_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAudio_ps(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAudio_cover_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAudio_category_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAudio_category_id(cursor.isNull(offset + 8)? null: cursor.getString(offset+8));
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBFloatPlayListDetail entity) {
        // Tolerates a null entity by returning null; an entity whose id is unset also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DBFloatPlayListDetail entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null argument; it
        // is false while the id is unset, for example before the first insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True tells the greenDAO base class that entities of this table may be changed and
        // written back with update.
        return true;
    }
    
}
