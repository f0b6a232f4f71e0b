/*
 * Holds the server endpoint strings that the app's requests use. Nearly all are paths beginning
 * with '/', not full URLs; the two trace config entries and POST_EID_INFO are the only absolute
 * addresses. Placeholders use the positional %n$s form, so they are filled with String.format, and
 * the n-th argument lands in slot n. For example, String.format(GET_SENDUUID, "abc") gives
 * "/security/sendUUID/abc.do". Entries with no placeholder can be used as written, and a format
 * call that gets fewer arguments than the highest slot number throws
 * MissingFormatArgumentException.
 */
package com.welvevio.grideasylib;

/** 接口定义 */
public class UrlContant {

  // 生产环境配置
  public static final String TRACE_PROD_CONFIG =
      "http://config-storage.example/czwUpload/prod/config/traceConfig.json";
  // 测试环境配置
  public static final String TRACE_DEV_CONFIG =
      "http://config-storage.example/czwUpload/dev/config/traceConfig.json";

  /** 用户鉴权-登录接口 */
  public static final String POST_LOGIN = "/security/login.go";

  /** 用户鉴权-获取公钥接口 */
  public static final String GET_PUBLIC_KEY = "/security/getPublicKey1.go";

  /** 用户鉴权-获取UUID接口 */
  public static final String GET_SENDUUID = "/security/sendUUID/%1$s.do";

  /** 用户鉴权-通过sszId判断用户有没有登录接口 */
  public static final String GET_CHECK_BINDING = "/security/checklogin/%1$s.go";

  /** 修改密码 */
  public static final String POST_MODIFY_PWD = "/security/modifyPwd.do";

  /**
   * This is a full address with its own host and port, not a path starting with '/'. Unlike the
   * other endpoint entries, it carries no .go or .do suffix.
   */
  public static final String POST_EID_INFO = "http://203.0.113.10:8090/wee/gethacon";

  /** 用户关联eid */
  public static final String POST_EID_LOGIN = "/security/bindingEidAccout.go";

  /** 发送验证码 */
  public static final String POST_AUTH_CODE = "/sms/sendAuthCode.go";

  /** 修改用户信息 */
  public static final String POST_MODIFY_USER_INFO = "/security/modifyBaseInfo.do";

  /** 用户鉴权-注册用户接口 */
  public static final String POST_REGISTER = "/appUser/register.go";

  /** 用户鉴权-重置密码-短信验证码接口 */
  public static final String POST_RESET_PWD_AUTH_CODE = "/security/phoneResetPwdValidate.go";

  /** 用户鉴权-忘记密码-短信验证码接口 */
  public static final String POST_FIND_PWD_AUTH_CODE = "/security/phoneResetPwdRequest.go";

  /** 用户鉴权-重置密码接口 */
  public static final String POST_RESET_PWD = "/security/phoneResetPwd.go";

  /** 提交考勤信息 */
  public static final String POST_PUNCH = "/tick/warnTick";

  /** 通讯录相关接口 */

  // 添加常用联系人
  public static final String POST_ADD_CONTACTS = "/comm/contacts/addActiveContact.do?contactUserId=%1$s";

  // 删除常用联系人
  public static final String POST_DEL_CONTACTS = "/comm/contacts/delActiveContacts.do?contactUserId=%1$s";

  // 检索联系人
  public static final String POST_SEARCH_CONTACTS = "/comm/contacts/searchUserContacts.do";

  // 常用联系人列表
  public static final String GET_COMMON_CONTACTS = "/comm/contacts/activeContactList/%1$s.do";

  // 已选择常用联系人列表
  public static final String GET_ACTIVE_CONTACT = "/comm/contacts/getActiveContact/%1$s.do";

  // 部门通讯录
  public static final String GET_DEPTCONTACTS = "/comm/contacts/queryDeptContacts/%1$s.do";

  /** 建筑通讯录 */
  public static final String GET_QUERY_BUILDING_LIST =
      "/collection/caiji/queryGeneralTaskList/%1$s/%2$s/%3$s/%4$s/%5$s.do";
  /** 建筑通讯录网格信息列表 */
  public static final String GET_QUERY_GRID_INFO_LIST =
      "/collection/caiji/queryGridInfoList/%1$s.do";

  // 主页面标识
  /** 1请求主页面的平铺图数据 */
  public static final String POST_NEW_INDEX2 =
      "/template/newIndex2/%1$s/%2$s/%3$s/%4$s/%5$s/%6$s";
  /**
   * Has eight positional slots, two more than POST_NEW_INDEX2 and SEARCH_INDEX_LIST. String.format
   * must get at least eight arguments; with six it throws, and any arguments past the eighth are
   * ignored.
   */
  public static final String POST_INDEX_MAP_TASK =
      "/template/IndexInfoByMapMode/%1$s/%2$s/%3$s/%4$s/%5$s/%6$s/%7$s/%8$s";
  /** 2请求网格信息列表数据 */
  public static final String SEARCH_INDEX_LIST =
      "/template/searchTask/%1$s/%2$s/%3$s/%4$s/%5$s/%6$s";

