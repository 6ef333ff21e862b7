/*
 * Converts SupportEntity objects to and from rows of the SUPPORT_ENTITY table, whose columns are
 * an INTEGER PRIMARY KEY _id and an INTEGER SUPPORT. The static createTable and dropTable methods
 * manage the table itself. The bind and read methods move the two fields between entities and
 * statements or cursors in one fixed column order: id first, then support.
 */
package com.telderex.baoguan.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SUPPORT_ENTITY".
*/
public class SupportEntityDao extends AbstractDao<SupportEntity, Long> {

    public static final String TABLENAME = "SUPPORT_ENTITY";

    /**
     * Properties of entity SupportEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * DbRepository uses the columnName values here to find cursor columns by name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Support = new Property(1, Integer.class, "support", false, "SUPPORT");
    }


    public SupportEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SupportEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the statement do nothing when the table already exists, so repeated
        // creation does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPORT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUPPORT\" INTEGER);"); // 1: support
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set to false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPORT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupportEntity entity) {
        // The statement is reused across entities, so without this call a skipped bind would keep
        // the earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer support = entity.getSupport();
        if (support != null) {
            stmt.bindLong(2, support);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SupportEntity entity) {
        // Same binding for the plain SQLiteStatement path, which the base class may use instead of
        // the wrapped statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer support = entity.getSupport();
        if (support != null) {
            stmt.bindLong(2, support);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column, so callers can tell a missing key apart from id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SupportEntity readEntity(Cursor cursor, int offset) {
        // For example, with offset 0 the row (12, NULL) becomes an entity with id 12 and support
        // null.
        SupportEntity entity = new SupportEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // support
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SupportEntity entity, int offset) {
        // Fills an existing object in place and overwrites both fields, writing null wherever the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSupport(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SupportEntity entity, long rowId) {
        // In SQLite the row id is the INTEGER PRIMARY KEY value, so it becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SupportEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SupportEntity entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets this DAO update the rows of loaded SupportEntity objects.
        return true;
    }
    
}
