/*
 * Stores and reads dynamic tasks in the VEGA_DYNIMIC_TASK table of the shared DBHelper database,
 * tying deletes and queries to the current user from AppUserManager. Each method opens a database
 * from the helper into the sqLiteDatabase field, runs one statement and closes the handle. The
 * exception is updateTaskInfo, which leaves the handle open so that updateMoreTaskInfo can close
 * it once after its loop. Both queryAllTask variants map each row onto a DynamicTaskVO and derive
 * its overdue flag. Exceptions thrown while querying are printed and turn into partial, empty or
 * zero results, while the write methods let exceptions propagate.
 */
package com.welvevio.grideasylib.db.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.db.DBHelper;
import com.welvevio.grideasylib.db.vo.DynamicTaskVO;
import com.welvevio.libs.utils.CloseUtils;
import com.welvevio.libs.utils.DateUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态 task 的管理者
 */
public class DynamicTaskManager {

    protected DBHelper dbHelper;
    /**
     * Holds whichever handle the most recent method opened; every method overwrites it, so close()
     * and updateMoreTaskInfo act on the last one.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DynamicTaskManager(Context context) {
        super();
        dbHelper = DBHelper.getHelper(context);
    }

    /**
     * 关闭SQLiteDatabase
     */
    public void close() {
        // The helper is the single DBHelper instance, so this closes its open database for every
        // other user of getHelper as well; the field is closed too in case it still holds an open
        // handle.
        dbHelper.close();
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }

    /**
     * 删除单个任务
     */
    public void deleteTask(int taskId){
        // Ids of zero or below are ignored without touching the database.
        if(taskId > 0){
            sqLiteDatabase = dbHelper.getWritableDatabase();
            String sql = "delete from VEGA_DYNIMIC_TASK where TASK_ID=? and USER_ID=?;";
            // Only the current user's row is removed, and with the (TASK_ID, USER_ID) key that is
            // at most one row.
            sqLiteDatabase.execSQL(sql, new Object[] { taskId, AppUserManager.getUserId() });
            CloseUtils.closeQuietly(sqLiteDatabase);
        }
    }

    /**
     * 批量删除任务
     */
    public void deleteMoreTask(List<DynamicTaskVO> taskList){
        if(taskList != null && taskList.size() > 0){
            // Ids are joined into a comma list and null entries are skipped; for example, tasks 3
            // and 7 give "3,7,", which becomes "3,7" once the trailing comma is cut.
            String id = "";
            int len = taskList.size();
            for (int i = 0; i < len; i++) {
               DynamicTaskVO task =  taskList.get(i);
                if(task != null){
                    id = id + taskList.get(i).getTaskID() + ",";
                }
            }

            // If every entry was null the string stays empty and no statement runs.
            if(!StringUtils.isEmpty(id)){
                id = id.substring(0, id.length() - 1);
                LogUtils.d("id-------------" + id);
                sqLiteDatabase = dbHelper.getWritableDatabase();
                // The integer ids are written straight into the IN list because one bound
                // parameter cannot hold a list; only the user id is bound.
                String sql = "delete from VEGA_DYNIMIC_TASK where TASK_ID in ("+id+") and USER_ID=?;";
                LogUtils.d("sql====="+sql);
                sqLiteDatabase.execSQL(sql, new Object[] { AppUserManager.getUserId()});
                CloseUtils.closeQuietly(sqLiteDatabase);
            }
        }
    }

    /**
     * 批量更新task info
     */
    public void updateMoreTaskInfo(List<DynamicTaskVO> moreTaskInfo) {
        // The list must be non-null, because isEmpty is called on it directly.
        if(!moreTaskInfo.isEmpty()){
            for (DynamicTaskVO taskInfo : moreTaskInfo) {
                updateTaskInfo(taskInfo);
            }
            // updateTaskInfo opens handles but never closes them, so the handle from the last
            // update is closed here once; an exception part way through the loop skips this close.
            CloseUtils.closeQuietly(sqLiteDatabase);
        }
    }

    /**
     * 更新task info
     */
    public void updateTaskInfo(DynamicTaskVO taskInfo) {
        // The user id comes from the task object rather than AppUserManager, and only
        // TASK_ERROR_INFO changes; the handle stays open until a later method or close() shuts it.
        sqLiteDatabase = dbHelper.getWritableDatabase();
        String sql = "update VEGA_DYNIMIC_TASK set TASK_ERROR_INFO=? where TASK_ID=? and USER_ID=?;";
        sqLiteDatabase.execSQL(sql, new Object[] { taskInfo.getErrorInfo(), taskInfo.getTaskID(),taskInfo.getUserId() });
    }


