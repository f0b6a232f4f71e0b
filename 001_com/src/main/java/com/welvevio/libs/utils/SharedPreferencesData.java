/*
 * Stores strings, numbers and flags in one private preferences file named by dbName, through a
 * single instance that holds a Context. initSharedPreferencesData must run before getInstance is
 * used, because getInstance only returns the stored field and gives null until then; the static
 * saveObject and getObject also go through getInstance. Each accessor fetches the preferences
 * again, and each write is committed synchronously. saveObject turns an object into bytes with
 * Java serialization and stores them as a Base64 string, which getObject decodes back.
 */
package com.welvevio.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesData {
	private static SharedPreferencesData instance = null;

	private Context context;

	private final String dbName = "house";

	private SharedPreferencesData(Context context) {
		this.context = context;
	}

	/**
	 * Never creates the instance; it returns whatever initSharedPreferencesData stored, or null if
	 * that has not been called yet.
	 */
	public static synchronized SharedPreferencesData getInstance() {
		return instance;
	}

	/**
	 * 清除所有数据
	 * */
	public void clear() {
		SharedPreferences sp = context.getSharedPreferences(dbName,Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Only the first call keeps its Context. Later calls with another Context change nothing.
	 */
	public static void initSharedPreferencesData(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesData(context);
		}
	}

	public void putString(String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(dbName,Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here, as it is in the other write methods.
		editor.commit();
	}

	public String getString(String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(dbName,Activity.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public void putLong(String key, long value) {
		SharedPreferences sp = context.getSharedPreferences(dbName,Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public long getLong(String key, long defValue) {
		SharedPreferences sp = context.getSharedPreferences(dbName,Activity.MODE_PRIVATE);
		return sp.getLong(key, defValue);
	}

	public void putInt(String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(dbName,Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public int getInt(String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(dbName,Activity.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(dbName,Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(dbName,Activity.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	/**
	 * 删除单个数据
	 */
	public void remove(String key) {
		SharedPreferences sp = context.getSharedPreferences(dbName,Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 判断某一个key是否存在
	 * */
	public boolean contains(String key) {
		SharedPreferences sp = context.getSharedPreferences(dbName,Activity.MODE_PRIVATE);
		return sp.contains(key);
	}
	
	
	/**
	 * 保存对象
	 * 
	 * @param obj
	 * @param key
	 */
	public static void saveObject(Object obj,String key) {
		// 创建字节输出流
		ByteArrayOutputStream baos = null;
		// 创建对象输出流，并封装字节流
		ObjectOutputStream oos = null;
		// Any failure here, including an object that is not Serializable, is only printed. Nothing
		// is stored, so an earlier value under the same key stays in place.
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			// 将对象写入字节流
			oos.writeObject(obj);
			// 将字节流编码成base64的字符窜
			String strObj = new String(Base64.encode(baos.toByteArray()));
			SharedPreferencesData.getInstance().putString(key,strObj);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != baos) {
					baos.close();
				}
				if (null != oos) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 读取对象
	 * 
	 * @param key
	 */
	public static Object getObject(String key) {
		// The string read here is decoded and deserialized in turn. It must be something
		// saveObject wrote for the object to come back.
		String strObj = SharedPreferencesData.getInstance().getString(key,"");
		Object obj = null;
		// 创建字节输入流
		ByteArrayInputStream bais = null;
		// 创建对象输入流，并封装字节流
		ObjectInputStream ois = null;
		try {
			// 将base64格式字符串还原成字节数组
			byte[] byteArray = Base64.decode(strObj);
			bais = new ByteArrayInputStream(byteArray);
			ois = new ObjectInputStream(bais);
			// 返回反序列化得到的对象
			obj = ois.readObject();
		} catch (Exception e) {
			// Decoding and deserialization errors are only printed and obj stays null. A null
			// result therefore does not tell a stored null apart from data that could not be read.
			e.printStackTrace();
		} finally {
			try {
				if(null!=bais){
					bais.close();
				}if(null!=ois){
					ois.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

}
