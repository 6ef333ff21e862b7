/*
 * Wraps one greenDAO session over the "baoguan-db" database and offers save and whole-table read
 * calls for the read and support tables. The single instance is built when the class first loads.
 * Calling init() or getInstance() therefore opens the database, and the application context must
 * already be set by then. Each read returns its table as a map from id to value.
 */
package com.telderex.baoguan.db;

import android.database.Cursor;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.db.entity.DaoMaster;
import com.telderex.baoguan.db.entity.DaoSession;
import com.telderex.baoguan.db.entity.ReadEntity;
import com.telderex.baoguan.db.entity.ReadEntityDao;
import com.telderex.baoguan.db.entity.SupportEntity;
import com.telderex.baoguan.db.entity.SupportEntityDao;
import com.telderex.baoguan.util.LogUtil;

import java.util.HashMap;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Function: 初始化相关的数据库部分，统计需要改变的数据
 */

public class DbRepository {

    /**
     * Created eagerly during class initialisation, so the database is opened once per process.
     */
    private static DbRepository dbRepository = new DbRepository();
    private final DaoSession daoSession;

    private DbRepository() {
        BaoGuanDbOpenHelper helper = new BaoGuanDbOpenHelper(BaoGuanApplication.getContext(), "baoguan-db");
        // Opening the database for writing runs BaoGuanDbOpenHelper's create or upgrade step the
        // first time.
        Database db = helper.getWritableDb();//获取可写数据库
        daoSession = new DaoMaster(db).newSession();//session管理器
        LogUtil.i("test","数据库初始化了");
    }

    public static DbRepository getInstance(){
        return dbRepository;
    }

    public static void init(){
        // Only touches the instance, which forces the class to load and the database to open at
        // startup.
        DbRepository.getInstance();
    }

    public void saveSupport(SupportEntity entity){
        // Rows are keyed by id, so saving an id that already exists overwrites its row.
        daoSession.getSupportEntityDao().insertOrReplace(entity);
    }

    public HashMap<Long,Integer> getSupportMap() {
        QueryBuilder<SupportEntity> builder = daoSession.getSupportEntityDao().queryBuilder();
        Cursor cursor = builder.buildCursor().query();
        HashMap<Long,Integer> map = new HashMap<>();
        // Column positions are looked up by name rather than assumed from the property order.
        int idindex = cursor.getColumnIndex(SupportEntityDao.Properties.Id.columnName);
        int supportindex = cursor.getColumnIndex(SupportEntityDao.Properties.Support.columnName);
        // An empty table gives an empty map. Ids are unique as the primary key, so no map entry is
        // overwritten.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(idindex);
            int support = cursor.getInt(supportindex);
            map.put(id,support);
        }
        cursor.close();
        return map;
    }

    public void saveRead(ReadEntity entity) {
        daoSession.getReadEntityDao().insertOrReplace(entity);
    }

    public HashMap<Long,Integer> getReadMap() {
        QueryBuilder<ReadEntity> builder = daoSession.getReadEntityDao().queryBuilder();
        Cursor cursor = builder.buildCursor().query();
        HashMap<Long,Integer> map = new HashMap<>();
        int idindex = cursor.getColumnIndex(ReadEntityDao.Properties.Id.columnName);
        // The read table keeps its value in its SUPPORT column, so that column is read here.
        int readindex = cursor.getColumnIndex(ReadEntityDao.Properties.Support.columnName);
        while (cursor.moveToNext()) {
            long id = cursor.getLong(idindex);
            int read = cursor.getInt(readindex);
            map.put(id,read);
        }
        cursor.close();
        return map;
    }
}
