/*
 * Records location points for the current user in the CAIJI_TRACE table, and reads or removes them
 * by time. addTrace appends a row stamped with the user id and the point's time in milliseconds,
 * and getLastTraceTime reports the newest stored time. getTraceList and deleteTraceList apply the
 * same inclusive SAVE_TIME cutoff. Passing one curTime to both deletes the rows that were read,
 * plus any row stored in between whose time is at or before that cutoff. Each call stores a new
 * handle in the shared sqLiteDatabase field, and the read methods close it in their finally
 * blocks.
 */
package com.welvevio.grideasylib.db.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.db.DBHelper;
import com.welvevio.grideasylib.db.vo.TraceVO;
import com.welvevio.libs.utils.CloseUtils;
import com.welvevio.user.UserTrackEntity;

import java.util.ArrayList;

public class TraceManager {

	protected DBHelper dbHelper;

	/**
	 * Holds the handle from the latest call; close() closes it before the helper.
	 */
	private SQLiteDatabase sqLiteDatabase;

	public TraceManager(Context context) {
		this.dbHelper = DBHelper.getHelper(context);
	}

	public void close() {
		CloseUtils.closeQuietly(this.sqLiteDatabase);
		this.dbHelper.close();
	}

	/*******************************************************************************
	 * 增加采集轨迹
	 */
	public boolean addTrace(TraceVO vo) {
		// Returns true exactly when vo is non-null; a failing insert throws instead of returning
		// false.
		boolean isAdd = false;
		if (vo != null) {
			isAdd = true;
			this.sqLiteDatabase = this.dbHelper.getWritableDatabase();
			String sql = "insert into CAIJI_TRACE values(?,?,?,?,?);";
			// The user id comes from AppUserManager, not from vo, and getDate() must be non-null
			// because its millisecond value becomes SAVE_TIME.
			this.sqLiteDatabase.execSQL(sql, new Object[] { null, vo.getLat(),
					vo.getLng(), AppUserManager.getUserId(),
					vo.getDate().getTime() });
		}
		return isAdd;
	}

	/**
	 * @category 获取数据
	 * */
	public ArrayList<UserTrackEntity> getTraceList(long curTime) {
		ArrayList<UserTrackEntity> list = new ArrayList<UserTrackEntity>();
		this.sqLiteDatabase = this.dbHelper.getReadableDatabase();
		// The cutoff includes rows saved exactly at curTime, and with no ORDER BY the rows arrive
		// in whatever order SQLite returns them.
		String sql = "select * from CAIJI_TRACE where USER_ID=? and SAVE_TIME<=?;";
		Cursor cursor = null;
		try {
			cursor = this.sqLiteDatabase.rawQuery(sql, new String[] {
					String.valueOf(AppUserManager.getUserId()),
					String.valueOf(curTime) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					UserTrackEntity vo = new UserTrackEntity();
					vo.setUserId(cursor.getInt(cursor
							.getColumnIndex("USER_ID")));
					vo.setLat(cursor.getDouble(cursor
							.getColumnIndex("LAT")));
					vo.setLng(cursor.getDouble(cursor
							.getColumnIndex("LNG")));
					// 时间
					long time = cursor.getLong(cursor
							.getColumnIndex("SAVE_TIME"));
					// The stored milliseconds are passed on unchanged as the entity's creation
					// timestamp.
					vo.setCreateTimestamp(time);
					list.add(vo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseUtils.closeQuietly(cursor);
			CloseUtils.closeQuietly(this.sqLiteDatabase);
		}
		return list;
	}

	/**
	 * @category 删除数据
	 * */
	public boolean deleteTraceList(long curTime) {
		// Nothing changes result, so true means only that execSQL did not throw.
		boolean result = true;
		this.sqLiteDatabase = this.dbHelper.getWritableDatabase();
		String sql = "delete from CAIJI_TRACE where USER_ID=? and SAVE_TIME<=?;";
		// Binds the same user id and cutoff, as strings, that getTraceList uses, so both calls
		// select the same rows.
		sqLiteDatabase.execSQL(sql, new Object[] {
				String.valueOf(AppUserManager.getUserId()),
				String.valueOf(curTime) });
		return result;
	}

	/**
	 * @category 获取最新打点的时间
	 * */
	public long getLastTraceTime() {
		// Stays 0 if the query throws.
		long curTime = 0;
		this.sqLiteDatabase = this.dbHelper.getReadableDatabase();
		// max() returns a single aggregate row, so at most one value is read.
		String sql = "select max(SAVE_TIME) from CAIJI_TRACE where USER_ID=?;";
		Cursor cursor = null;
		try {
			cursor = this.sqLiteDatabase.rawQuery(sql, new String[] { String
					.valueOf(AppUserManager.getUserId()) });
			while (cursor != null && cursor.moveToNext()) {
				curTime = cursor.getLong(0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseUtils.closeQuietly(cursor);
			CloseUtils.closeQuietly(this.sqLiteDatabase);
		}
		return curTime;
	}
}