  // *****************************我的任务**********************************
  // 请求我的任务列表
  public static final String MY_TASK = "/collection/task/mytask/%1$s/%2$s.do";

  // 取消任务
  public static final String GET_CANCEL_TASK =
      "/collection/caiji/cancelTask/%1$s/%2$s.do";
  /**
   * Has four slots and ends in .do. For example, String.format(GET_GENERAL_LIST_SEARCH, "a", "b",
   * "c", "d") gives "/collection/caiji/generalListSearchByPage/a/b/c/d.do".
   */
  public static final String GET_GENERAL_LIST_SEARCH =
      "/collection/caiji/generalListSearchByPage/%1$s/%2$s/%3$s/%4$s.do";

  // 提交任务
  public static final String MULTITASK_TASK_NEW_SUBMIT =
      "/collection/task/submitTask/%1$s/%2$s/%3$s.do";

  /** 我的板块url */
  // 验证手机号
  public static final String VALIDATE_PHONE = "/user/validate/%1$s/%2$s";

  // 修改密码
  public static final String UPDATE_PASSWORD = "/user/updatepassword/%1$s/%2$s/%3$s";

  // 验证码校验接口
  public static final String POST_VERIFY_AUTH_CODE = "/sms//verifyAuthcode.go";

  // 修改手机号（最原始的修改手机号）
  public static final String POST_UPDATE_PHONE = "/appUser/updatePhone.do";

  // 我的：绑定eid
  public static final String GET_MY_EID_BINDING = "/appUser/bindingEid.do";

  // 我的：我的eid绑定信息
  public static final String GET_MY_EID_BINDING_INFO = "/appUser/findEidAccountById.do";

  // 我的信息
  public static final String GET_MY_USER_INFO = "/appUser/myUserInfo.do";

  // 我的：修改我的头像url
  public static final String POST_UPLOAD_USER_ICON = "/appUser/updateUserIcon.do";

  /** 工作板块url */
  // 工作认证状态信息
  public static final String GET_WORK_INFO = "/appUser/workCertInfo.do";

  // 工作认证状态提交
  public static final String GET_WORK_SUBMIT = "/appUser/workCertSubmit.do";

  // 主页面-滚动公告
  public static final String GET_NOTICE_ROLL_LIST = "/bulletin/queryRollBulletinVos.do";

  // 主页面-轮播图列表
  public static final String GET_CAROUSEL = "/bulletin/queryTopBulletinVos.do";

  // 主页面-公告列表
  public static final String GET_NOTICE_LIST = "/bulletin/queryBulletinVoList/%1$s/%2$s.do";

  // 公告详情
  public static final String GET_NOTICE_DETAIL =
      "/bulletin/queryBulletinVo/%1$s/%2$s.do";

  // 主页面-待办提醒
  public static final String GET_WORK_REMIND_NUMBER = "/oa/work/myWorkRemind.do";

  /** 今日任务板块url */
  // 今日任务列表
  public static final String GET_EVERYDAY_TASK_LIST =
      "/collection/caiji/myGeneralTasks/%1$s/%2$s/%3$s.do";
  // 今日任务数量
  public static final String GET_EVERYDAY_TASK_NUMBER = "/collection/caiji/taskNum/%1$s.do";
  // 今日任务提交
  public static final String GET_EVERYDAY_TASK_SUBMIT =
      "/collection/caiji/submitTask/%1$s/%2$s.do";

  // 用户授权
  public static final String GET_USER_AUTH = "/appUser/myUserAuth.do";

  // 用户上传定位信息
  public static final String GET_USER_TRACE = "/user/userTrack/submitUserTrack.do";

  // 设置消息已读
  public static final String MESSAGE_READ_STATUS = "/message/myMessagesetRead/%1$s";

  // 请求工作任务数量
  public static final String GET_TASK_NUMBER = "/collection/task/getMyUserTaskNum/%1$s.do";

  // 已取消的工作任务列表
  public static final String GET_SUSPENDED_TASK_LIST = "/collection/task/cancelTaskList/%1$s.do";

  /**
   * A fixed path with no placeholders, so it needs no String.format call.
   */
  public static final String GET_USER_APPLICATION = "/appUser/myResourceAuth.do";

  /**
   * Has two slots and, unlike most entries, no .go or .do suffix; for example, formatting with "x"
   * and "y" gives "/base/authcode/x/y".
   */
  public static final String AUTH_CODE =
      "/base/authcode/%1$s/%2$s";// 获取认证图片
}
