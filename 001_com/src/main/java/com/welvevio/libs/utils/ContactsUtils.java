/*
 * Reads the device contacts through the ContentResolver. getPhoneContacts walks the phone-number
 * rows and turns each row that has a number into a ContactsInfo holding name and number.
 * getPeopleNameFromPerson looks up one number through the phone filter URI and returns the first
 * matching display name, or the number itself when nothing matches. Each method closes its cursor
 * after reading.
 */
package com.welvevio.libs.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.welvevio.libs.vo.ContactsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于获得手机联系人信息
 */
public class ContactsUtils {
	/**
	 * Column positions in PHONES_PROJECTION; they must stay in step with that array's order.
	 */
	private final static int PHONES_DISPLAY_NAME_INDEX = 0;
	private final static int PHONES_NUMBER_INDEX = 1;
	private final static int PHONES_PHOTO_ID_INDEX = 2;
	private final static int PHONES_CONTACT_ID_INDEX = 3;

	private final static String[] PHONES_PROJECTION = { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID };

	/**
	 * 得到手机通讯录联系人信息
	 * 
	 * @param context
	 */
	public static List<ContactsInfo> getPhoneContacts(Context context) {
		ContentResolver resolver = context.getContentResolver();
		// No selection or sort, so rows arrive in provider order and a contact with several
		// numbers yields several entries.
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

		List<ContactsInfo> lists = new ArrayList<ContactsInfo>();
		// A null cursor yields an empty list.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// Rows without a number are skipped, so the list can be shorter than the row
				// count.
				if (TextUtils.isEmpty(phoneNumber)) {
					continue;
				}
				ContactsInfo info = new ContactsInfo();
				info.setPhoneNumber(phoneNumber);

				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				info.setName(contactName);
				lists.add(info);
				LogUtils.d("contactName=" + contactName + " phoneNumber=" + phoneNumber);
			}
			phoneCursor.close();
		}
		return lists;
	}

	/**
	 * 根据手机号码获得联系人名称
	 * 
	 * @param context
	 * @param address
	 * @return
	 */
	public static String getPeopleNameFromPerson(Context context, String address) {
		String strPerson = null;
		// When StringUtils.isEmpty reports the address empty, null is returned with no query.
		if (!StringUtils.isEmpty(address)) {
			// 获取联系人信息
			String[] projection = { Phone.DISPLAY_NAME, Phone.NUMBER };
			Uri uriPerson = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, address);
			Cursor cursor = context.getContentResolver().query(uriPerson, projection, null, null, null);
			// Only the first matching row is read; with no match the address itself is returned as
			// the name.
			if (cursor.moveToFirst()) {
				int indexPeopleName = cursor.getColumnIndex(Phone.DISPLAY_NAME);
				String strPeopleName = cursor.getString(indexPeopleName);
				strPerson = strPeopleName;
			} else {
				strPerson = address;
			}
			cursor.close();
		}
		return strPerson;
	}
}
