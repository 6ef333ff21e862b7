/*
 * Opens the app database through greenDAO and decides what happens when the stored schema version
 * differs from the code's. An upgrade only adds tables that are missing and keeps existing tables
 * and data. A downgrade shows a long toast and then falls back to the inherited handling.
 */
package com.telderex.baoguan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.db.entity.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Function: 升级后的openhelper
 */

public class BaoGuanDbOpenHelper extends DaoMaster.OpenHelper{

    public BaoGuanDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    public BaoGuanDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // 升级时补建缺失的表，第二个参数true表示仅在表不存在时创建
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The message tells the user that the app cannot be downgraded.
        Toast.makeText(BaoGuanApplication.getContext(),"app不能降级",Toast.LENGTH_LONG).show();
        super.onDowngrade(db, oldVersion, newVersion);
    }
}
