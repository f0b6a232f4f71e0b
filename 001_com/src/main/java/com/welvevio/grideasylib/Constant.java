/*
 * Holds the shared string keys and int codes used across the library, such as keys for saved
 * values and Intent extras, login and verification type codes, and permission request codes. Every
 * member is a compile-time constant, so its value is inlined wherever it is used. Some keys share
 * a value, so they cannot hold different data in the same Bundle or preference store.
 */
package com.welvevio.grideasylib;

public class Constant {

  /**
   * Ends with '=' so an id can be appended to form a key=value pair; for example "SSZID=" + "42"
   * gives "SSZID=42".
   */
  public static final String SSZID_INDEX = "SSZID=";
  public static final String PASSWORD = "PASSWORD";
  public static final String USER_NAME = "USER_NAME";
  public static final String IS_DEBUG_KEY = "IS_DEBUG_KEY";
  public static final String SERVER_URL_ROOT_KEY = "SERVER_URL_ROOT_KEY";
  public static final String IS_FROMR_EACT = "isFromReact";
  public static final String CITY_PARTS = "cityPartsTitle";
  /**
   * Has the same string "type" as EID_INTERVIEW_TYPE, so both constants name one extra key, and a
   * value put under either is read back under the other.
   */
  public static final String CITY_PARTS_INFO_TYPE = "type";
  public static final String NEXT_WEEK_TIME = "nextWeekTime";

  public static final int BIZ_TYPE_CUSTOM = 3;
  public static final int BIZ_TYPE_CUSTOM_VOICE = 9;
  public static final String USER_INFO = "USER_INFO";
  public static final String AUTH_CODE_TYPE = "register";
  public static final String LOGIN_AUTH_CODE_TYPE = "login";
  /**
   * These verification purpose codes take the values 0, 1, 2 and 4; no constant in this class has
   * the value 3.
   */
  public static final int AUTH_REGISTER = 0;
  public static final int AUTH_OLD_MOBILE = 1;
  public static final int AUTH_NEW_MOBILE = 2;
  public static final int AUTH_FIND_PASSWORD = 4;
  public static final String STATE = "State";
  public static final String DEPT_ID = "DeptId";
  public static final String DEPT_NAME = "dept_name";
  public static final String CONTACTS_TYPE = "contactstype";
  public static final String DEPT_CONTACTS_TYPE = "DeptContactsType";

  public static final String IS_FIRST_LOGIN_MY = "IS_FIRST_LOGIN_MY";
  public static final String IS_FIRST_LOGIN_WORK = "IS_FIRST_LOGIN_WORK";
  public static final String IS_FIRST_LOGIN_COLLECT = "IS_FIRST_LOGIN_COLLECT";
  public static final String LOGIN_SSZID_DEBUG = "LOGIN_SSZID_DEBUG";
  public static final String UPDATE_OLD_PHONE = "update_old_phone";
  public static final String UPDATE_NEW_PHONE = "update_new_phone";
  public static final String EID_SACN = "EID_SACN";
  public static final String EID_SACN_URL = "url";
  public static final String EID_INTERVIEW_TYPE = "type";
  public static final String EID_CERT = "eid_cert";
  public static final String EID_CID = "eid_cid";
  public static final String EID_PRIKEY = "eid_prikey";
  public static final String EID_UNAUTHORIZED = "eid_unauthorized";
  /**
   * These three ints are distinct (1, 2, 3), so a switch on the value read back can tell the cases
   * apart.
   */
  public static final int EID_INTERVIEW_TYPE_REGISTER = 1;
  public static final int EID_INTERVIEW_TYPE_AUTHENTICATION = 2;
  public static final int EID_INTERVIEW_TYPE_DECODE = 3;

  public static final String MODULE_TYPE = "moduleType";
  // 权限Code
  public static final int REQUEST_CODE_PERMISSION_STORAGE_AND_CAMERA = 0xC8;// 同时申请读写以及调起相机权限
  public static final int REQUEST_CODE_PERMISSION_CAMERA = 0xC9;// 只调起相机权限
  public static final int REQUEST_CODE_PERMISSION_STORAGE = 0xCB;// 仅申请读写权限
  public static final int REQUEST_CODE_PERMISSION_STORAGE_AND_LOCATION = 0xCC;// 同时申请读写以及定位权限
  public static final int REQUEST_CODE_PERMISSION_READ_PHONE_STATE = 0xCA;// 仅申请获取设备状态权限
  public static final int REQUEST_CODE_PERMISSION_READ_PHONE_STATE_AND_STORAGE = 0xCE;// 仅申请获取设备状态、读写手机内存权限
  public static final int REQUEST_CODE_PERMISSION_LOCATION = 0xCD;
  public static final int REQUEST_CODE_PERMISSION_LOCATION_ADD = 0xD0;
  public static final int REQUEST_CODE_PERMISSION_READ_CONTACTS = 0xCF;// 读取通讯录权限
  /**
   * 0x12C is 300, outside the 200 to 208 permission range, so a result carrying this code cannot
   * be confused with one of the permission requests.
   */
  public static final int REQUEST_CODE_SETTING = 0x12C;// 设置权限
  public static final String ALLOW_SELF_MOTION_CLEAR_FILE = "ALLOW_SELF_MOTION_CLEAR_FILE";

  public static final String IS_GRID_INFO = "isGridInfo";

  public static final String PARENT_ID = "parentId";
}
