/*
 * Stores and reads the signed-in user's daily task rows in the EVERYDAY_TASK table, using an
 * SQLite handle obtained from DBHelper. Each method asks the helper for a fresh readable or
 * writable handle, keeps it in the shared sqLiteDatabase field, and runs one SQL statement. Most
 * methods close that handle again before returning. The count, list and bulk-delete methods limit
 * rows to AppUserManager.getUserId(), while lookups and edits by TASK_KEY or TASK_ID match any
 * user's row. The query methods catch exceptions and return their default value, but insert,
 * delete and update let SQL errors reach the caller.
 */
package com.welvevio.grideasylib.db.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.db.DBHelper;
import com.welvevio.grideasylib.db.vo.EverydayTaskVO;
import com.welvevio.libs.utils.CloseUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 每日任务管理类
 * */
public class EverydayTaskManager {

	
	/**
	 * Obtained once in the constructor; every method asks it for a database handle, and close()
	 * releases it.
	 */
	protected DBHelper dbHelper;

	/**
	 * Holds the handle opened by the most recent call, because each method overwrites it; close()
	 * closes whichever handle is still stored here.
	 */
	private SQLiteDatabase sqLiteDatabase;

	public EverydayTaskManager(Context context) {
		this.dbHelper = DBHelper.getHelper(context);
	}
	/**
	 *  关闭数据连接
	 * */
	public void close() {
		this.dbHelper.close();
		if (sqLiteDatabase != null) {
			sqLiteDatabase.close();
		}
	}
	/**
	 * @category 根据DATA_TYPE数量
	 * */
	public int taskCount(int dataType){
		// Stays 0 when the query throws or yields no row, so a failure looks the same as an empty
		// count.
		int count=0;
		sqLiteDatabase = dbHelper.getWritableDatabase();
		String sql="select count(*) from EVERYDAY_TASK where USER_ID=? and DATA_TYPE=?;";
		Cursor cursor=null;
		try {
			cursor=sqLiteDatabase.rawQuery(sql,new String[]{String.valueOf(AppUserManager.getUserId()),String.valueOf(dataType)});
			// count(*) always yields one row; the loop reads it once and breaks, so it acts as an
			// if.
			while(cursor!=null&&cursor.moveToNext()){
				count=(int)cursor.getLong(0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
		   CloseUtils.closeQuietly(cursor);
		   CloseUtils.closeQuietly(this.sqLiteDatabase);
		}
		return count;
	}
	/**
	 * @category 查询指定类型的全部任务
	 * */
	public List<EverydayTaskVO> queryAllTask(int dataType) {
		// Rows added before an exception stay in the list and are returned, so a partial result
		// looks like a normal one.
		List<EverydayTaskVO> list = new ArrayList<EverydayTaskVO>();
		sqLiteDatabase = dbHelper.getReadableDatabase();
		// Sorted newest first by TASK_SAVE_TIME; columns are read by name below, so the table's
		// column order does not matter here.
		String sql = "select * from EVERYDAY_TASK where USER_ID=? and DATA_TYPE=? order by TASK_SAVE_TIME desc;";
		
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(AppUserManager.getUserId()),String.valueOf(dataType)});
			while (cursor.moveToNext()) {
				EverydayTaskVO vo=new EverydayTaskVO();
				vo.setTaskId(cursor.getInt(cursor.getColumnIndex("TASK_ID")));
				vo.setTaskKey(cursor.getString(cursor.getColumnIndex("TASK_KEY")));
				vo.setUserId(cursor.getInt(cursor.getColumnIndex("USER_ID")));
				vo.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				vo.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
				vo.setSubmitInfo(cursor.getString(cursor.getColumnIndex("SUBMIT_INFO")));
				vo.setDisplayInfo(cursor.getString(cursor.getColumnIndex("DISPLAY_INFO")));
				vo.setExtraInfo(cursor.getString(cursor.getColumnIndex("EXTRA_INFO")));
				vo.setDataType(cursor.getInt(cursor.getColumnIndex("DATA_TYPE")));
				vo.setTaskStatus(cursor.getInt(cursor.getColumnIndex("TASK_STATUS")));
				vo.setSaveTime(cursor.getLong(cursor.getColumnIndex("TASK_SAVE_TIME")));
				list.add(vo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseUtils.closeQuietly(cursor);
			CloseUtils.closeQuietly(sqLiteDatabase);
		}
		return list;
	}
	/**
	 * @category 增加今日任务
	 * @param vo 日常工作
	 * */
	public void addTask(EverydayTaskVO vo) {
		
		// A null vo skips the insert but still reaches the close call below.
		if(vo!=null)
		{
			sqLiteDatabase = dbHelper.getWritableDatabase();
			// No column list is given, so the eleven values must follow the table's column order.
			// They match the order queryAllTask reads, with null in the TASK_ID slot, and the user
			// id is taken from vo rather than AppUserManager.
			String sql="insert into EVERYDAY_TASK values(?,?,?,?,?,?,?,?,?,?,?);";
			sqLiteDatabase.execSQL(sql, new Object[]{
				null,vo.getTaskKey(),vo.getUserId(),vo.getId(),vo.getType(),vo.getSubmitInfo(),
				vo.getDisplayInfo(), vo.getExtraInfo(), vo.getDataType(), vo.getTaskStatus(),
				vo.getSaveTime()
			});
		}
		CloseUtils.closeQuietly(sqLiteDatabase);
	}
	/**
	 * @category 通过key查询任务是否存在
	 * */
	public boolean queryTaskExists(String taskKey){
		sqLiteDatabase = dbHelper.getReadableDatabase();
		// Matches TASK_KEY across every user's rows, not only the current user's.
		String sql="select count(*) from EVERYDAY_TASK where TASK_KEY=?;";
		LogUtils.d("sql="+sql);
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.rawQuery(sql, new String[]{taskKey});
			while (cursor!=null&&cursor.moveToNext()) {
				int count=(int)cursor.getLong(0);
				// A count of 1 or more returns true. Zero rows return false.
				if(count>=1)
				{
					return true;//存在
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseUtils.closeQuietly(cursor);
			CloseUtils.closeQuietly(sqLiteDatabase);
		}
		return false;
	}
	/**
	 * @category 根据id删除任务
	 * */
	public void deleteTask(int taskId) {
		// Ids of 0 or below skip the delete and open no handle.
		if (taskId>0) {
			sqLiteDatabase = dbHelper.getWritableDatabase();
			// Not limited to the current user; any row with this TASK_ID is removed.
			String sql="delete from EVERYDAY_TASK where TASK_ID=?;";
			sqLiteDatabase.execSQL(sql, new Object[]{taskId});
			CloseUtils.closeQuietly(sqLiteDatabase);
		}
	}
	
	/**
	 * @category 批量删除
	 * */
	public void deleteMoreTask(List<EverydayTaskVO> list){
		
		// A null or empty list does nothing.
		if (list!=null&&list.size()>0) {
			String id="";
			int len=list.size();
			for(int i=0;i<len;i++){
				EverydayTaskVO vo=list.get(i);
				if(vo!=null){
					// Builds a comma list; for tasks 3 and 7 this gives "3,7,".
					id=id+list.get(i).getTaskId()+",";
				}
			}
			// If every entry was null, id stays empty and no statement runs.
			if(!StringUtils.isEmpty(id)){
				// Drops the trailing comma, giving "3,7" and then "delete ... where TASK_ID in
				// (3,7) and USER_ID=?".
				id=id.substring(0, id.length()-1);
				LogUtils.d("id-------------"+id);
				sqLiteDatabase = dbHelper.getWritableDatabase();
				// The ids are written into the SQL text and only the user id is bound, so listed
				// tasks that belong to another user stay in the table.
				String sql="delete from EVERYDAY_TASK where TASK_ID in ("+id+") and USER_ID=?;";
				LogUtils.d("sql====="+sql);
				sqLiteDatabase.execSQL(sql,new Object[]{AppUserManager.getUserId()});
				CloseUtils.closeQuietly(sqLiteDatabase);
			}
		}
	}
	/**
	 * @category 修改任务状态
	 * */
	public void updateTaskList(List<EverydayTaskVO> list){
		// Each task goes through updateTaskStatus, which opens its own writable handle; the
		// statements run one by one, not in a shared transaction.
		if (!list.isEmpty()) {
			for (EverydayTaskVO taskVO : list) {
				updateTaskStatus(taskVO);
			}
		}
	}
	/**
	 * 
	 * 修改任务状态TaskVO
	 */
	public void updateTaskStatus(EverydayTaskVO taskVO) {
		sqLiteDatabase=dbHelper.getWritableDatabase();
		// Changes only TASK_STATUS; all other columns keep their stored values.
		String sql="update EVERYDAY_TASK set TASK_STATUS=?  where TASK_ID=?;";
		sqLiteDatabase.execSQL(sql,new Object[]{taskVO.getTaskStatus(),taskVO.getTaskId()});
	}
	/**
	 * @category 修改任务
	 * */
	public void updateTask(EverydayTaskVO taskVO){
		sqLiteDatabase = dbHelper.getWritableDatabase();
		// Rewrites the three info strings and the save time; key, type, data type and status stay
		// unchanged.
		String sql="update EVERYDAY_TASK set SUBMIT_INFO=?,DISPLAY_INFO=?,EXTRA_INFO=?,TASK_SAVE_TIME=? where TASK_ID=?;";
		sqLiteDatabase.execSQL(sql,new Object[]{taskVO.getSubmitInfo(),taskVO.getDisplayInfo(),taskVO.getExtraInfo(),taskVO.getSaveTime(),taskVO.getTaskId()});
	}
}