    /**
     * 根据 USER_ID和TASK_TYPE 查询该任务下的所有 task
     *
     * @param taskType 任务类型
     */
    public List<DynamicTaskVO> queryAllTask(String taskType){
        List<DynamicTaskVO> taskList = new ArrayList<>();
        sqLiteDatabase = dbHelper.getReadableDatabase();
        // The newest saved tasks come first, and taskType must equal the stored TASK_TYPE exactly.
        String sql = "select * from VEGA_DYNIMIC_TASK where USER_ID=? and TASK_TYPE=? order by TASK_SAVE_TIME desc;";
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(AppUserManager.getUserId()),taskType});
            // Rows mapped before an exception stay in the returned list, because the catch only
            // prints the exception and the list is returned afterwards.
            while (cursor.moveToNext()) {
                DynamicTaskVO task = new DynamicTaskVO();
                task.setTaskID(cursor.getInt(cursor.getColumnIndex("TASK_ID")));
                task.setUserId(cursor.getInt(cursor.getColumnIndex("USER_ID")));
                task.setTaskType(cursor.getString(cursor.getColumnIndex("TASK_TYPE")));
                task.setTaskStoreName(cursor.getString(cursor.getColumnIndex("TASK_STORE_NAME")));
                task.setTaskReward(cursor.getString(cursor.getColumnIndex("TASK_REWARD")));
                task.setTaskDifficultLevel(cursor.getInt(cursor.getColumnIndex("TASK_DIFFCULT_LEVLE")));
                task.setTaskEndTime(cursor.getLong(cursor.getColumnIndex("TASK_END_TIME")));
                task.setTaskOverdueTime(cursor.getLong(cursor.getColumnIndex("TASK_OVERDUE_TIME")));
                task.setTaskAddress(cursor.getString(cursor.getColumnIndex("TASK_ADDRESS")));
                task.setTaskBaseInfo(cursor.getString(cursor.getColumnIndex("TASK_BASE_INFO")));
                task.setTaskPhotoInfo(cursor.getString(cursor.getColumnIndex("TASK_PHOTO_INFO")));
                task.setLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
                task.setLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
                task.setTaskSaveTime(cursor.getLong(cursor.getColumnIndex("TASK_SAVE_TIME")));
                task.setErrorInfo(cursor.getString(cursor.getColumnIndex("TASK_ERROR_INFO")));
                task.setSszCoin(cursor.getInt(cursor.getColumnIndex("EARN_MONEY_COUNT")));
                // A task counts as overdue in three cases: it has an error message; its overdue
                // time is set and DateUtils.isDue reports it; or its overdue time is 0 and its end
                // time is due. For example, overdue time 0 with a due end time gives true, while a
                // set overdue time means the end time is never checked.
                if(!StringUtils.isEmpty(task.getErrorInfo()) || (task.getTaskOverdueTime() != 0 && DateUtils.isDue(task.getTaskOverdueTime())) ||(task.getTaskOverdueTime() == 0 && DateUtils.isDue(task.getTaskEndTime()))){
                    task.setOverdue(true);
                }
                taskList.add(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(cursor);
            CloseUtils.closeQuietly(sqLiteDatabase);
        }
        return taskList;

    }

    /**
     * 根据 USER_ID查询 其下的所有 task
     */
    public List<DynamicTaskVO> queryAllTask(){
        List<DynamicTaskVO> taskList = new ArrayList<>();
        sqLiteDatabase = dbHelper.getReadableDatabase();
        // Uses the same mapping and overdue rule as the typed variant, across every task type of
        // the current user.
        String sql = "select * from VEGA_DYNIMIC_TASK where USER_ID=? order by TASK_SAVE_TIME desc;";
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(sql, new String[] { AppUserManager.getUserId() + ""});
            while (cursor.moveToNext()) {
                DynamicTaskVO task = new DynamicTaskVO();
                task.setTaskID(cursor.getInt(cursor.getColumnIndex("TASK_ID")));
                task.setUserId(cursor.getInt(cursor.getColumnIndex("USER_ID")));
                task.setTaskType(cursor.getString(cursor.getColumnIndex("TASK_TYPE")));
                task.setTaskStoreName(cursor.getString(cursor.getColumnIndex("TASK_STORE_NAME")));
                task.setTaskReward(cursor.getString(cursor.getColumnIndex("TASK_REWARD")));
                task.setTaskDifficultLevel(cursor.getInt(cursor.getColumnIndex("TASK_DIFFCULT_LEVLE")));
                task.setTaskEndTime(cursor.getLong(cursor.getColumnIndex("TASK_END_TIME")));
                task.setTaskOverdueTime(cursor.getLong(cursor.getColumnIndex("TASK_OVERDUE_TIME")));
                task.setTaskAddress(cursor.getString(cursor.getColumnIndex("TASK_ADDRESS")));
                task.setTaskBaseInfo(cursor.getString(cursor.getColumnIndex("TASK_BASE_INFO")));
                task.setTaskPhotoInfo(cursor.getString(cursor.getColumnIndex("TASK_PHOTO_INFO")));
                task.setLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
                task.setLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
                task.setTaskSaveTime(cursor.getLong(cursor.getColumnIndex("TASK_SAVE_TIME")));
                task.setErrorInfo(cursor.getString(cursor.getColumnIndex("TASK_ERROR_INFO")));
                task.setSszCoin(cursor.getInt(cursor.getColumnIndex("EARN_MONEY_COUNT")));
                if(!StringUtils.isEmpty(task.getErrorInfo()) || (task.getTaskOverdueTime() != 0 && DateUtils.isDue(task.getTaskOverdueTime())) ||(task.getTaskOverdueTime() == 0 && DateUtils.isDue(task.getTaskEndTime()))){
                    task.setOverdue(true);
                }
                taskList.add(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(cursor);
            CloseUtils.closeQuietly(sqLiteDatabase);
        }
        return taskList;

    }

    /**
     * 查询该 USER_ID 下的 taskType 任务下的 task个数
     */
    public int taskCount(String taskType){
        // Returns the single count value narrowed to int; 0 comes back when the query fails or
        // yields no row, so an error and no matching tasks look the same.
        sqLiteDatabase = dbHelper.getWritableDatabase();
        String sql = "select count(*) from VEGA_DYNIMIC_TASK where USER_ID=? and TASK_TYPE=?;";
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(
                    sql,
                    new String[] { String.valueOf(AppUserManager.getUserId()), taskType});
            if (cursor != null && cursor.moveToNext()) {
                return (int) cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(cursor);
            CloseUtils.closeQuietly(sqLiteDatabase);
        }
        return 0;
    }

    /**
     * 查询该 USER_ID 下的所有 task个数
     */
    public int taskCount(){
        // Counts tasks of every type for the current user, with the same 0-on-failure result.
        sqLiteDatabase = dbHelper.getWritableDatabase();
        String sql = "select count(*) from VEGA_DYNIMIC_TASK where USER_ID=?;";
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(
                    sql,
                    new String[] { AppUserManager.getUserId() +""});
            if (cursor != null && cursor.moveToNext()) {
                return (int) cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(cursor);
            CloseUtils.closeQuietly(sqLiteDatabase);
        }
        return 0;
    }

    /**
     * 新增保存一个Task
     */
    public void addTask(DynamicTaskVO task) {
        // A null task writes nothing, but the close below still runs on whatever handle the field
        // last held.
        if(task != null){
            sqLiteDatabase = dbHelper.getWritableDatabase();
            // The 17 placeholders fill the table's columns by position in DBHelper's declared
            // order, ending with SPARE_FIELD set to an empty string; a (TASK_ID, USER_ID) pair
            // that already exists violates the primary key, and execSQL throws.
            String sql = "insert into VEGA_DYNIMIC_TASK values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
            sqLiteDatabase.execSQL(
                    sql,
                    new Object[] {
                            task.getTaskID(), task.getUserId(), task.getTaskType(),
                            task.getTaskStoreName(),task.getTaskReward(), task.getTaskDifficultLevel(),
                            task.getTaskEndTime(),task.getTaskOverdueTime(),task.getTaskAddress(), task.getTaskBaseInfo(),
                            task.getTaskPhotoInfo(), task.getLongitude(), task.getLatitude(),task.getTaskSaveTime(),
                            task.getErrorInfo(), task.getSszCoin(),""});
        }
        CloseUtils.closeQuietly(sqLiteDatabase);
    }

    /**
     * 当前 task 是否存在数据库中
     */
    public boolean queryTaskExists(int taskId){
        sqLiteDatabase = dbHelper.getReadableDatabase();
        String sql = "select count(*) from VEGA_DYNIMIC_TASK where TASK_ID=? and USER_ID=?;";
        LogUtils.d("sql="+sql);
        Cursor cursor = null;
        try {
            // Both values are bound as strings; the INTEGER affinity of TASK_ID and USER_ID makes
            // SQLite still compare them as numbers.
            cursor = sqLiteDatabase.rawQuery(sql, new String[] {taskId+"", AppUserManager.getUserId() + ""});
            if (cursor != null && cursor.moveToNext()) {
                int count = (int) cursor.getLong(0);
                // The composite key allows at most one matching row, so the count is 0 or 1 and
                // only 1 means the task is stored.
                if(count == 1){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(cursor);
            CloseUtils.closeQuietly(sqLiteDatabase);
        }
        return false;
    }
}
