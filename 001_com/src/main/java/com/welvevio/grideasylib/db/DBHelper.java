/*
 * Keeps the on-device SQLite file vega.db at schema version 8 through one shared SQLiteOpenHelper,
 * and defines three tables whose names are public constants. On a fresh install onCreate drops and
 * builds all three tables. When the stored version differs, onUpgrade rebuilds only EVERYDAY_TASK.
 * Callers get the single instance through getHelper and open databases from it.
 */
package com.welvevio.grideasylib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvevio.libs.utils.LogUtils;

public class DBHelper extends SQLiteOpenHelper {

    public static final String CAIJI_TRACE = "CAIJI_TRACE";
    /**
     * The value is spelled VEGA_DYNIMIC_TASK, and DynamicTaskManager writes that exact spelling as
     * a literal in its SQL, so changing the value would detach those queries from the table.
     */
    public static final String VEGA_DYNAMIC_TASK = "VEGA_DYNIMIC_TASK";
    public static final String EVERYDAY_TASK = "EVERYDAY_TASK";

    /** 数据库版本 */
    private static final  int        DATABASE_VERSION = 8;

    /** 数据库名字 */
    private static final String     DATABASE_NAME = "vega.db";
    private static DBHelper instance;

    /**
     * The method is static synchronized, so concurrent first calls still create only one helper;
     * every later call returns that same object whatever context is passed.
     */
    public static synchronized DBHelper getHelper(Context context) {
        // 使用应用程序的Context，可以有效防止内存泄漏
        context = context.getApplicationContext();
        // 使用单例设计模式
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null)
                    instance = new DBHelper(context);
            }
        }
        return instance;
    }

    private DBHelper(Context context) {
        // No CursorFactory is given, so default cursors are used; Android compares the version
        // passed here with the stored one to choose between onCreate and onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.d("oldVersion=="+oldVersion+"newVersion==="+newVersion);
        // Every differing pair of versions, for example 7 to 8, takes the same path; there are no
        // per-version migration steps.
        if (oldVersion != newVersion) {
            upgradeTableByDataTransfer(db);
        }
    }

    private void upgradeTableByDataTransfer(SQLiteDatabase db) {
      // Only EVERYDAY_TASK is dropped and rebuilt, so its rows are discarded on upgrade, while
      // CAIJI_TRACE and VEGA_DYNIMIC_TASK keep their schema and rows.
      createEverydayTask(db);
    }

    /**
     * 创建数据库
     */
    private void createTable(SQLiteDatabase db) {
        createDynamicTaskTable2(db);
        createTrace(db);
        createEverydayTask(db);
    }

    private void createEverydayTask(SQLiteDatabase db){
        // Dropping first lets the same method serve creation and upgrade, where the table may
        // already exist.
        String sql = "drop table if exists " + EVERYDAY_TASK + ";";
        db.execSQL(sql);
        // TASK_ID autoincrements, so inserts may leave it out; USER_ID, ID, TYPE, DATA_TYPE and
        // TASK_STATUS are NOT NULL, and an insert lacking any of them fails.
        sql = " create table " + EVERYDAY_TASK + "(                                             "
                + "TASK_ID  INTEGER PRIMARY KEY AUTOINCREMENT,   "
                + "TASK_KEY             varchar(30),          "
                + "USER_ID              integer not null,     "
                + "ID                   integer not null,     "
                + "TYPE                 integer not null,     "
                + "SUBMIT_INFO          text,                 "
                + "DISPLAY_INFO         text,                 "
                + "EXTRA_INFO           text,                 "
                + "DATA_TYPE            integer not null,     "
                + "TASK_STATUS          integer not null,     "
                + "TASK_SAVE_TIME       long              "
                + ");";
        db.execSQL(sql);
    }

    private void createTrace(SQLiteDatabase db){
        String sql = "drop table if exists " + CAIJI_TRACE + ";";
        db.execSQL(sql);
        sql = " create table " + CAIJI_TRACE + "(                                                 "
                + "ID        integer PRIMARY KEY AUTOINCREMENT,   "
                + "LAT       double,                              "
                + "LNG       double,                              "
                + "USER_ID   integer,                             "
                + "SAVE_TIME long                             "
                + ");";
        LogUtils.d("sql="+sql);
        db.execSQL(sql);
    }


    private void createDynamicTaskTable2(SQLiteDatabase db) {
        String sql = "drop table if exists " + VEGA_DYNAMIC_TASK + ";";
        db.execSQL(sql);
        // The composite key (TASK_ID, USER_ID) lets one task id exist once per user;
        // DynamicTaskManager.addTask inserts positionally, so it depends on these 17 columns
        // staying in this order.
        sql = " create table " + VEGA_DYNAMIC_TASK + "(                                             "
                + "TASK_ID              integer not null,     "
                + "USER_ID              integer not null,     "
                + "TASK_TYPE            varchar(20),          "
                + "TASK_STORE_NAME      varchar(50),          "
                + "TASK_REWARD          varchar(10),          "
                + "TASK_DIFFCULT_LEVLE  integer,              "
                + "TASK_END_TIME        long,                 "
                + "TASK_OVERDUE_TIME    long,                 "
                + "TASK_ADDRESS         varchar(50),          "
                + "TASK_BASE_INFO       text,                 "
                + "TASK_PHOTO_INFO      text,                 "
                + "LONGITUDE            varchar(20),          "
                + "LATITUDE             varchar(20),          "
                + "TASK_SAVE_TIME       long,                 "
                + "TASK_ERROR_INFO      varchar(50),          "
                + "EARN_MONEY_COUNT     integer not null,     "
                + "SPARE_FIELD          varchar(50),          "
                + "primary key (TASK_ID,USER_ID)           "
                + ");";
        db.execSQL(sql);
    }

}
